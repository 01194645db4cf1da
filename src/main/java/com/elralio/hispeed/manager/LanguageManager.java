/*
 * Holds every user-visible string as public fields and fills them for one of three languages:
 * simplified Chinese, English or traditional Chinese. The constructor picks the language from a
 * stored int preference, falling back to one derived from the device locale, and then calls
 * switchText. switchText overwrites the text fields in one switch. Other code reads the fields
 * directly, so after switchText the next read of any field gets the new language. Several strings
 * are fragments meant to sit next to a number or other text rather than be shown alone.
 */
package com.elralio.hispeed.manager;

import android.content.Context;

import com.elralio.hispeed.utils.SharedPrefreUtils;

import java.util.Locale;

/**
 * Nothing here is static, so each instance keeps its own language code and strings, and switching
 * one instance leaves any other unchanged.
 */
public class LanguageManager {
    /*0表示中文 1表示英文 2表示繁体*/
    public int language= 0;
    /**
     * Every text field starts as null and is only filled when switchText runs with 0, 1 or 2. Each
     * of those cases assigns all 59 text fields, so after a valid switch no field keeps a string
     * from the previous language.
     */
    public String text_appName = null;
    public String text_scanStateScanning = null;
    public String text_scanStateOptimizing = null;
    /**
     * The two countdown texts carry no number. The Chinese ones begin with the unit for seconds,
     * so the count goes in front. The English ones end with "in", so the count goes after, which
     * means the number's place differs by language.
     */
    public String text_scanStateMiddleCountDown = null;
    public String text_scanStateFinalCountDown = null;
    public String text_totalRubbishInfoItems = null;
    public String text_totalRubbishInfoOptimizing = null;
    public String text_toalRubbishInfoImproving = null;
    public String text_scanPathScanning = null;
    public String text_scanPathCleaning = null;
    public String text_scanPathLastTime = null;
    public String text_timeSpanUnknown = null;
    public String text_timeSpanJustNow = null;
    /**
     * The minute and hour fragments lack their count, which goes before them in all three
     * languages, e.g. 5 followed by "minutes ago". The just-now, months and unknown texts stand
     * alone.
     */
    public String text_timeSpanSeveralMinAgo = null;
    public String text_timeSpanSeveralHourAgo = null;
    public String text_timeSpanSeveralMonAgo = null;
    public String text_functionAccelerateName = null;
    public String text_functionCacheName = null;
    public String text_functionApksName = null;
    public String text_functionResidueName = null;
    /**
     * The two APK names pair with the two clean-APK subtitles. The plain name covers all packages
     * found and the 1 variant only those already installed, or obsolete in the English wording.
     */
    public String text_functionApksName1 = null;
    public String text_functionDeepCleanName = null;
    public String text_functionStateUnknown = null;
    public String text_functionStateChecking = null;
    public String text_functionStateCleaning = null;
    public String text_functionApksUnit = null;
    public String text_functionStateResult = null;
    public String text_btnCancel = null;
    public String text_btnExit = null;
    public String text_btnSetting = null;
    public String text_resultThisClean = null;
    public String text_resultHistoryClean = null;
    public String text_titleAccelerate = null;
    public String text_titleGame = null;
    public String text_titleSuperMode = null;
    public String text_titleCleanApk = null;
    public String text_titleLanguage = null;
    public String text_titleQRCode = null;
    public String text_titleIgnoreList = null;
    public String text_subtitleGame = null;
    public String text_subtitleSuperMode = null;
    public String text_subtitleAccelerate = null;
    public String text_subtitleCleanApk0 = null;
    public String text_subtitleCleanApk1 = null;
    /**
     * Each case sets this to the name of its own language written in that language, so it reads
     * the same whichever language is active when it is shown.
     */
    public String text_language = null;
    public String text_subtitleQRCode = null;
    public String text_subtitleIgnoreList = null;
    public String text_btnOr = null;
    public String text_btnSelect = null;
    public String text_copyRight = null;
    public String text_btn_back = null;
    public String text_rootTitle = null;
    public String text_rootBtnOk = null;
    public String text_rootBtnCancel = null;
    public String text_rootDetail = null;
    /**
     * The cleaned and improved toast texts are the two halves around a memory amount. The improved
     * half starts with "M", so the number must sit directly before it.
     */
    public String text_toast_cleaned = null;
    public String text_toast_improved = null;
    /**
     * These two leave a gap between them and only read as one sentence with text placed in the
     * middle.
     */
    public String text_toast_game_for = null;
    public String text_toast_game_to = null;

    /**
     * The context is used only to read the preference and the locale and is not kept.
     */
    public LanguageManager(Context context) {
        // getDefaultLanguage is evaluated as the argument before getInt runs, so the locale is
        // read on every construction even when a stored value exists. Its write to language is
        // then overwritten by whatever getInt returns.
        language = SharedPrefreUtils.getInt(context, "DefaultLanguage",getDefaultLanguage(context));
        // Without this call every text field would stay null. If the stored value is outside 0 to
        // 2, no case matches and they do stay null.
        switchText(language);
    }


    /**
     * Changes only this object's fields. Nothing in this class writes "DefaultLanguage", so a new
     * instance starts again from the stored or locale value.
     */
    public void switchText(int language){
        // language is updated before the switch even for an unknown code. For example,
        // switchText(5) leaves language at 5 while every text keeps its previous language.
        this.language = language;
        switch (language){
            // Simplified Chinese.
            case 0:
                text_appName = "杰兔加速";
                text_btnCancel = "取消本次清理";
                text_btnExit = "退出";
                text_btnSetting = "设置";
                text_functionAccelerateName = "内存加速";
                text_functionApksName = "所有安装包";
                text_functionApksName1 = "已装安装包";
                text_functionApksUnit = "个";
                text_functionCacheName = "缓存垃圾";
                text_functionDeepCleanName = "深度清理";
                text_functionResidueName = "卸载残留";
                text_functionStateChecking = "检测中...";
                text_functionStateCleaning = "清理中...";
                text_functionStateUnknown = "未获取";
                text_scanPathCleaning = "正在优化 ：";
                text_scanPathLastTime = "上次使用时间";
                text_timeSpanUnknown = "未获取";
                text_timeSpanJustNow = "刚刚";
                text_timeSpanSeveralMinAgo = "分钟前";
                text_timeSpanSeveralHourAgo = "小时前";
                text_timeSpanSeveralMonAgo = "几个月前";
                text_scanPathScanning = "正在检测 ：";
                text_scanStateFinalCountDown = "秒后自动退出...";
                text_scanStateMiddleCountDown = "秒后自动加速...";
                text_scanStateOptimizing = "优化中...";
                text_scanStateScanning = "扫描中...";
                text_toalRubbishInfoImproving = "性能提升";
                text_totalRubbishInfoItems = "可优化";
                text_totalRubbishInfoOptimizing = "优化中";
                text_resultThisClean = "本次清理垃圾";
                text_resultHistoryClean = "累计清理垃圾";
                text_functionStateResult = "已清理";
                text_titleAccelerate = "实时加速";
                text_titleCleanApk = "安装包清理";
                text_titleLanguage = "语言";
                text_titleQRCode = "反馈建议";
                text_titleGame = "游戏加速";
                text_titleSuperMode = "超强模式";
                text_titleIgnoreList = "内存清理白名单";
                text_subtitleSuperMode = "清理内存更彻底";
                text_subtitleIgnoreList = "加入白名单的应用在内存加速时不会被清理";
                text_subtitleGame = "打开游戏时，将系统调优至适合该游戏运行的最佳状态";
                text_subtitleAccelerate = "打开其它应用时清理无用进程，并确保该应用独占网速";
                text_subtitleCleanApk0 = "仅清理已安装的安装包";
                text_subtitleCleanApk1 = "清理所有扫描到的安装包";
                text_subtitleQRCode = "点击此项，扫描二维码访问智能吧(zn8.com)——“杰兔加速反馈建议专区”";
                text_language = "简体中文";
                text_btnOr = "或";
                text_btnSelect = "开启/关闭";
                text_btn_back = "返回";
                text_copyRight = "Copyright © 2014-2015 Example Vendor Ltd. | Email: support@vendor.example | Web: www.vendor.example";
                text_rootTitle = "ROOT权限申请";
                text_rootDetail = "      检测到您的设备可以获取Root权限\n      授予杰兔加速Root权限，可以对您的设备进行更安全彻底的清理优化\n      是否愿意授权？";
                text_rootBtnOk = "授权";
                text_rootBtnCancel = "拒绝";
                text_toast_cleaned = " 杰兔加速已为您释放";
                text_toast_improved = "M内存,性能提升";
                text_toast_game_for = "已针对";
                text_toast_game_to = "将系统调优至最佳状态";
                break;
            // English. Several strings here start or end with a space, unlike the Chinese ones, so
            // pieces joined with numbers stay separated.
            case 1:
                text_appName = "Rabbit Jack Booster";
                text_btnCancel = "Cancel";
                text_btnExit = "Exit";
                text_btnSetting = "Setting";
                text_functionAccelerateName = "RAM boost";
                text_functionApksName = "All APKs";
                text_functionApksName1 = "Obsolete APKs";
                text_functionApksUnit = "APK";
                text_functionCacheName = "Cache junk";
                text_functionResidueName = "Residuals";
                text_functionDeepCleanName = "Depth clean";
                text_functionStateChecking = "Checking...";
                text_functionStateCleaning = "Cleaning...";
                text_functionStateUnknown = "Unknown";
                text_scanPathCleaning = "Optimizing ：";
                text_scanPathLastTime = " The last optimization";
                text_timeSpanUnknown = "Unknown";
                text_timeSpanJustNow = "Just now";
                text_timeSpanSeveralMinAgo = "minutes ago";
                text_timeSpanSeveralHourAgo = "hours ago";
                text_timeSpanSeveralMonAgo = "Several months ago";
                text_scanPathScanning = " Checking ：";
                text_scanStateFinalCountDown = " Automatically exit in ";
                text_scanStateMiddleCountDown = " Optimizing in ";
                text_scanStateOptimizing = "Optimizing...";
                text_scanStateScanning = "Scanning...";
                text_toalRubbishInfoImproving = "BOOSTED";
                text_totalRubbishInfoItems = " Optimizable";
                text_totalRubbishInfoOptimizing = "Optimizing";
                text_resultThisClean = "CLEANED";
                text_resultHistoryClean = "TOTAL CLEANED";
                text_functionStateResult = "cleaned";
                text_titleAccelerate = "Real-time boost";
                text_titleGame = "Game boost";
                text_titleSuperMode = "Super Mode";
                text_titleCleanApk = "Delete APKs";
                text_titleLanguage = "Language";
                text_titleQRCode = "Feedback";
                text_titleIgnoreList = "White list";
                text_subtitleIgnoreList = "Apps on the whitelist will not be cleaned up";
                text_subtitleGame = "Automatically optimize when start a new game";
                text_subtitleSuperMode = "Deeper clean RAM";
                text_subtitleAccelerate = "Automatically optimize when start a new application";
                text_subtitleCleanApk0 = "Clean obsolete APKs";
                text_subtitleCleanApk1 = "Clean all APKs ";
                text_subtitleQRCode = "Click here,scan the QR Code and give your feedback on zn8.com";
                text_language = "English";
                text_btnOr = "Or";
                text_btnSelect = "Close/Open";
                text_btn_back = "Back";
                text_copyRight = "Copyright © 2014-2015 Example Vendor Ltd. | Email: support@vendor.example | Web: www.vendor.example";
                text_rootTitle = "Root Access";
                text_rootDetail = " Detected your equipment with root\n Rabbit Jack Booster get depth cleanup while authorized \n Authorize the root access for Rabbit Jack Booster?";
                text_rootBtnOk = "Allow";
                text_rootBtnCancel = "Deny";
                // With a number between them, this and the next fragment read e.g. "  Jack has
                // cleaned 120M RAM and speed up ".
                text_toast_cleaned = "  Jack has cleaned ";
                text_toast_improved = "M RAM and speed up ";
                text_toast_game_for = "For ";
                text_toast_game_to = " System boost to the best ";
                break;
            // Traditional Chinese.
            case 2:
                text_appName = "傑兔加速";
                text_btnCancel = "取消本次清理";
                text_btnExit = "退出";
                text_btnSetting = "設定";
                text_functionAccelerateName = "記憶體加速";
                text_functionApksName = "所有安裝檔";
                text_functionApksName1 = "已裝安裝檔";
                text_functionApksUnit = "個";
                text_functionCacheName = "快取垃圾";
                text_functionResidueName = "卸載殘留";
                text_functionDeepCleanName = "深度清理";
                text_functionStateChecking = "檢測中...";
                text_functionStateCleaning = "清理中...";
                text_functionStateUnknown = "未獲取";
                text_scanPathCleaning = "正在優化 ：";
                text_scanPathLastTime = "上次使用時間";
                text_timeSpanUnknown = "未獲取";
                text_timeSpanJustNow = "剛剛";
                text_timeSpanSeveralMinAgo = "分鐘前";
                text_timeSpanSeveralHourAgo = "小時前";
                text_timeSpanSeveralMonAgo = "幾個月前";
                text_scanPathScanning = "正在檢測 ：";
                text_scanStateFinalCountDown = "秒後自動退出...";
                text_scanStateMiddleCountDown = "秒後自動加速...";
                text_scanStateOptimizing = "優化中...";
                text_scanStateScanning = "掃描中...";
                text_toalRubbishInfoImproving = "性能提升";
                text_totalRubbishInfoItems = "可優化";
                text_totalRubbishInfoOptimizing = "優化中";
                text_resultThisClean = "本次清理垃圾";
                text_resultHistoryClean = "累計清理垃圾";
                text_functionStateResult = "已清理";
                text_titleAccelerate = "即時加速";
                text_titleGame = "遊戲加速";
                text_titleSuperMode = "超強模式";
                text_titleCleanApk = "安裝檔清理";
                text_titleLanguage = "語言";
                text_titleQRCode = "反饋建議";
                text_titleIgnoreList = "記憶體清理白名單";
                text_subtitleIgnoreList = "加入白名單的應用在記憶體加速時不會被清理";
                text_subtitleSuperMode = "清理記憶體更徹底";
                text_subtitleGame = "打開遊戲時，將系統調優至適合該遊戲運行的最佳狀態";
                text_subtitleAccelerate = "打開其它軟體時清理無用進程，並確保該軟體獨享網速";
                text_subtitleCleanApk0 = "僅清理已安裝的安裝檔";
                text_subtitleCleanApk1 = "清理所有掃描到的安裝檔";
                text_subtitleQRCode = "選擇此項，掃描二維碼訪問智能吧(zn8.com)——“傑兔加速反饋建議專區”";
                text_language = "繁體中文";
                text_btnOr = "或";
                text_btnSelect = "開啟/關閉";
                text_btn_back = "返回";
                text_copyRight = "Copyright © 2014-2015 Example Vendor Ltd. | Email: support@vendor.example | Web: www.vendor.example";
                text_rootTitle = "ROOT權限申請";
                text_rootDetail = "      檢測到您的設備可以獲取Root權限\n      授予傑兔加速Root權限，可以對您的設備進行更安全徹底的清理優化\n      是否願意授權？";
                text_rootBtnOk = "授權";
                text_rootBtnCancel = "拒絕";
                // The split differs from the simplified Chinese case. Here the word for memory
                // ends the cleaned half, and the improved half starts with "M,", so the memory
                // amount still goes between the two.
                text_toast_cleaned = "  傑兔加速已為您釋放記憶體";
                text_toast_improved = "M,性能提高";
                text_toast_game_for = "已針對";
                text_toast_game_to = "將系統調優至最佳效能";
                break;
        }
    }


    /**
     * 获取系统默认设置的语言
     * @return 0：zh_CN
     *         2：其他中文
     *         1：other
     * @param context
     */
    public int getDefaultLanguage(Context context){
        // The locale comes from the context's current resource configuration, so the result
        // follows the device setting at the time of the call.
        Locale loc = context.getResources().getConfiguration().locale;
        // Only the language and country codes decide the result. For example, zh_CN gives 0, while
        // zh_TW, zh_HK or "zh" with an empty country give 2, and en_US or any other non-Chinese
        // locale gives 1.
        if (loc.getLanguage().equals("zh")){
            if(loc.getCountry().equals("CN"))
                language = 0;
             else
                language = 2;
        }
        else
            language = 1;

        // The value is also left in the language field as a side effect. The constructor uses only
        // the returned value.
        return language;
    }

}
