/*
 * Measures and frees app cache storage through two PackageManager methods reached by reflection,
 * and reports to the UI through a UICallBack's handler and message code. getCacheSize asks for the
 * size stats of every installed package. The stats observers run asynchronously and add into
 * shared fields while holding a lock on the instance, and the callback that completes the count
 * posts the total. cleanCache and clearCache ask the system to free storage and post a completion
 * message after a delay.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.elralio.hispeed.manager.MemoryManager;
import com.elralio.hispeed.ui.UICallBack;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CacheManager {
     
    
    /**
     * Cached by getPackageManager and reused by both the size scan and the clear.
     */
    private PackageManager pm=null;
    /**
     * Shared with the stats callbacks. It is reset after each reported total, so the next scan
     * starts from zero.
     */
    private int currentIndex=0;
    private long sumCacheSize=0;

    private PackageManager getPackageManager(Context context){
		if(pm==null){
			pm=context.getPackageManager();
		}
		return pm;
	}

	public void getCacheSize(Context context ,final UICallBack callback) {
    	 // Posted before the scan starts, so the handler receives MsgCode after 6 seconds whether
    	 // or not any stats arrive, for example when the package list is empty.
    	 callback.handler.sendEmptyMessageDelayed(callback.MsgCode,6*1000);
		 pm = getPackageManager(context); 
	     MemoryManager.installedAppListInit(context);
	     final ArrayList<String> installedAppList=MemoryManager.installedPackageList;       			
        if(pm == null || installedAppList==null || callback == null) return;
        	final int length=installedAppList.size();
        	for (final String pkg:installedAppList) {      	
			 //通过反射机制获得该隐藏的方法
			try {
				 Method method = PackageManager.class.getMethod(
				 "getPackageSizeInfo", new Class[] { String.class,
				 IPackageStatsObserver.class });
				 
				 //调用该方法，并且传入相应的参数
					method.invoke(pm, pkg, new IPackageStatsObserver.Stub() {
					 @Override
					public void onGetStatsCompleted(PackageStats pStats,boolean succeeded) throws RemoteException {
					 synchronized (CacheManager.this) {
					 sumCacheSize+=pStats.cacheSize;
					 // currentIndex counts completed callbacks. The callback that finds it at length-1 is
					 // treated as the last one. It sends the sum in whole MB, rounded down (for
					 // example 5,500,000 bytes gives 5), and resets the index and the sum.
					 if(currentIndex<length-1){
					 currentIndex++;
					 }else{					 
					 callback.handler.obtainMessage(callback.MsgCode,(int)(sumCacheSize/(1024*1024)),0).sendToTarget();
					 currentIndex=0;
					 sumCacheSize=0;
					 }					
					 }
					 }
				 });
			} catch (Exception e) {
				e.printStackTrace();
			}     
        	 }     
	    }
	
	//清除缓存大小
	public void clearCache(Context context ,final UICallBack callback,final int cacheSize){
		
		if(cacheSize>0){
			    try {
			          // Requests as many bytes as the data partition holds, less one, from
			          // freeStorageAndNotify. The observer posts MsgCode 2 seconds after the
			          // system reports completion.
			          PackageManager pm = getPackageManager(context);
			          //通过反射获取到clear方法
			          Method m = pm.getClass().getMethod("freeStorageAndNotify",long.class, IPackageDataObserver.class);
			         //调用clear方法
			          m.invoke(pm,(getEnvironmentSize()-1),new IPackageDataObserver.Stub(){
			                  //清除完成
						@Override
						public void onRemoveCompleted(String packageName,boolean succeeded) throws RemoteException {
						if(callback!=null){
							callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 2000);
							}
						}							   	
			                     });
			    	} catch (Exception e) {
			    		// If reflection or the invocation fails, the UI still gets its message
			    		// after 2 seconds.
			    		e.printStackTrace();
			    		if(callback!=null){
			    			callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 2000);
			    		}
			  } }else if(callback!=null){
			    	// Nothing to clear, so the message comes after 1.5 seconds and storage is not
			    	// touched.
			    	callback.handler.sendEmptyMessageDelayed(callback.MsgCode,1500);
			   }			             
		}
	

    /** 
     * get environment Size 
     *  
     * @return
     */  
    private static long getEnvironmentSize() {  
        // Total capacity of the data partition in bytes, found as block size times block count.
        // For example, 4096 × 2,000,000 gives 8,192,000,000.
        File dataDir = Environment.getDataDirectory(); 
        String path=dataDir.getPath();
        StatFs stat = new StatFs(path);  
        long blockSize = stat.getBlockSize();  
        long totalBlocks = stat.getBlockCount();  
        return blockSize * totalBlocks;  
    } 
    
    
    
	public void cleanCache(final Context context,
			final UICallBack callback, final int sizeCache) {

		if (sizeCache > 0) {
			// Runs clearCache off the calling thread. For a zero or negative size the delayed
			// message is posted directly.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					clearCache(context, callback, sizeCache);
				}
			}).start();
		}else {
			callback.handler.sendEmptyMessageDelayed(callback.MsgCode, 1500);
		}

	}

     
}
