/*
 * Holds every user-visible string of the app as public fields, filled with Simplified Chinese,
 * English or Traditional Chinese text according to an integer language code. The constructor picks
 * the code from the "DefaultLanguage" entry of the "SETTING_INFO" preferences and falls back to
 * one derived from the device locale. It then calls switchText, which overwrites the fields in
 * place. Callers read the fields directly, so after a later switchText call they must re-read them
 * to show the new language. Nothing here writes the preference.
 */
package com.elralio.hispeed.utils;

import android.content.Context;

import java.util.Locale;

/**
 * A single instance carries the current language's text. The text fields are plain mutable fields
 * with no synchronization, so a switchText call on one thread can leave another thread reading a
 * mix of two languages.
 */
public class LanguageManager {
	/**
	 * Language code: 0 is Simplified Chinese, 1 is English and 2 is Traditional Chinese, matching
	 * the cases in switchText. It is written by getDefaultLanguage, the constructor and
	 * switchText.
	 */
	public int language = 0;
	/**
	 * Every text field starts as null and gets its value only in switchText. Each of the three
	 * cases assigns all of these fields, so a switch between known codes replaces every string
	 * from the previous language.
	 */
	public String text_appName = null;
	public String text_scanStateScanning = null;
	public String text_scanStateOptimizing = null;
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
	public String text_timeSpanSeveralMinAgo = null;
	public String text_timeSpanSeveralHourAgo = null;
	public String text_timeSpanSeveralMonAgo = null;
	public String text_functionAccelerateName = null;
	public String text_functionCacheName = null;
	public String text_functionApksName = null;
	public String text_functionResidueName = null;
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
	public String text_titleCleanApk = null;
	public String text_titleLanguage = null;
	public String text_titleQRCode = null;
	public String text_subtitleAccelerate = null;
	public String text_subtilteCleanApk0 = null;
	public String text_subtitleCleanApk1 = null;
	public String text_language = null;
	public String text_subtitleQRCode = null;
	public String text_btnOr = null;
	public String text_btnSelect = null;
	public String text_copyRight = null;
	public String text_btn_back = null;
	public String text_rootTitle = null;
	public String text_rootBtnOk = null;
	public String text_rootBtnCancel = null;
	public String text_rootDetail = null;
	public String text_toast_cleaned = null;
	public String text_toast_improved = null;

	/**
	 * Requires a live Context, because both the preference lookup and the locale check read from
	 * it. The text fields are ready as soon as the constructor returns.
	 */
	public LanguageManager(Context context) {
		// The fallback argument is evaluated before getInt runs, so getDefaultLanguage always
		// executes, even when a stored value exists. Its side effect on this.language is then
		// overwritten by whatever getInt returns. For example, a stored 1 on a device set to zh_CN
		// gives language 1, not 0.
		this.language = SharedPreUtils.getInt(context, "SETTING_INFO", "DefaultLanguage", getDefaultLanguage(context));
		// Called only after language is set, so a stored code outside 0 to 2 leaves every text
		// field null.
		switchText(this.language);
	}

	/**
	 * Changes the language for this instance only. The new code is not persisted, so the next
	 * constructor again uses the stored preference or the locale.
	 */
	public void switchText(int language)	{
		// The code is stored before the switch, so an unknown value is still recorded in language
		// even though no text changes.
		this.language = language;
		switch (language) {
		//번체
		case 2:
			this.text_appName = "傑兔加速";
			this.text_btnCancel = "取消本次清理";
			this.text_btnExit = "退出";
			this.text_btnSetting = "設定";
			this.text_functionAccelerateName = "記憶體加速";
			this.text_functionApksName = "所有安裝檔";
			this.text_functionApksName1 = "已裝安裝檔";
			this.text_functionApksUnit = "個";
			this.text_functionCacheName = "快取垃圾";
			this.text_functionResidueName = "卸載殘留";
			this.text_functionDeepCleanName = "深度清理";
			this.text_functionStateChecking = "檢測中...";
			this.text_functionStateCleaning = "清理中...";
			this.text_functionStateUnknown = "未獲取";
			this.text_scanPathCleaning = "正在優化 ：";
			this.text_scanPathLastTime = "上次使用時間";
			this.text_timeSpanUnknown = "未獲取";
			this.text_timeSpanJustNow = "剛剛";
			this.text_timeSpanSeveralMinAgo = "分鐘前";
			this.text_timeSpanSeveralHourAgo = "小時前";
			this.text_timeSpanSeveralMonAgo = "幾個月前";
			this.text_scanPathScanning = "正在檢測 ：";
			this.text_scanStateFinalCountDown = "秒後自動退出...";
			this.text_scanStateMiddleCountDown = "秒後自動加速...";
			this.text_scanStateOptimizing = "優化中...";
			this.text_scanStateScanning = "掃描中...";
			this.text_toalRubbishInfoImproving = "性能提升";
			this.text_totalRubbishInfoItems = "可優化";
			this.text_totalRubbishInfoOptimizing = "優化中";
			this.text_resultThisClean = "本次清理垃圾";
			this.text_resultHistoryClean = "累計清理垃圾";
			this.text_functionStateResult = "已清理";
			this.text_titleAccelerate = "即時加速";
			this.text_titleCleanApk = "安裝檔清理";
			this.text_titleLanguage = "語言";
			this.text_titleQRCode = "反饋建議";
			this.text_subtitleAccelerate = "打開其它軟體時清理無用進程，并確保該軟體獨享網速";
			this.text_subtilteCleanApk0 = "僅清理已安裝的安裝檔";
			this.text_subtitleCleanApk1 = "清理所有掃描到的安裝檔";
			this.text_subtitleQRCode = "選擇此項，掃描二維碼訪問智能吧(zn8.com)——“傑兔加速反饋建議專區”";
			this.text_language = "繁體中文";
			this.text_btnOr = "或";
			this.text_btnSelect = "開啟/關閉";
			this.text_btn_back = "返回";
			this.text_copyRight = "Copyright © 2014-2015 Example Software Ltd. | Email: contact@booster.example | Web: www.booster.example";
			this.text_rootTitle = "ROOT權限申請";
			this.text_rootDetail = "      檢測到您的設備可以獲取Root權限\n      授予傑兔加速Root權限，可以對您的設備進行更安全徹底的清理優化\n      是否願意授權？";
			this.text_rootBtnOk = "授權";
			this.text_rootBtnCancel = "拒絕";
			this.text_toast_cleaned = "  傑兔加速已為您釋放記憶體";
			// The two toast fields hold fragments of a single message rather than complete
			// sentences. The wording is split at a different point in each language, so each pair
			// only reads correctly within its own language.
			this.text_toast_improved = "M,性能提高";
			break;
		//英文
		case  1:
			this.text_appName = "Rabbit Jack Booster";
			this.text_btnCancel = "Cancel";
			this.text_btnExit = "Exit";
			this.text_btnSetting = "Setting";
			this.text_functionAccelerateName = "RAM boost";
			this.text_functionApksName = "All APKs";
			this.text_functionApksName1 = "Obsolete APKs";
			this.text_functionApksUnit = "APK";
			this.text_functionCacheName = "Cache junk";
			this.text_functionResidueName = "Residuals";
			this.text_functionDeepCleanName = "Depth cleanup";
			this.text_functionStateChecking = "Checking...";
			this.text_functionStateCleaning = "Cleaning...";
			this.text_functionStateUnknown = "Unknown";
			this.text_scanPathCleaning = "Optimizing ：";
			this.text_scanPathLastTime = " The last optimization";
			this.text_timeSpanUnknown = "Unknown";
			this.text_timeSpanJustNow = "Just now";
			this.text_timeSpanSeveralMinAgo = "minutes ago";
			this.text_timeSpanSeveralHourAgo = "hours ago";
			this.text_timeSpanSeveralMonAgo = "Several months ago";
			this.text_scanPathScanning = " Checking ：";
			this.text_scanStateFinalCountDown = " Automatically exit in ";
			this.text_scanStateMiddleCountDown = " Optimizing in ";
			this.text_scanStateOptimizing = "Optimizing...";
			this.text_scanStateScanning = "Scanning...";
			this.text_toalRubbishInfoImproving = "BOOSTED";
			this.text_totalRubbishInfoItems = " Optimizable";
			this.text_totalRubbishInfoOptimizing = "Optimizing";
			this.text_resultThisClean = "CLEANED";
			this.text_resultHistoryClean = "TOTAL CLEANED";
			this.text_functionStateResult = "cleaned";
			this.text_titleAccelerate = "Real-time boost";
			this.text_titleCleanApk = "Delete APKs";
			this.text_titleLanguage = "Language";
			this.text_titleQRCode = "Feedback";
			this.text_subtitleAccelerate = "Automatically optimize when start a new application";
			this.text_subtilteCleanApk0 = "Clean obsolete APKs";
			this.text_subtitleCleanApk1 = "Clean all APKs ";
			this.text_subtitleQRCode = "Click here,scan the QR Code and give your feedback on zn8.com";
			this.text_language = "English";
			this.text_btnOr = "Or";
			this.text_btnSelect = "Close/Open";
			this.text_btn_back = "Back";
			this.text_copyRight = "Copyright © 2014-2015 Example Software Ltd. | Email: contact@booster.example | Web: www.booster.example";
			this.text_rootTitle = "Root Access";
			// In English, several strings carry leading or trailing spaces, such as the countdown
			// and scan-path texts. These spaces set spacing when the strings are joined with other
			// text, so trimming them changes the layout.
			this.text_rootDetail = " Detected your equipment with root\n Rabbit Jack Booster get depth cleanup while authorized \n Authorize the root access for Rabbit Jack Booster?";
			this.text_rootBtnOk = "Allow";
			this.text_rootBtnCancel = "Deny";
			this.text_toast_cleaned = "  Jack has cleaned ";
			this.text_toast_improved = "M RAM and speed up ";
			break;
		//簡體
		case 0:
			this.text_appName = "杰兔加速";
			this.text_btnCancel = "取消本次清理";
			this.text_btnExit = "退出";
			this.text_btnSetting = "设置";
			this.text_functionAccelerateName = "内存加速";
			this.text_functionApksName = "所有安装包";
			this.text_functionApksName1 = "已装安装包";
			this.text_functionApksUnit = "个";
			this.text_functionCacheName = "缓存垃圾";
			this.text_functionDeepCleanName = "深度清理";
			this.text_functionResidueName = "卸载残留";
			this.text_functionStateChecking = "检测中...";
			this.text_functionStateCleaning = "清理中...";
			this.text_functionStateUnknown = "未获取";
			this.text_scanPathCleaning = "正在优化 ：";
			this.text_scanPathLastTime = "上次使用时间";
			this.text_timeSpanUnknown = "未获取";
			this.text_timeSpanJustNow = "刚刚";
			this.text_timeSpanSeveralMinAgo = "分钟前";
			this.text_timeSpanSeveralHourAgo = "小时前";
			this.text_timeSpanSeveralMonAgo = "几个月前";
			this.text_scanPathScanning = "正在检测 ：";
			this.text_scanStateFinalCountDown = "秒后自动退出...";
			this.text_scanStateMiddleCountDown = "秒后自动加速...";
			this.text_scanStateOptimizing = "优化中...";
			this.text_scanStateScanning = "扫描中...";
			this.text_toalRubbishInfoImproving = "性能提升";
			this.text_totalRubbishInfoItems = "可优化";
			this.text_totalRubbishInfoOptimizing = "优化中";
			this.text_resultThisClean = "本次清理垃圾";
			this.text_resultHistoryClean = "累计清理垃圾";
			this.text_functionStateResult = "已清理";
			this.text_titleAccelerate = "实时加速";
			this.text_titleCleanApk = "安装包清理";
			this.text_titleLanguage = "语言";
			this.text_titleQRCode = "反馈建议";
			this.text_subtitleAccelerate = "打开其它应用时清理无用进程，并确保该应用独占网速";
			this.text_subtilteCleanApk0 = "仅清理已安装的安装包";
			this.text_subtitleCleanApk1 = "清理所有扫描到的安装包";
			this.text_subtitleQRCode = "点击此项，扫描二维码访问智能吧(zn8.com)——“杰兔加速反馈建议专区”";
			this.text_language = "简体中文";
			this.text_btnOr = "或";
			this.text_btnSelect = "开启/关闭";
			this.text_btn_back = "返回";
			this.text_copyRight = "Copyright © 2014-2015 Example Software Ltd. | Email: contact@booster.example | Web: www.booster.example";
			this.text_rootTitle = "ROOT权限申请";
			this.text_rootDetail = "      检测到您的设备可以获取Root权限\n      授予杰兔加速Root权限，可以对您的设备进行更安全彻底的清理优化\n      是否愿意授权？";
			this.text_rootBtnOk = "授权";
			this.text_rootBtnCancel = "拒绝";
			this.text_toast_cleaned = " 杰兔加速已为您释放";
			this.text_toast_improved = "M内存,性能提升";
			break;
		// For any code other than 0, 1 or 2, no field is touched. The strings of the previously
		// chosen language stay in place, or stay null when this is the first call from the
		// constructor.
		default:
			break;
		}
	}

	/**
	 * Maps the device locale to a language code. Besides returning the code, it also writes it
	 * into this.language.
	 */
	public int getDefaultLanguage(Context context) {
		// Reads the locale from the app's current resource configuration, so it reflects the
		// language the resources were loaded with.
		Locale current = context.getResources().getConfiguration().locale;
		// Only the language and country parts are compared, with exact string matches. For
		// example, zh_CN gives 0, while zh_TW, zh_HK or a bare zh with an empty country gives 2.
		// Any non-Chinese locale, such as en_US or fr_FR, gives 1.
		if (current.getLanguage().equals("zh")) {
			if (current.getCountry().equals("CN")) {
				language = 0;
			} else {
				language = 2;
			}
		} else {
			language = 1;
		}
		// The result is always 0, 1 or 2, so the locale fallback alone always leads switchText to
		// a case that fills every field.
		return language;
	}

}
