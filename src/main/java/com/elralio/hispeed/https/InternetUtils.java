/*
 * Holds the endpoint addresses for the update lists and a check for whether the device has an
 * active, connected network.
 */
package com.elralio.hispeed.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {
	
	/**
	 * Endpoints for the ad, residual, ignore, game and screensaver lists.
	 */
	public static final String URL_ADLIST = "http://update-info.example";
	public static final String URL_RESIDUALLIST = "http://update-info.example";
	public static final String URL_IGNORELIST = "http://update-info.example";
	public static final String URL_GAMELIST = "http://update-info.example";
	public static final String URL_SCREENSAVER = "http://update-info.example";

    /**

     * Check if there is any connectivity

     */

    public static boolean isNetworkConnected(Context context) {
    	boolean result = false;
    	
    	if (context != null) {

    		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();


    		// True needs all three: an active network, available, in CONNECTED state; a null
    		// context gives false.
    		if (networkInfo != null&& networkInfo.isAvailable()&& networkInfo.getState() ==  NetworkInfo.State.CONNECTED) {

    			result = true;

    		} 
    	}
    	return result;
    }
}
