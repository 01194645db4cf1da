/*
 * Wraps SharedPreferences reads and writes by file name, key and type. Every method first calls
 * initSharedPreference, which keeps a single static instance and swaps it whenever the requested
 * file name differs from the last one. Only one file is cached at a time.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreUtils {

    /**
     * Holds the instance last opened; it is replaced when a call names a different file.
     */
    private static SharedPreferences sp=null;
    // name of the preferences file currently held in sp
    private static String spFileName=null;

    // get methods
    public static int getInt(Context c,String spName,String key,int defaultValue){
        initSharedPreference(spName,c);
        return sp.getInt(key,defaultValue);
    }

    public static long getLong(Context c,String spName,String key,long defaultValue){
        initSharedPreference(spName,c);
        return sp.getLong(key, defaultValue);
    }

    public static String getString(Context c,String spName,String key,String defaultValue){
        initSharedPreference(spName,c);
        return sp.getString(key,defaultValue);
    }

    public static Boolean getBoolean(Context c,String spName,String key,Boolean defaultValue){
        initSharedPreference(spName,c);
        return sp.getBoolean(key,defaultValue);
    }

    // update methods
    public static Boolean updateInt(Context c,String spName,String key,int value){
        initSharedPreference(spName,c);
        // commit writes synchronously and returns true only if the write reached storage.
        return sp.edit().putInt(key, value).commit();
    }


    public static Boolean updateLong(Context c,String spName,String key,long value){
        initSharedPreference(spName,c);
        return sp.edit().putLong(key, value).commit();
    }

    public static Boolean updateString(Context c,String spName,String key,String value){
        initSharedPreference(spName,c);
        return sp.edit().putString(key, value).commit();
    }

    public static Boolean updateBoolean(Context c,String spName,String key,Boolean value){
        initSharedPreference(spName,c);
        return sp.edit().putBoolean(key, value).commit();
    }




    private static void initSharedPreference(String spName,Context c){
        // The file is reopened when nothing is cached or the name changed. TextUtils.equals
        // accepts nulls. For example, getInt with file "A", then file "B", then file "A" again
        // opens the preferences three times.
        if(sp==null || !TextUtils.equals(spName, spFileName)) {
            sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
            spFileName = spName;
        }
    }
}
