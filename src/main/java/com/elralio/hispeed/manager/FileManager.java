/*
 * Scans primary external storage for APK files, leftover app folders and deep trash, and deletes
 * what a scan found, reporting through UICallBack handlers. Each scan method runs on its own
 * thread, sums file sizes through FileUtils, and posts a size under the callback's MsgCode, while
 * the folders it visits are posted as progress under scanPathCode. Installed package names, loaded
 * once in the constructor, decide what counts as unused: an APK whose package is installed, a
 * listed folder whose owner is gone, or an Android/data or Android/obb folder that is named after
 * no installed package.
 */
package com.elralio.hispeed.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.ui.UICallBack;
import com.elralio.hispeed.utils.FileUtils;
import com.elralio.hispeed.utils.PackageUtils;
import com.elralio.hispeed.utils.SharedPreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Finds APK files, leftover folders and trash on primary external storage, and reports through
 * UICallBack handlers. A scan fills apkList, residualList, TrashList, handler and scanPathCode, and
 * the matching clean method later reads them, so the same instance must do both.
 */
public class FileManager {
    /**
     * Absolute paths gathered by the last TraverseFiles run and later deleted by cleanUnusedApks.
     */
    private ArrayList<String> apkList = null;
    private ArrayList<String> InstalledPkgList = null;
    private Handler handler = null;
    /**
     * Message code for per-path progress messages; it stays -1 until getUnusedApkSize sets it.
     */
    private int scanPathCode = -1;
    /**
     * When true, an APK is kept only if the package inside it is in InstalledPkgList.
     */
    private boolean isScanInstalledPkgOnly = true;
    /**
     * Root of primary external storage, or null when storage is not mounted or is removable; it is
     * set only by a scan.
     */
    private String sdPath = null;
    private Context context;
    long delayTime = 0L;
    private ArrayList<File> TrashList = new ArrayList<File>();
    private ArrayList<File> residualList = new ArrayList<File>();
    private PackageManager pm;

    public FileManager(Context context) {
        this.context = context;
        pm = context.getPackageManager();
        MemoryManager.installedAppListInit(context);
        // The package list is taken once, so apps installed or removed later are not seen by this
        // instance.
        InstalledPkgList = (ArrayList<String>) (PackageUtils.getInstalledApps(context, true));
        apkList = new ArrayList<String>();
    }

    public void getUnusedApkSize(final Context context, final UICallBack callback, int pathCode, boolean isScanAllApk) {
        // Fields are set before the thread starts, so TraverseFiles sees this call's filter,
        // handler and progress code.
        isScanInstalledPkgOnly = (!isScanAllApk);
        apkList = new ArrayList<String>();
        sdPath = getStoragePath(context);
        handler = callback.handler;
        scanPathCode = pathCode;

        new Thread(new Runnable() {
            @Override
            public void run() {
                scanStorage(context);
                if (apkList != null && apkList.size() > 0) {
                    long size = 0;
                    for (String path : apkList) {
                        size += FileUtils.getSize(new File(path));
                    }
                    // Truncates to whole MB, but any non-empty result reports at least 1: 300 KB
                    // gives 0 and is raised to 1, while 5.7 MB gives 5.
                    int sizeM = (int) (size / (1024 * 1024));
                    if (size > 0 && sizeM == 0) {
                        sizeM = 1;
                    }
                    int num = 0;
                    // The count is reported only when the reported size is non-zero, so APKs that
                    // are all empty report 0 files.
                    if (sizeM > 0) {
                        num = apkList.size();
                    }
                    callback.handler.obtainMessage(callback.MsgCode, sizeM, num).sendToTarget();
                } else {
                    // Nothing found: arg1 and arg2 are both 0.
                    callback.handler.obtainMessage(callback.MsgCode, 0, 0, 0).sendToTarget();
                }
            }
        }).start();

    }

    public void cleanUnusedApks(final UICallBack callback, final int sizeUnusedApk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sizeUnusedApk > 0) {

                    try {
                        // The pause gives the UI time to show the cleaning step before files are
                        // removed; with nothing to clean it waits 1 second instead.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Deletes the paths found by the last getUnusedApkSize on this instance and
                    // posts each one under scanPathCode.
                    deleteApks(apkList);
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                callback.handler.obtainMessage(callback.MsgCode).sendToTarget();
            }
        }).start();
    }


    /**
     * The map keys are folder names directly under the storage root, and the values are their
     * owning packages. Matching folders are only measured and listed here; cleanResidal deletes
     * them. sdPath is set by a scan, and without one (or without usable storage) nothing is found.
     */
    public void getResidual(final UICallBack uiCallBack, Context context) {

        final Map<String, String> residualMap = DBOperateUtils.findAllResidualInfo(context);
        // Replaced on each call so that cleanResidal deletes only what this run found.
        residualList = new ArrayList<File>();

        if (residualMap.isEmpty()) {
            if (uiCallBack != null) {
                uiCallBack.handler.obtainMessage(uiCallBack.MsgCode, 0, 0).sendToTarget();
            }

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    long total = 0;
                    File sdRootFile = sdPath == null ? null : new File(sdPath);
                    if (sdRootFile != null && sdRootFile.isDirectory()) {
                        File[] files = sdRootFile.listFiles();

                        if (files != null && files.length > 0) {
                            //直接按照sdcard下的根目录进行过滤

                            for (File file : files) {
                                if (file != null) {
                                    String packageName = residualMap.get(file.getName());
                                    // A folder is skipped when its name is not in the map or when
                                    // its owner package is still installed.
                                    if (packageName == null || InstalledPkgList.contains(packageName)) {
                                        continue;
                                    }

                                    total += FileUtils.getSize(file);
                                    residualList.add(file);
                                }
                            }
                        }
                    }
                    int size = 0;
                    if (total > 0) {
                        // Rounds up to whole MB, e.g. 1.2 MB reports 2.
                        size = (int) Math.ceil(total / (1024.0 * 1024));

                    }

                    if (null != uiCallBack) {

                        uiCallBack.handler.obtainMessage(uiCallBack.MsgCode, size, 0).sendToTarget();
                    }
                }
            }).start();

        }

    }

    /**
     * Deletes the folders listed by the last getResidual, then posts MsgCode after 1 second.
     */
    public void cleanResidal(final UICallBack uiCallBack, int residualSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on whatever the last getResidual listed; if it has not yet finished, the
                // list may be partly filled.
                for (File f : residualList) {
                    FileUtils.deleteFiles(f);
                }
                uiCallBack.handler.sendEmptyMessageDelayed(uiCallBack.MsgCode, 1000L);
            }
        }).start();
    }

    public void getDeepTrash(final UICallBack callback, final Context context) {
        TrashList = new ArrayList<File>();
        new Thread(new Runnable() {
            @Override
            public void run() {

                long total = 0;

                // Each entry is appended to sdPath, so these are looked up under external storage,
                // not at the device root.
                String[] deepLibrary = new String[]{"/data/local/tmp",//temp files
                        "/data/tmp",
                        "/data/system/usagestats",//usage stats data
                        "/data/system/appusagestates",
                        "/data/system/dropbox",//dropbox
                        "/data/anr",//anr files
                        "/dev/log/main"//log_files
                };
                for (String p : deepLibrary) {
                    File f = new File(sdPath + p);
                    if (f.exists()) {
                        TrashList.add(f);
                        total += FileUtils.getSize(f);
                        // Progress messages carry the File in obj under scanPathCode, not under
                        // MsgCode.
                        callback.handler.obtainMessage(scanPathCode, f.getAbsoluteFile()).sendToTarget();
                    }
                }

                if (InstalledPkgList != null) {
                    List<File> list = new ArrayList<File>();

                    File file = new File(sdPath + "/Android/data");
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            list.addAll(Arrays.asList(files));
                        }
                    }

                    file = new File(sdPath + "/Android/obb");
                    if (file.exists()) {
                        File[] files = file.listFiles();

                        if (files != null && files.length > 0) {
                            list.addAll(Arrays.asList(files));
                        }
                    }

                    // Folder names under Android/data and Android/obb are compared with package
                    // names; each folder is posted as progress, but only unmatched ones are listed
                    // and counted.
                    for (File f : list) {
                        if (!InstalledPkgList.contains(f.getName())) {
                            TrashList.add(f);
                            total += FileUtils.getSize(f);
                        }

                        callback.handler.obtainMessage(scanPathCode, f.getAbsoluteFile()).sendToTarget();
                    }
                }
                // getDeepTrashSize turns bytes into KB and records the time when the result is
                // non-zero.
                int size = getDeepTrashSize(total, context);
                if (size > 0) {
                    // KB becomes MB plus one, so any non-zero result is at least 1: 1536 KB gives
                    // 2 and 2048 KB gives 3.
                    size = (size / 1024 + 1);
                } else {
                    size = 0;
                }
                if (callback != null) {
                    callback.handler.obtainMessage(callback.MsgCode, size, 0).sendToTarget();
                }
            }
        }).start();

    }

    /**
     * 深度垃圾
     */
    private int getDeepTrashSize(long residualDataSize, Context context) {
        // Bytes are truncated to KB, so under 1024 bytes counts as nothing and leaves the stored
        // time unchanged.
        int residualDataSizeKb = (int) (residualDataSize / 1024);
        if (residualDataSizeKb > 0) {
            SharedPreUtils.updateLong(context, "SETTING_INFO", "LastDeepCleanResultShowedTime", System.currentTimeMillis());
        }
        return residualDataSizeKb;
    }

    public void cleanDeepTrash(final UICallBack callback, final int trashSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A zero size skips deletion even if TrashList holds entries, and only the shorter
                // 1-second notice is posted.
                if (trashSize == 0) {
                    if (callback != null) {
                        callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 1000);
                    }
                } else {
                    if (TrashList != null && TrashList.size() > 0) {
                        for (File rd : TrashList) {
                            FileUtils.deleteFiles(rd);
                        }
                    }
                    if (callback != null) {
                        callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 1500);
                    }
                }
            }
        }).start();
    }


    //删除安装包
    public void deleteApks(ArrayList<String> apkList) {
        // Each path is posted under scanPathCode after its delete so the UI can show progress;
        // null entries are skipped.
        if (apkList != null && apkList.size() > 0) {
            for (String path : apkList) {
                if (path != null) {
                    FileUtils.deleteFiles(new File(path));
                    if (handler != null)
                        handler.obtainMessage(scanPathCode, path).sendToTarget();
                }
            }
        }
    }

    //获取外部存储路径并扫描
    public void scanStorage(Context context) {
        // Re-reads the storage root at every scan, so a storage change between scans is picked up.
        sdPath = getStoragePath(context);
        if (sdPath != null)
            TraverseFiles(new File(sdPath));
    }

    /**
     * Walks the tree depth-first by recursion, posting each directory's path relative to sdPath
     * under scanPathCode and collecting .apk files into apkList.
     */
    private void TraverseFiles(File root) {

        if (root != null && root.exists()) {
            if (root.isDirectory()) {
                if (handler != null)
                    handler.obtainMessage(scanPathCode, root.getPath().replace(sdPath, "")).sendToTarget();
                File[] folder = root.listFiles();
                if (folder != null && folder.length > 0) {
                    for (File f : folder) {
                        TraverseFiles(f);
                    }
                }
            } else {
                // The extension test ignores case, and the archive is parsed only when the
                // installed-only filter is on.
                if (root.getName().toLowerCase().endsWith(".apk") && (!isScanInstalledPkgOnly || isPackageInstalled(pm, InstalledPkgList, root.getAbsolutePath()))) {
                    apkList.add(root.getAbsolutePath());
                }
            }

        }
    }

    public String getStoragePath(Context context) {
        String sdStatus = Environment.getExternalStorageState();
        String path = null;
        // Only mounted, non-removable primary storage is used; otherwise null is returned and the
        // scans find nothing.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED) && (!Environment.isExternalStorageRemovable())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }

    private boolean isPackageInstalled(PackageManager pm, ArrayList<String> InstalledPkgList, String filePath) {
        boolean isInstalled = false;
        // Reads the package name from the APK file itself; if the file cannot be parsed, info is
        // null and the APK counts as not installed.
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            isInstalled = InstalledPkgList.contains(appInfo.packageName);
        }
        return isInstalled;
    }

}
