/*
 * Holds app-wide constants: compile-time feature switches, preference file and key names,
 * broadcast action strings, language codes, and a table of digit drawables. The key strings are
 * the names under which values are stored, so changing one leaves data saved under the old name
 * unreadable.
 */
package com.elralio.hispeed.utils;

import com.elralio.hispeed.R;

public class Constant {
    public static final boolean isAutoUpdateEnable = true;
    public static final boolean isAutoAccelerateServiceEnable = true;
    public static final boolean isAutoStartWhenDeviceStartEnable = true;
    /**
     * Unlike the three boolean flags above, this is a preference key name, not a switch.
     */
    public static final String isRootAccepted = "IsRootAccepted";

    public static final String PackageName = "com.elralio.hispeed";


    // -------------------------- Settings --------------------------------------------
    // Setting Keys in SharedPreferences
    public static final String SharedPre_Name = "SETTING_INFO";
    /**
     * SharedPre_Name equals the file name that SharedPrefreUtils hard-codes, so both work on the
     * same file. Keys written through SharedPrefreUtils are lowercased, so this one is stored
     * there as "isautodeepcleanenable".
     */
    public static final String Setting_IsAutoDeepCleanEnable = "IsAutoDeepCleanEnable";
    public static final String Setting_IsAutoAcceletateEnable = "IsAutoAcceletateEnable";
    public static final String Setting_IsAutoCleanApkEnable = "IsAutoCleanApkEnable";
    public static final String Setting_DefaultLanguage = "DefaultLanguage";

    // language
    public static final int Language_CN = 0;
    /**
     * Language codes are 0, 1 and 2, kept under Setting_DefaultLanguage.
     */
    public static final int Language_EN = 1;
    public static final int Language_TW = 2;

    public static final String SP_SettingMaxCleanMode="IsMaxCleanModeEnable";
    public static final String SP_SettingSpeedGames = "IsSpeedGamesEnable";

    // ----------- Broadcast Action -------------------------
    public static final String ServiceSettingRefreshBroadcastAction = "SETTING_REFRESH";
    public static final String ServiceHolderBroadcastAction = "SERVICE_HOLDER";


    // -----------Ram Info----------RAM related
    public static final String RamTotalSize="RamTotalSize";
    public static final String HistoricalMemoryCleanedSize="HistoricalMemoryCleanedSize";


    //    ------------ Time Check
    public static final String SP_CheckTime4Ad = "CheckTime4Ad";
    public static final String SP_CheckTime4GameList = "CheckTime4Game";
    public static final String SP_CheckTime4ResidualList = "CheckTime4Residual";
    public static final String SP_CheckTime4IgnoreList = "CheckTime4Ignore";

    public static final String IsFirstTimeUsing="is_first_use";

    // Time Check
    public static final String LastDeepCleanResultShowedTime="LastDeepCleanResultShowedTime";

    public static final String LastStartTime="LastAppStartTime";

    /**
     * The index is the digit it draws: digit 7 maps to index 7, which is iv_size_n_7, so the order
     * must stay 0 through 9.
     */
    public static final int[] NumberImageResourceList = {R.drawable.iv_size_n_0,
            R.drawable.iv_size_n_1,
            R.drawable.iv_size_n_2,
            R.drawable.iv_size_n_3,
            R.drawable.iv_size_n_4,
            R.drawable.iv_size_n_5,
            R.drawable.iv_size_n_6,
            R.drawable.iv_size_n_7,
            R.drawable.iv_size_n_8,
            R.drawable.iv_size_n_9
    };
}
