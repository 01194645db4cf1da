/*
 * Measures the system cache held by installed apps and asks the system to free it, reporting
 * progress to a UICallBack handler under its MsgCode. getCacheSize fires one hidden PackageManager
 * size query per package and adds up the cacheSize values as the binder callbacks arrive, posting
 * the total in MB once every package has answered. cleanCache moves clearCache onto a new thread,
 * and clearCache asks the system to free almost the whole data partition, then posts MsgCode after
 * a short delay. currentIndex and sumCacheSize are shared by all callbacks of one scan and reset
 * after the total is posted.
 */
package com.elralio.hispeed.manager;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.elralio.hispeed.ui.UICallBack;
import com.elralio.hispeed.utils.PackageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class CacheManager {

    /**
     * Cached on first use by getPackageManager and shared by both the scan and the clean paths.
     */
    private PackageManager pm = null;
    /**
     * Counts callbacks received in the current scan; together with sumCacheSize it is touched only
     * under the instance lock.
     */
    private int currentIndex = 0;
    private long sumCacheSize = 0;

    private PackageManager getPackageManager(Context context) {
        if (pm == null) {
            pm = context.getPackageManager();
        }
        return pm;
    }

    public void getCacheSize(Context context, final UICallBack callback) {

        // Posts MsgCode with arg1 0 after 6 seconds whether or not the per-package results arrive,
        // so the handler hears from this scan even if the callbacks stall.
        callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 6000);
        pm = getPackageManager(context);
        MemoryManager.installedAppListInit(context);
        final List<String> installedAppList = PackageUtils.getInstalledApps(context, true);
        if (pm == null || installedAppList == null || callback == null)
            return;

        final int length = installedAppList.size();

        for (String pkgName : installedAppList) {

            try {
                // getPackageSizeInfo is not in the public SDK, so it is looked up and invoked
                // through reflection, and each failure is caught per package.
                Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                method.invoke(pm, pkgName, new IPackageStatsObserver.Stub() {
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                        // Callbacks may arrive at once on binder threads, so count and sum together.
                        synchronized (CacheManager.this) {
                            sumCacheSize += pStats.cacheSize;
                            // The total is posted only after exactly length callbacks: with 3
                            // packages, the first two raise currentIndex to 1 and 2, and the third
                            // sees 2 == length - 1 and posts.
                            if (currentIndex < length - 1) {
                                currentIndex++;
                            } else {
                                // all packages reported: send total in MB and reset for the next scan
                                callback.handler.obtainMessage(callback.MsgCode, (int) (sumCacheSize / (1024 * 1024)), 0).sendToTarget();
                                currentIndex = 0;
                                sumCacheSize = 0;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void clearCache(Context context, final UICallBack callback, final int cacheSize) {
        if (cacheSize > 0) {
            try {
                PackageManager pm = getPackageManager(context);
                // freeStorageAndNotify is also a hidden method and takes the number of bytes the
                // caller wants free.
                Method method = pm.getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
                // Asking for one byte less than the whole data partition is a request the system
                // cannot meet, so it clears as much app cache as it is able to.
                method.invoke(pm, getEnvironmentSize() - 1L, new IPackageDataObserver.Stub() {

                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                        if (callback != null) {
                            callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 2000);
                        }
                    }
                });
            } catch (Exception e) {
                // e.g. no right to free storage: the clean step still ends
                e.printStackTrace();
                if (callback != null) {
                    callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 2000);
                }
            }
        } else {
            if (callback != null) {
                callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 1500);
            }
        }
    }

    /**
     * Returns the total size in bytes of the data partition, not its free space.
     */
    private static long getEnvironmentSize() {
        File dataDir = Environment.getDataDirectory();
        String path = dataDir.getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        // blockSize is a long, so the product is done in long arithmetic, e.g. 1,000,000 blocks ×
        // 4096 gives 4,096,000,000 without int overflow.
        return stat.getBlockCount() * blockSize;
    }

    public void cleanCache(final Context context, final UICallBack callback, final int sizeCache) {
        if (sizeCache > 0) {
            // clearCache makes a binder call and may wait on it, so it runs on a new thread rather
            // than the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    clearCache(context, callback, sizeCache);
                }
            }).start();
        } else {
            // Nothing to clean, so the handler is only told the step is done, after 1.5 seconds.
            callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 1500);
        }
    }

}
