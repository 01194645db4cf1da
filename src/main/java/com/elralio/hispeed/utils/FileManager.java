/*
 * Scans external storage for three kinds of removable data and deletes them on request. These are
 * APK files, top-level folders tied to packages that are not installed, and a fixed set of paths
 * plus Android/data folders not named after an installed package. Each get method scans on a new
 * thread, fills a list field and posts its size to the caller's UICallBack handler. The matching
 * clean method later deletes what that list holds, so each clean must follow its scan.
 * getUnusedApkSize also records the storage path, the progress handler and the progress message
 * code that the other scans and deleteApks rely on.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.elralio.hispeed.library.DBHelper;
import com.elralio.hispeed.manager.MemoryManager;
import com.elralio.hispeed.ui.UICallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FileManager {

	/**
	 * APK paths found by the last getUnusedApkSize scan, which cleanUnusedApks deletes.
	 */
	private ArrayList<String> apkList = null;
	private ArrayList<File> residualList = null;
	private ArrayList<String> InstalledPkgList = null;
	/**
	 * Progress handler for path messages during the APK scan and APK deletes. Only
	 * getUnusedApkSize sets it.
	 */
	private Handler handler = null;
	private int scanPathCode = -1;
	/**
	 * When true, an APK is kept only if its package is in InstalledPkgList. getUnusedApkSize sets
	 * it to false for a scan of all APKs.
	 */
	private boolean isScanInstalledPkgOnly = true;
	private PackageManager pm;
	/**
	 * Root of external storage, or null when storage is not mounted.
	 */
	private String sdPath = null;
	private Context context;
	private DBHelper dbHelper = null;
	long delayTime = 0;

	/**
	 * Lowercase top-level folder names that getResidual never treats as residual.
	 */
	ArrayList<String> defaultIgnoreList = new ArrayList<String>();
	private ArrayList<File> TrashList = new ArrayList<File>();

	public FileManager(Context context) {
		this.context = context;
		pm = context.getPackageManager();
		MemoryManager.installedAppListInit(context);
		dbHelper = DBHelper.getInstance(context);
		InstalledPkgList = MemoryManager.installedPackageList;
		apkList = new ArrayList<String>();
		residualList = new ArrayList<File>();
	}

	public void getUnusedApkSize(final Context context, final UICallBack callback,
			int pathCode, boolean isScanAllApk) {
		isScanInstalledPkgOnly = isScanAllApk ? false : true;
		apkList = new ArrayList<String>();
		sdPath = getStoragePath(context);
		handler = callback.handler;
		scanPathCode = pathCode;
		new Thread(new Runnable() {
			public void run() {
				scanStorage(context);
				if (apkList != null && apkList.size() > 0) {
					long size = 0;
					for (String path : apkList) {
						try {
							FileInputStream fis = new FileInputStream(new File(
									path));
							// available() is taken as the file's size here. A file that cannot be
							// opened adds nothing.
							size += fis.available();
							fis.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Whole MB rounded down, except that any nonzero total reports at least 1. For
					// example, 500 KB gives 0, which then becomes 1.
					int sizeM = (int) (size / (1024 * 1024));
					if(size>0 && sizeM==0){
						sizeM=1;
					}
					// Any nonzero size gives sizeM of at least 1, so the count is zero only when
					// all found files measured 0 bytes.
					int num=0;
					if (sizeM > 0) {
						num = apkList.size();
					}
					callback.handler
							.obtainMessage(callback.MsgCode, sizeM, num)
							.sendToTarget();
				} else {
					// No APKs were found, so both the size and the count are 0.
					callback.handler.obtainMessage(callback.MsgCode, 0, 0, 0)
							.sendToTarget();
				}
			}
		}).start();
	}

	public void cleanUnusedApks(final UICallBack callback,
			final int sizeUnusedApk) {
		new Thread(new Runnable() {

			public void run() {
				// Deletes the paths from the last scan after a 2 second pause. With nothing to
				// delete it waits 1 second, then sends the completion message.
				if (sizeUnusedApk > 0) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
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

	// 在单独的线程中扫描残留文件
	public void getResidual(final UICallBack uiCallBack, final Context context) {

		defaultIgnoreList.add("baidu");
		defaultIgnoreList.add("tencent");
		defaultIgnoreList.add("android");
		defaultIgnoreList.add("dcim");
		residualList = new ArrayList<File>();

		new Thread(new Runnable() {
			ArrayList<File> fileList = new ArrayList<File>();
			long total = 0;

			public void run() {
				// sdPath is set only by getUnusedApkSize or scanStorage. Without a prior call to
				// one of them, nothing is scanned and size 0 is posted.
				if (sdPath != null) {
					File root = new File(sdPath);
					if (root.isDirectory()) {
						File[] files = root.listFiles();
						if (files != null && files.length > 0) {
							fileList.addAll(Arrays.asList(files));
						}
					}
					if (InstalledPkgList != null && fileList.size() > 0) {
						for (File file : fileList) {
							String name = file.getName();
							// Only top-level entries of the storage root are checked. An entry
							// whose lowercased name is not ignored is matched against the library
							// database, and it counts as residual only when the library knows
							// packages for it and none of them is installed. Names with no library
							// entry are left alone.
							if (!defaultIgnoreList.contains(name.toLowerCase())) {
								List<String> PKGNameList = dbHelper
										.queryPackageFromLibrary(name);
								if (PKGNameList != null && PKGNameList.size()>0) {
									boolean isTrash = true;
									for (String n : PKGNameList) {
										if (InstalledPkgList.contains(n)) {
											isTrash = false;
											break;
										}
									}
									if (isTrash) {
										residualList.add(file);
										total += getFileSize(file);
									}
								}
							}
						}
					}
				}
				int size = 0;
				if (total > 0) {
					// Whole MB, rounded up: a 10.5 MB total reports 11.
					size = (int) Math.ceil(total / (1024.0 * 1024));
				}
				if (uiCallBack != null) {
					uiCallBack.handler.obtainMessage(uiCallBack.MsgCode, size,
							0).sendToTarget();
				}
				fileList = null;
			}
		}).start();
	}

	public void cleanResidal(final UICallBack uiCallBack, final int residualSize) {
		new Thread(new Runnable() {

			public void run() {
				// A size of 0 means nothing was found, so only the delayed message is sent.
				if (residualSize == 0) {
					uiCallBack.handler.sendEmptyMessageDelayed(
							uiCallBack.MsgCode, 1000);
				} else {
					if (residualList != null) {
						for (File f : residualList) {
							deleteFiles(f);
						}
					}
					uiCallBack.handler.sendEmptyMessageDelayed(
							uiCallBack.MsgCode, 1500);
				}
			}

		}).start();

	}

	public void getDeepTrash(final UICallBack callback, final Context context) {
		TrashList = new ArrayList<File>();
		new Thread(new Runnable() {

			public void run() {
				long total = 0;
				// Each fixed path is looked up under the storage root, for example sdPath +
				// "/data/anr". Any path that exists is added whole, and its path is posted as
				// progress.
				String[] deepLibrary = { "/data/local/tmp", "/data/tmp",
						"/data/system/usagestats",
						"/data/system/appusagestates", "/data/system/dropbox",
						"/data/anr", "/dev/log/main" };

				for (String path : deepLibrary) {
					File f = new File(sdPath + path);
					if (f.exists()) {
						TrashList.add(f);
						total += getFileSize(f);
						callback.handler.obtainMessage(scanPathCode,
								f.getAbsoluteFile()).sendToTarget();
					}
				}

				// Every folder under Android/data whose name is not an installed package name is
				// added. Progress is posted for each folder, whether or not it is added.
				File file = new File(sdPath + "/Android/data");
				if (file.exists()) {
					File[] files = file.listFiles();
					if (files != null && files.length > 0
							&& InstalledPkgList != null) {
						for (File f : files) {
							if (!InstalledPkgList.contains(f.getName())) {
								TrashList.add(f);
								total += getFileSize(f);
							}
							callback.handler.obtainMessage(scanPathCode,
									f.getAbsoluteFile()).sendToTarget();
						}
					}
				}
				int size = getDeepTrashSize(total, context);
				// getDeepTrashSize returns KB, and this turns it into MB plus one. For example,
				// 3,000,000 bytes is 2929 KB, and 2929 / 1024 + 1 = 3. A size of 0 stays 0.
				size = size > 0 ? size / 1024 + 1 : 0;
				if (callback != null) {
					callback.handler
							.obtainMessage(callback.MsgCode, size, 0)
							.sendToTarget();
				}
			}
		}).start();
	}
	
	private int getDeepTrashSize(long residualDataSize,Context context){
		int res=0;
		// The size is in KB. For a nonzero result the time it was shown is stored.
		res=(int) (residualDataSize / 1024);
		if (res > 0) {
			SharedPreUtils.updateLong(context, "SETTING_INFO",
					"LastDeepCleanResultShowedTime",
					System.currentTimeMillis());
		}
		return res;
	}

	public void cleanDeepTrash(final UICallBack callback,final int trashSize) {

		new Thread(new Runnable() {

			public void run() {
				// A size of 0 means nothing was found, so nothing is deleted.
				if (trashSize==0) {
					if (callback != null) {
						callback.handler.sendEmptyMessageDelayed(
								callback.MsgCode, 1000);
					}
				} else {
					if (TrashList != null && TrashList.size() > 0) {
						for (File rd : TrashList) {
							deleteFiles(rd);
						}
					}

					if (callback != null) {
						callback.handler.sendEmptyMessageDelayed(
								callback.MsgCode, 1500);
					}
				}
			}

		}).start();
	}

	/**
	 * Only posts the message after the given delay. No work is done.
	 */
	public void startVoidFunction(final UICallBack callback, long waitMillis) {
		callback.handler.sendEmptyMessageDelayed(callback.MsgCode, waitMillis);
	}

	/**
	 * 获得文件或文件夹的大小
	 * 
	 * @param file
	 * @return
	 */
	private long getFileSize(File file) {

		// Walks directories recursively and sums file lengths. An unreadable directory, whose
		// listing is null, adds 0, and an exception returns whatever was summed so far.
		long size = 0;
		try {
			if (file != null) {
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					if (files != null && files.length > 0) {
						for (File f : files) {
							size += getFileSize(f);
						}
					}
				} else {
					size += file.length();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	private void TraverseFiles(File file) {

		// Breadth-first walk. GetOneDir lists one directory, queues its subdirectories and handles
		// its .apk files. Each queued directory is posted as progress with the storage root
		// removed from its path, so /storage/emulated/0/Download becomes /Download.
		LinkedList<File> list = new LinkedList<File>();
		GetOneDir(file, list);

		while (!list.isEmpty()) {
			File tmp = list.removeFirst();
			if (handler != null) {
				handler.obtainMessage(scanPathCode,
						tmp.getPath().replace(sdPath, "")).sendToTarget();
			}
			String fileName;
			if (tmp.isDirectory()) {
				GetOneDir(tmp, list);
			} else {
				if (tmp != null) {
					fileName = tmp.getName();
					if (fileName.toLowerCase().endsWith(".apk")) {
						if (isScanInstalledPkgOnly) {
							if (isPackageInstalled(pm, InstalledPkgList,
									tmp.getAbsolutePath())) {
								apkList.add(tmp.getAbsolutePath());
							}
						} else {
							apkList.add(tmp.getAbsolutePath());
						}
					}
				}
			}
		}
	}

	private void GetOneDir(File file, LinkedList<File> list) {
		if (file != null && list != null) {
			File[] files = file.listFiles();
			// An empty or unreadable directory queues nothing.
			if (files == null || files.length == 0)
				return;
			for (File f : files) {
				if (f.isDirectory()) {
					list.add(f);
				} else if (f != null
						&& f.getName().toLowerCase().endsWith(".apk")) {
					if (isScanInstalledPkgOnly) {
						if (isPackageInstalled(pm, InstalledPkgList,
								f.getAbsolutePath())) {
							apkList.add(f.getAbsolutePath());
						}
					} else {
						apkList.add(f.getAbsolutePath());
					}
				}
			}
		}
	}

	public void deleteApks(ArrayList<String> apkList) {
		if (apkList != null && apkList.size() > 0) {
			for (String path : apkList) {
				File apkFile = new File(path);
				// Each deleted path is posted as progress under scanPathCode.
				if (apkFile.isFile() && apkFile.exists()) {
					apkFile.getAbsoluteFile().delete();
					if (handler != null) {
						handler.obtainMessage(scanPathCode, apkFile.getPath())
								.sendToTarget();
					}
				}
			}
		}
	}

	/**
	 * 删除文件或文件夹（循环删除）
	 * 
	 * @param file
	 */
	public void deleteFiles(File file) {
		// Children are deleted first, since File.delete fails on a non-empty directory. The
		// results of the delete calls are not checked.
		if (file != null && file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					deleteFiles(f);
				}
				file.delete();
				Log.e("", file.getName());
			} else {
				file.delete();
			}
		} else {
			file.delete();
		}
	}

	public void scanStorage(Context context) {
		sdPath = getStoragePath(context);
		if (sdPath != null) {
			TraverseFiles(new File(sdPath));
		}
	}

	public String getStoragePath(Context context) {
		String path = null;
		// Returns null unless the external storage state is MEDIA_MOUNTED. Callers that check for
		// null then skip scanning.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}

	private boolean isPackageInstalled(PackageManager pm,
			ArrayList<String> InstalledPkgList, String filePath) {
		boolean isInstalled = false;
		// Parses the archive file. If it cannot be parsed, info is null and the APK counts as not
		// installed.
		PackageInfo info = pm.getPackageArchiveInfo(filePath,
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			if (InstalledPkgList.contains(appInfo.packageName)) {
				isInstalled = true;
			}
		}
		return isInstalled;
	}
}
