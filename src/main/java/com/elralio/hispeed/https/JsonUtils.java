/*
 * Parses server JSON replies for ads, default ignore packages, game packages and residual files,
 * and replaces the matching database rows when a reply is newer. Each parser first records the
 * check time, then compares the reply's timestamp with the one stored for that table and stops
 * when they match. It builds the whole list of new rows before touching the database, so a
 * JSONException while parsing leaves the old rows in place. The ad parser also deletes the old ad
 * images and starts downloads for the ads at position 0.
 */
package com.elralio.hispeed.https;

import android.content.Context;

import com.elralio.hispeed.database.AdInfo;
import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.database.DefaultIgnoreListInfo;
import com.elralio.hispeed.database.GameListInfo;
import com.elralio.hispeed.database.ResidualInfo;
import com.elralio.hispeed.download.DownloadUtils;
import com.elralio.hispeed.utils.FileUtils;
import com.elralio.hispeed.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

		public static void parseAdInfo(Context context,String info){
			// The check time is stored even when the reply is empty or unchanged, so it marks the
			// last attempt, not the last update.
			DBOperateUtils.saveCheckTime(context, AdInfo.class, System.currentTimeMillis());
			//save the last checking time for ads
			LogUtils.e(info);
			if(info == null || info.isEmpty()){
				return;
			}
					try {
						LogUtils.e(info);
						JSONObject jsonObject = new JSONObject(info);
						long timestamp = jsonObject.getLong("timestamp");
						long findTimeStamp = DBOperateUtils.findTimeStamp(context, AdInfo.class);
						// An equal timestamp means the stored ads already match this reply, so
						// nothing is rewritten or downloaded.
						if(findTimeStamp == timestamp){
							return;
						}
						//json内容需要更新，继续执行
						JSONArray entries = jsonObject.getJSONArray("list");
						// getJSONArray throws for a missing key rather than returning null, so in
						// practice only an empty list ends the parse here, leaving the stored rows
						// as they are.
						if(entries == null || entries.length() <= 0 ){
							return;
						}
						List<AdInfo> list = new ArrayList<AdInfo>();
				         int count = entries.length();
				        // Each image becomes one row carrying its entry's pos and end_time and the
				        // reply's timestamp, e.g. two entries with three and one images give four
				        // rows.
				        for (int i = 0; i < count; i++) {
						    JSONObject  entry = entries.getJSONObject(i);
						    int pos = entry.getInt("pos");
						    long endTime = entry.getLong("end_time");
						    JSONArray images = entry.getJSONArray("images");
						    // An entry with no images adds nothing; a missing id, suffix, url or
						    // link in any image throws and aborts the parse before anything is
						    // deleted.
						    if(images == null || images.length() <= 0 ){
								continue;
							}
						    final int imageCount = images.length();
							for (int j = 0; j < imageCount; j++) {
							    JSONObject item = images.getJSONObject(j);
								if(item != null){
								   AdInfo adInfo = new AdInfo();
								   adInfo.setAd_Id(item.getInt("id"));
								   adInfo.setAdImgSuffix(item.getString("suffix"));
								   adInfo.setAdImgUrl(item.getString("url"));
								   adInfo.setAdLinkUrl(item.getString("link"));
								   adInfo.setExpirationDate(endTime);
								   adInfo.setPosition(pos);
								   adInfo.setTimeStamp(timestamp);
								   list.add(adInfo);
							    }
							}
						}
				        // Old rows are cleared only after the whole response has parsed, then
				        // replaced in one batch.
				        // The old ad images go with the old rows.
				        File adFiles =  FileUtils.getFolderAd(context);
				        // Files go first, then rows; the new list is saved even when every entry
				        // had no images and it is empty.
				        FileUtils.deleteFiles(adFiles);
				        DBOperateUtils.removeAllAdInfo(context);
				        DBOperateUtils.saveAllAdInfo(context, list);
				        
				        // Only position 0 ads are read back and downloaded now; each one's image
				        // path is filled in when its download succeeds.
				        List<AdInfo> adlist = DBOperateUtils.findAdInfoByPosition(context, 0);
				        if(adlist != null && !adlist.isEmpty()){
				        	for (int i = 0; i < adlist.size(); i++) {
				        		AdInfo ad = adlist.get(i);
				        		DownloadUtils.downloadAd(context, ad);
							}
				        }
						LogUtils.e("存储 图片信息");
						list.removeAll(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		}
		
		public static void parseDefaultIgnoreListInfo(Context context,String info){
			DBOperateUtils.saveCheckTime(context, DefaultIgnoreListInfo.class, System.currentTimeMillis());
			//save the last checking time
			if(info == null || info.isEmpty()){
				return;
			}
		    try {
		    	JSONObject jsonObject = new JSONObject(info);
		    	long timestamp = jsonObject.getLong("timestamp");
		        // Same freshness rule as for ads: a matching stored timestamp skips the update.
		        if(timestamp == DBOperateUtils.findTimeStamp(context, DefaultIgnoreListInfo.class)){
		        	 return;
		        }
			    JSONArray packages = jsonObject.getJSONArray("pkg");
				if(packages == null || packages.length() <= 0 ){
					return;
				}
				List<DefaultIgnoreListInfo> list = new ArrayList<DefaultIgnoreListInfo>();
			    int count = packages.length();
			    // Null or empty package names are skipped, so the saved list can be shorter than
			    // the array.
			    for(int i=0;i<count;i++){
			    	String pack = packages.getString(i);
			   		if(pack != null && !pack.isEmpty()){
			   			DefaultIgnoreListInfo listInfo = new DefaultIgnoreListInfo();
			   			listInfo.setPackageName(pack);
			   			listInfo.setTimeStamp(timestamp);
			   			list.add(listInfo);
			   		}
			   }
		       // Old rows are removed only after the loop finishes, then the new list is saved in
		       // full.
		       DBOperateUtils.removeAllDefaultIgnoreListInfo(context);
		       DBOperateUtils.saveAllDefaultIgnoreListInfo(context, list);
			   LogUtils.e("存储 白名单信息");
			   list.removeAll(list);
		    }catch (JSONException e) {
				e.printStackTrace();
			}
		}
		public static void parseGameListInfo(Context context,String info){
			DBOperateUtils.saveCheckTime(context, GameListInfo.class, System.currentTimeMillis());
			//save the last checking time
			if(info == null || info.isEmpty()){
				return;
			}
		    try {
		    	JSONObject jsonObject = new JSONObject(info);
		    	long timestamp = jsonObject.getLong("timestamp");
		        if(timestamp == DBOperateUtils.findTimeStamp(context, GameListInfo.class)){
		        	 return;
		        }
			    JSONArray packages = jsonObject.getJSONArray("pkg");
				if(packages == null || packages.length() <= 0 ){
					return;
				}
				List<GameListInfo> list = new ArrayList<GameListInfo>();
			    int count = packages.length();
			    // As with the ignore list, empty names are dropped and each row carries the
			    // reply's timestamp for the next comparison.
			    for(int i=0;i<count;i++){
			    	String pack = packages.getString(i);
			   		if(pack != null && !pack.isEmpty()){
			   			GameListInfo listInfo = new GameListInfo();
			   			listInfo.setPackageName(pack);
			   			listInfo.setTimeStamp(timestamp);
			   			list.add(listInfo);
			   		}
			   }
		       DBOperateUtils.removeAllGameListInfo(context);
		       DBOperateUtils.saveAllGameListInfo(context, list);
			   LogUtils.e("存储 游戏信息");
			   list.removeAll(list);
		    }catch (JSONException e) {
				e.printStackTrace();
			}
		}
		public static void parseResidualInfo(Context context,String info){
			DBOperateUtils.saveCheckTime(context, ResidualInfo.class, System.currentTimeMillis());
			//save the last checking time
			if(info == null || info.isEmpty()){
				return;
			}
		    try {
		    	JSONObject jsonObject = new JSONObject(info);
		    	long timestamp = jsonObject.getLong("timestamp");
		        if(timestamp == DBOperateUtils.findTimeStamp(context, ResidualInfo.class)){
		        	 return;
		        }
			    JSONArray items = jsonObject.getJSONArray("list");
				if(items == null || items.length() <= 0 ){
					return;
				}
				List<ResidualInfo> list = new ArrayList<ResidualInfo>();
			    int count = items.length();
			    // Each item needs both file and pkg; a missing key throws and leaves the old
			    // residual rows untouched.
			    for(int i=0;i<count;i++){
			    	JSONObject item = items.getJSONObject(i);
			   		if(item != null){
			   			ResidualInfo listInfo = new ResidualInfo();
			   			listInfo.setFileName(item.getString("file"));
			   			listInfo.setPackageName(item.getString("pkg"));
			   			listInfo.setTimeStamp(timestamp);
			   			list.add(listInfo);
			   		}
			   }
		       // Every old residual row is removed before the new list is saved.
		       DBOperateUtils.removeAllResidualInfo(context);
		       DBOperateUtils.saveAllResidualInfo(context, list);
			   LogUtils.e("存储 残留信息");
			   list.removeAll(list);
		    }catch (JSONException e) {
				e.printStackTrace();
			}
		}
}
