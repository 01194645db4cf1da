/*
 * Builds a remote-control settings screen with four focusable rows, created at runtime inside
 * ll_settingZone: an auto-accelerate switch, an auto-clean-apk switch, a language picker and a QR
 * code entry. UiInit sizes every view from the screen size held in DensityUtil and builds the
 * rows, then setLanguage fills their text from LanguageManager, so UiInit must run first. Focus
 * changes highlight one row at a time, left and right keys toggle the switches or cycle the
 * language, and clicking the QR row shows a full image overlay that back removes. Exit writes the
 * switch states and language index to the SETTING_INFO preferences, broadcasts SETTING_REFRESH,
 * then ends the process when the exit animation finishes.
 */
package com.elralio.hispeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.hispeed.ui.AnimationTVOff;
import com.elralio.hispeed.ui.DensityUtil;
import com.elralio.hispeed.ui.SwithButton;
import com.elralio.hispeed.utils.LanguageManager;
import com.elralio.hispeed.utils.SharedPreUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends Activity implements 
					View.OnFocusChangeListener,
					View.OnClickListener{
	
	/**
	 * Views
	 **/
	@ViewInject(R.id.rl_setting)
	private RelativeLayout rl_settingMain;
	
	@ViewInject(R.id.iv_bg_setting)
	private ImageView iv_background;
	@ViewInject(R.id.iv_Logo_setting)
	private ImageView iv_logo;
	
	@ViewInject(R.id.tv_settingVersion)
	private TextView tv_version;
	
	/**区域分割线设置和子项**/
	@ViewInject(R.id.ll_settingZone)
	private LinearLayout ll_settingZone;
	
	private ImageView iv_trangleAccelerate;
	private TextView tv_titleAccelerate;
	private TextView tv_subtitleAccelerate;
	private SwithButton sb_accelerate;//加速开关
	
	private ImageView iv_trangleCleanApk;
	private TextView tv_titleCleanApk;
	private TextView tv_subtitleCleanApk;
	private SwithButton sb_cleanApk;//清理开关
	
	private ImageView iv_trangleQRCode;
	private TextView tv_titleQRCode;
	private TextView tv_subtitleQRCode;
	
	private ImageView iv_trangleLanguage;
	private TextView tv_titleLanguage;
	private TextView tv_language;
	
	
	
	
	/**按钮提示区域**/
	@ViewInject(R.id.ll_btn_returns_setting)
	private LinearLayout ll_return_setting;
	@ViewInject(R.id.iv_tips_return_setting)
	private ImageView iv_tipsReturn;
	@ViewInject(R.id.iv_tips_ok_setting)
	private ImageView iv_tipsOk;
	@ViewInject(R.id.iv_tips_left_setting)
	private ImageView iv_tipsLeft;
	@ViewInject(R.id.iv_tips_right_setting)
	private ImageView iv_tipsRight;
	@ViewInject(R.id.ll_btn_select_setting)
	private LinearLayout ll_select_setting;
	@ViewInject(R.id.tv_tips_divide_setting)
	private TextView tv_tipsDivide;
	@ViewInject(R.id.tv_tips_select_setting)
	private TextView tv_tipsSelect;
	@ViewInject(R.id.tv_tips_returns_setting)
	private TextView tv_tipsReturn;
	@ViewInject(R.id.tv_or_setting)
	private TextView tv_tipsOr;
	
	@ViewInject(R.id.tv_copyright)
	private TextView tv_copyRight;
	
	private LinearLayout.LayoutParams lparams=null;
	private RelativeLayout.LayoutParams params = null;
	
	
	LanguageManager languageManager = null;
	
	 //语言选择
	private int language = 0;
	
	private Animation anim_tvoff;
	private Animation anim_bgAlphaOut;
	private Animation anim_bgAlphaIn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before anything else so that ViewUtils.inject in UiInit can find the
		// annotated views in it.
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		
		// UiInit creates languageManager and the row text views, so it has to run before
		// setLanguage, which reads both.
		UiInit();		
		setLanguage(languageManager.language);
	
		// Logs one analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "open_settingActivity");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can time each visit to
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}


	/*
	 * UI 初始化
	 * 
	 * */
	private void UiInit() {

		// languageManager.language is the starting index; the language field is the working copy
		// that changeLanguage moves and saveState stores.
		languageManager = new LanguageManager(this);
		language = languageManager.language;
		
		// Fills every @ViewInject field from the layout; all uses of those fields below depend on
		// this call.
		ViewUtils.inject(this);

		// A height of zero means the screen size has not been read yet, so it is read once here
		// and reused afterwards.
		if (DensityUtil.Height == 0) {
			DensityUtil.initWindowInfo(getApplicationContext());
		}
		
		int device_h = DensityUtil.Height;
		int device_w = DensityUtil.Width;
		
		// Both switches default to on when nothing has been stored yet; the keys match the ones
		// saveState writes.
		boolean setting_acceletate = SharedPreUtils.getBoolean(SettingActivity.this,
				"SETTING_INFO", "IsAutoAcceletateEnable", true);
		boolean setting_cleanApk = SharedPreUtils.getBoolean(SettingActivity.this,
				"SETTING_INFO", "IsAutoCleanApkEnable", true);

		
		int tem = 0;
		/**Horizontally centered**/
		tem = DensityUtil.px41080p(this, 400);//logo size
		params = new RelativeLayout.LayoutParams(tem, tem);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Integer division, so a 1080 pixel tall screen gives a top margin of 13.
		params.topMargin=device_h/80;
		iv_logo.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) iv_background.getLayoutParams();
		// The background covers five sevenths of the height and four fifths of the width, e.g. 771
		// by 1536 on a 1080 by 1920 screen.
		params.height = device_h * 5 / 7;
		params.width = device_w * 4 / 5;
		iv_background.setLayoutParams(params);
		
		/**set version**/
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, R.id.iv_Logo_setting);
		// The negative margin pulls the version text up so it overlaps the bottom edge of the
		// logo.
		params.topMargin=-DensityUtil.px41080p(this, 70);
		tv_version.setLayoutParams(params);
		tv_version.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this, 30));
		tv_version.setGravity(Gravity.CENTER_HORIZONTAL);
		
		tv_version.setText(getVersionName(this));
		
		/* set 按钮提示区域*/
		ll_return_setting.setFocusable(true);	
		// One square size is shared by the four tip icons, and the same params object is given to
		// all four.
		tem = DensityUtil.px41080p(SettingActivity.this, 40);
		lparams = new LinearLayout.LayoutParams(tem, tem);
		lparams.gravity=Gravity.CENTER_VERTICAL;
		iv_tipsOk.setLayoutParams(lparams);
		iv_tipsReturn.setLayoutParams(lparams);
		iv_tipsLeft.setLayoutParams(lparams);
		iv_tipsRight.setLayoutParams(lparams);
		
		// The tip labels share one params object with the icon height and equal side margins.
		lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tem);
		lparams.gravity=Gravity.CENTER_VERTICAL;
		lparams.leftMargin = DensityUtil.px41080p(SettingActivity.this, 10);
		lparams.rightMargin = DensityUtil.px41080p(SettingActivity.this, 10);
		tv_tipsDivide.setLayoutParams(lparams);
		tv_tipsOr.setLayoutParams(lparams);
		tv_tipsReturn.setLayoutParams(lparams);
		tv_tipsSelect.setLayoutParams(lparams);
		
		tv_tipsReturn.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this,30));
		tv_tipsSelect.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this,30));
		tv_tipsDivide.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this,30));
		tv_tipsOr.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this,30));
		
		tem = DensityUtil.px41080p(SettingActivity.this, 60);
		params = (RelativeLayout.LayoutParams) tv_copyRight.getLayoutParams();
		params.height = tem;
		tv_copyRight.setLayoutParams(params);
		tv_copyRight.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this,20));
		
		/** 
		 * settingZone
		 * center
		 * */
		params = new RelativeLayout.LayoutParams(device_w*4/5, LayoutParams.WRAP_CONTENT);
		// The settings zone sits below the version text and is as wide as the background image.
		params.addRule(RelativeLayout.BELOW, R.id.tv_settingVersion);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=DensityUtil.px41080p(SettingActivity.this, 40);
		ll_settingZone.setLayoutParams(params);
		
		/***********************************子选项***********************************************/
		rl_itemAutoAccelerate = new RelativeLayout(this);
		// The ids 301, 302, 304 and 305 are what the setNextFocus calls below refer to, so each
		// row needs its own id before focus is wired.
		rl_itemAutoAccelerate.setId(301);
		rl_itemAutoAccelerate.setOnFocusChangeListener(this);
		rl_itemAutoAccelerate.setFocusable(true);
		rl_itemAutoAccelerate.setOnClickListener(this);
		
		// addSettingButtonView adds children in a fixed order: triangle at 0, name at 1, detail at
		// 2, and then the switch or value text at 3, which is why the indices below are used.
		addSettingButtonView(rl_itemAutoAccelerate,true,setting_acceletate,"sb_autoAccelerate",false,false);
		
		// The accelerate row is the one given focus first, so its triangle is shown at once.
		if (rl_itemAutoAccelerate.getChildAt(0) instanceof ImageView) {
			iv_trangleAccelerate = (ImageView)rl_itemAutoAccelerate.getChildAt(0);
			iv_trangleAccelerate.setVisibility(View.VISIBLE);
		}
		if (rl_itemAutoAccelerate.getChildAt(1) instanceof TextView) {
			tv_titleAccelerate = (TextView) rl_itemAutoAccelerate.getChildAt(1);
		}
		
		if (rl_itemAutoAccelerate.getChildAt(2) instanceof TextView) {
			tv_subtitleAccelerate = (TextView) rl_itemAutoAccelerate.getChildAt(2);
		}
		
		if (rl_itemAutoAccelerate.getChildAt(3) instanceof SwithButton) {
			sb_accelerate=(SwithButton)rl_itemAutoAccelerate.getChildAt(3);
		}
		
		/***********************************子选项***********************************************/
		rl_itemAutoCleanApk = new RelativeLayout(this);
		rl_itemAutoCleanApk.setId(302);
		rl_itemAutoCleanApk.setOnFocusChangeListener(this);
		rl_itemAutoCleanApk.setFocusable(true);
		rl_itemAutoCleanApk.setOnClickListener(this);
		
		addSettingButtonView(rl_itemAutoCleanApk,true,setting_cleanApk,"sb_autoCleanApk",false,false);
		
		if (rl_itemAutoCleanApk.getChildAt(0) instanceof ImageView) {
			iv_trangleCleanApk = (ImageView)rl_itemAutoCleanApk.getChildAt(0);
		}
		if (rl_itemAutoCleanApk.getChildAt(1) instanceof TextView) {
			tv_titleCleanApk = (TextView) rl_itemAutoCleanApk.getChildAt(1);
		}
		
		if (rl_itemAutoCleanApk.getChildAt(2) instanceof TextView) {
			tv_subtitleCleanApk = (TextView) rl_itemAutoCleanApk.getChildAt(2);
		}
		
		if (rl_itemAutoCleanApk.getChildAt(3) instanceof SwithButton) {
			sb_cleanApk=(SwithButton)rl_itemAutoCleanApk.getChildAt(3);
		}
		
		
		
		/***********************************子选项***********************************************/
		rl_itemLanguage = new RelativeLayout(this);
		rl_itemLanguage.setId(304);
		rl_itemLanguage.setOnFocusChangeListener(this);
		rl_itemLanguage.setFocusable(true);
		rl_itemLanguage.setOnClickListener(this);
		
		// The language row has no switch; its child 3 is the value text that setLanguage fills,
		// and its child 2 detail text is not kept.
		addSettingButtonView(rl_itemLanguage,false,false,null,true,false);
		
		if (rl_itemLanguage.getChildAt(0) instanceof ImageView) {
			iv_trangleLanguage = (ImageView)rl_itemLanguage.getChildAt(0);
		}
		
		if (rl_itemLanguage.getChildAt(1) instanceof TextView) {
			tv_titleLanguage = (TextView) rl_itemLanguage.getChildAt(1);
		}
		
		
		if (rl_itemLanguage.getChildAt(3) instanceof TextView) {
			tv_language = (TextView) rl_itemLanguage.getChildAt(3);
		}
		
		/*****************************************子选项****************************************************/
		rl_itemQRCode = new RelativeLayout(this);
		rl_itemQRCode.setId(305);
		rl_itemQRCode.setOnFocusChangeListener(this);
		rl_itemQRCode.setFocusable(true);
		rl_itemQRCode.setOnClickListener(this);
		
		// Only the last row passes true for the closing divider, so the zone ends with a line
		// under the QR row.
		addSettingButtonView(rl_itemQRCode,false,false,null,false,true);
		
		if (rl_itemQRCode.getChildAt(0) instanceof ImageView) {
			iv_trangleQRCode = (ImageView)rl_itemQRCode.getChildAt(0);
		}
		
		if (rl_itemQRCode.getChildAt(1) instanceof TextView) {
			tv_titleQRCode = (TextView) rl_itemQRCode.getChildAt(1);
		}
		
		
		if (rl_itemQRCode.getChildAt(2) instanceof TextView) {
			tv_subtitleQRCode = (TextView) rl_itemQRCode.getChildAt(2);
		}
		
		/***********************************子选项***********************************************/
		
		/****获取焦点***/
		rl_itemAutoAccelerate.requestFocus();
		// Together with the calls below this builds a vertical loop: down goes accelerate, clean
		// apk, language, QR and back to accelerate, and up goes the reverse way.
		rl_itemAutoAccelerate.setNextFocusDownId(rl_itemAutoCleanApk.getId());
		rl_itemAutoAccelerate.setNextFocusUpId(rl_itemQRCode.getId());
		rl_itemAutoCleanApk.setNextFocusUpId(rl_itemAutoAccelerate.getId());
		rl_itemQRCode.setNextFocusDownId(rl_itemAutoAccelerate.getId());
		
		// Starting look is set by hand: full opacity and a visible subtitle for the focused row,
		// half opacity and hidden subtitles for the rest.
		rl_itemAutoAccelerate.setAlpha((float) 1);
		if(tv_subtitleAccelerate != null){
			tv_subtitleAccelerate.setVisibility(View.VISIBLE);
		}
		
		rl_itemAutoCleanApk.setNextFocusDownId(rl_itemLanguage.getId());
		rl_itemLanguage.setNextFocusDownId(rl_itemQRCode.getId());
		rl_itemQRCode.setNextFocusUpId(rl_itemLanguage.getId());
		rl_itemLanguage.setNextFocusUpId(rl_itemAutoCleanApk.getId());
		rl_itemAutoCleanApk.setAlpha((float) 0.5);
		if(tv_subtitleCleanApk != null){
			tv_subtitleCleanApk.setVisibility(View.INVISIBLE);
		}
		rl_itemQRCode.setAlpha((float) 0.5);
		if(tv_subtitleQRCode != null){
			tv_subtitleQRCode.setVisibility(View.INVISIBLE);
		}
		rl_itemLanguage.setAlpha((float)0.5);
		
		
		/**
		 * QRCode
		 * */
		iv_QRCode = new ImageView(this);
		iv_QRCode.setImageResource(R.drawable.iv_qrcode);
		params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(SettingActivity.this, 400),DensityUtil.px41080p(SettingActivity.this, 400));
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_settingZone);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iv_QRCode.setVisibility(View.GONE);
		rl_settingMain.addView(iv_QRCode, params);
		
		// The same two fade animations are shared by showQRCode and removeQRCode, which use them
		// in swapped roles.
		anim_bgAlphaOut = AnimationUtils.loadAnimation(this,
				R.anim.anim_fade_out);
		anim_bgAlphaIn = AnimationUtils.loadAnimation(this,
				R.anim.anim_fade_in);
	}
	/**设置语言**/
	private void setLanguage(int Language) {
		
		// switchText loads the strings for the given index into languageManager's text fields,
		// which the lines below copy into the views.
		languageManager.switchText(Language);
		if (tv_titleAccelerate != null) {
			tv_titleAccelerate.setText(languageManager.text_titleAccelerate);
		}
		if (tv_subtitleAccelerate != null) {
			tv_subtitleAccelerate.setText(languageManager.text_subtitleAccelerate);
		}
		if (tv_titleCleanApk != null) {
			tv_titleCleanApk.setText(languageManager.text_titleCleanApk);
		}
		// The clean-apk subtitle depends on the switch: the text ending in 1 when it is on, the
		// one ending in 0 otherwise.
		if (sb_cleanApk!=null&&sb_cleanApk.getState()&&tv_subtitleCleanApk != null) {
			tv_subtitleCleanApk.setText(languageManager.text_subtitleCleanApk1);
		}else{
			tv_subtitleCleanApk.setText(languageManager.text_subtilteCleanApk0);
		}
		if (tv_titleQRCode != null) {
			tv_titleQRCode.setText(languageManager.text_titleQRCode);
		}
		if (tv_subtitleQRCode != null) {
			tv_subtitleQRCode.setText(languageManager.text_subtitleQRCode);
		}
		if (tv_titleLanguage != null) {
			tv_titleLanguage.setText(languageManager.text_titleLanguage);
		}
		if (tv_language != null) {
			tv_language.setText(languageManager.text_language);
		}
		
		
		tv_tipsOr.setText(languageManager.text_btnOr);
		tv_tipsReturn.setText(languageManager.text_btnExit);
		tv_tipsSelect.setText(languageManager.text_btnSelect);
		tv_copyRight.setText(languageManager.text_copyRight);
		// Indices 0, 1 and 2 pick the cn, en and tw logos; any other value leaves the logo as it
		// is.
		switch(Language){
			case 0:iv_logo.setImageResource(R.drawable.iv_setting_logo_cn);break;
			case 1:iv_logo.setImageResource(R.drawable.iv_setting_logo_en);break;
			case 2:iv_logo.setImageResource(R.drawable.iv_setting_logo_tw);break;
		}
	}
	


	/**
	 * 开关按钮设置
	 * @param isSB 是否有开关
	 * @param state 开关初始状态 on--true off-false
	 * @param sbName 开关名称
	 * @param isTV 是否有内容插入Textview中
	 * @param isLong 是否在末尾添加分割线
	 * */
	private void addSettingButtonView(RelativeLayout rl,boolean isSB,boolean state,String sbName,boolean isTV,boolean isLong){
		
		// The row gets LinearLayout params because it is later added to ll_settingZone without
		// explicit params, and these set its height.
		lparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.px41080p(SettingActivity.this, 100));
		rl.setLayoutParams(lparams);
		
		//分割线
		ImageView iv_line = new ImageView(SettingActivity.this);
		iv_line.setBackgroundResource(R.drawable.iv_divideline);
		lparams = new LinearLayout.LayoutParams(DensityUtil.px41080p(SettingActivity.this, 1500),LayoutParams.WRAP_CONTENT);
		lparams.gravity=Gravity.CENTER_HORIZONTAL;
		ll_settingZone.addView(iv_line, lparams);
		
		ImageView iv_trangle = new ImageView(SettingActivity.this);
		iv_trangle.setVisibility(View.INVISIBLE);
		// The ids 201 and 202 repeat in every row, which is enough because RelativeLayout rules
		// only look up ids among the children of the same row.
		iv_trangle.setId(201);
		iv_trangle.setBackgroundResource(R.drawable.iv_trangle);
		params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(SettingActivity.this, 20), DensityUtil.px41080p(SettingActivity.this, 30));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin=DensityUtil.px41080p(SettingActivity.this, 100);
		// The triangle starts invisible; onFocusChange shows it only while its row has focus.
		rl.addView(iv_trangle, params);
		
		//名字
		TextView tv_itemName = new TextView(SettingActivity.this);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF,iv_trangle.getId());
		params.leftMargin = DensityUtil.px41080p(SettingActivity.this, 50);
		rl.addView(tv_itemName, params);
		tv_itemName.setId(202);
		
		tv_itemName.setLayoutParams(params);
		tv_itemName.setTextColor(Color.WHITE);
		tv_itemName.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this, 40));
		
		//细节
		TextView tv_itemDetail = new TextView(SettingActivity.this);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The detail text sits right of the name and shares its bottom edge, so both texts line up
		// on one baseline.
		params.addRule(RelativeLayout.RIGHT_OF,tv_itemName.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM,tv_itemName.getId());
		params.leftMargin = DensityUtil.px41080p(SettingActivity.this, 30);
		rl.addView(tv_itemDetail, params);
		tv_itemDetail.setLayoutParams(params);
		// Detail text is drawn at 60 percent opacity to set it apart from the row title.
		tv_itemDetail.setAlpha((float) 0.6);
		tv_itemDetail.setTextColor(Color.WHITE);
		tv_itemDetail.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this, 30));
		
		if(isSB){//设置开关
			// The switch keeps its own on or off state, which the key and click handlers read
			// through getState.
			SwithButton iv_switch = new SwithButton(this, state, sbName);

			params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(SettingActivity.this, 170), DensityUtil.px41080p(SettingActivity.this, 100));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = DensityUtil.px41080p(SettingActivity.this, 150);
			rl.addView(iv_switch, params);
		}
		
		if(isTV){//设置选择语言
			// The value text is left empty here; setLanguage writes the current language name into
			// it.
			TextView tv_content = new TextView(SettingActivity.this);
			
			params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(SettingActivity.this, 250), LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = DensityUtil.px41080p(SettingActivity.this, 100);
			rl.addView(tv_content, params);
			tv_content.setTextColor(Color.WHITE);
			tv_content.setGravity(Gravity.CENTER);
			tv_content.setTextSize(DensityUtil.px2dip41080p(SettingActivity.this, 40));
		}
		
		// The row is added only after all its children, so the divider always comes before the
		// row.
		ll_settingZone.addView(rl);
		
		if(isLong){
			ImageView iv_line1 = new ImageView(SettingActivity.this);
			iv_line1.setBackgroundResource(R.drawable.iv_divideline);
			lparams = new LinearLayout.LayoutParams(DensityUtil.px41080p(SettingActivity.this, 1500),LayoutParams.WRAP_CONTENT);
			lparams.gravity=Gravity.CENTER_HORIZONTAL;
			ll_settingZone.addView(iv_line1, lparams);
		}
		
	}
	
	//来回切换语言
	private void changeLanguage(boolean right){
		// Logs one analytics event for every language change.
		MobclickAgent.onEvent(this, "setting_language");		
		// Right steps 0 to 2 to 1 to 0 and left steps 0 to 1 to 2 to 0, so both keys cycle through
		// the three languages in opposite directions; other values are left unchanged.
		switch (language) {
		case 0://cn
			if (right) {
				language = 2;
			}else{
				language = 1;
			}
			break;
		case 1://en
			if (right) {
				language = 0;
			}else{
				language = 2;
			}
			break;
		case 2://tw
			if (right) {
				language = 1;
			}else{
				language = 0;
			}
			break;

		default:
			break;
		}
		// The texts and logo are redrawn at once; the chosen index is stored only when saveState
		// runs on exit.
		setLanguage(language);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, left and right are always consumed; other keys reach the default handling only
		// while the QR image is hidden.
		boolean returnkey=true;
		switch (keyCode) {				
		case KeyEvent.KEYCODE_BACK:
			// Back first closes the QR overlay if it is shown, and only leaves the screen when it
			// is not.
			if (!isQRCodeOn) {
				exit();
			}else{
				removeQRCode();
			}
			break;
		// Left means off: a switch is toggled only when it is currently on, so repeated presses
		// keep it off.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (!isQRCodeOn) {
				
				if (rl_itemAutoAccelerate!=null&&rl_itemAutoAccelerate.isFocused()) {
						if (sb_accelerate!=null&&sb_accelerate.getState()) {
							sb_accelerate.onClick();
							return true;
						}
				}else if (rl_itemAutoCleanApk.isFocused()) {
					if (sb_cleanApk!=null&&sb_cleanApk.getState()) {
						sb_cleanApk.onClick();
						// The clean-apk subtitle is updated by hand because toggling the switch
						// does not change it.
						tv_subtitleCleanApk.setText(languageManager.text_subtilteCleanApk0);
					}
				}else if(rl_itemLanguage.isFocused()){
					changeLanguage(false);
				}
			}
			break;
		// Right means on: a switch is toggled only when it is currently off.
		case KeyEvent.KEYCODE_DPAD_RIGHT:		
			if (!isQRCodeOn) {
				if (rl_itemAutoAccelerate!=null&&rl_itemAutoAccelerate.isFocused()) {
						if (sb_accelerate!=null&&!sb_accelerate.getState()) {
							sb_accelerate.onClick();
						}
				
				}else if (rl_itemAutoCleanApk.isFocused()) {
					if (sb_cleanApk!=null&&tv_subtitleCleanApk!=null&&!sb_cleanApk.getState()) {
						sb_cleanApk.onClick();
					}
					// The on subtitle is set whether or not the switch was toggled, since after
					// this press the switch is on.
					tv_subtitleCleanApk.setText(languageManager.text_subtitleCleanApk1);
				}else if(rl_itemLanguage.isFocused()){
					changeLanguage(true);
				}
			}
			break;
		default:
			// While the QR image is shown, every other key is swallowed.
			if (!isQRCodeOn) {
				returnkey=super.onKeyDown(keyCode, event);//默认处理系统自带方法
			}
			break;
		}
		return returnkey;
	}
	/******************************************************************************************************/
	
	private boolean isQRCodeOn = false;
	private RelativeLayout rl_itemAutoAccelerate=null;
	private RelativeLayout rl_itemAutoCleanApk=null;
	private RelativeLayout rl_itemLanguage=null;
	
	private RelativeLayout rl_itemQRCode=null;
	private ImageView iv_QRCode=null;
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus changes are matched against each row; the focused row is fully opaque with its
		// triangle and subtitle shown, and a row that loses focus drops to 0.4 with both hidden.
		if (v.equals(rl_itemAutoAccelerate)) {		
			if (hasFocus) {
				rl_itemAutoAccelerate.setAlpha((float) 1);
				if (iv_trangleAccelerate!=null) {
					iv_trangleAccelerate.setVisibility(View.VISIBLE);
				}
				if(tv_subtitleAccelerate != null){
					tv_subtitleAccelerate.setVisibility(View.VISIBLE);
				}
			
			}else{
				rl_itemAutoAccelerate.setAlpha((float) 0.4);
				if (iv_trangleAccelerate!=null) {
					iv_trangleAccelerate.setVisibility(View.INVISIBLE);
				}
				if(tv_subtitleAccelerate != null ){
					tv_subtitleAccelerate.setVisibility(View.INVISIBLE);
				}				
			}
		
		}else if(v.equals(rl_itemAutoCleanApk)){
				
			if (hasFocus) {
				rl_itemAutoCleanApk.setAlpha((float) 1);
				if (iv_trangleCleanApk!=null) {
					iv_trangleCleanApk.setVisibility(View.VISIBLE);
				}
				if(tv_subtitleCleanApk != null){
					tv_subtitleCleanApk.setVisibility(View.VISIBLE);
				}
				
			}else{
				rl_itemAutoCleanApk.setAlpha((float) 0.4);
				if (iv_trangleCleanApk!=null) {
					iv_trangleCleanApk.setVisibility(View.INVISIBLE);
				}
				if(tv_subtitleCleanApk != null){
					tv_subtitleCleanApk.setVisibility(View.INVISIBLE);
				}
			}
		
		}else if (v.equals(rl_itemQRCode)) {
		
			if (hasFocus) {
				rl_itemQRCode.setAlpha((float) 1.0);
				if (iv_trangleQRCode!=null) {
					iv_trangleQRCode.setVisibility(View.VISIBLE);
				}
				if(tv_subtitleQRCode != null){
					tv_subtitleQRCode.setVisibility(View.VISIBLE);
				}
				
			}else{
				rl_itemQRCode.setAlpha((float) 0.4);
				if (iv_trangleQRCode!=null) {
					iv_trangleQRCode.setVisibility(View.INVISIBLE);
				}
				if(tv_subtitleQRCode != null ){
					tv_subtitleQRCode.setVisibility(View.INVISIBLE);
				}
			}
		
		}else if(v.equals(rl_itemLanguage)){
			// The language row has no subtitle to toggle, only its triangle and opacity.
			if (hasFocus) {
				if (iv_trangleLanguage!=null) {
					iv_trangleLanguage.setVisibility(View.VISIBLE);
				}
				rl_itemLanguage.setAlpha((float)1.0);
			}else{
				if (iv_trangleLanguage!=null) {
					iv_trangleLanguage.setVisibility(View.INVISIBLE);
				}
				rl_itemLanguage.setAlpha((float)0.4);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
	
		// While the QR image is shown, the only click that does anything is on ll_return_setting,
		// which closes it.
		if (!isQRCodeOn) {
			if(v.equals(rl_itemAutoAccelerate)){
				
					if (sb_accelerate!=null) {
						sb_accelerate.onClick();
					}
			}else if (v.equals(rl_itemAutoCleanApk)) {
				
					// A click toggles the clean-apk switch, and the subtitle is chosen from the
					// new state: on shows the text ending in 1, off the one ending in 0.
					if (sb_cleanApk!=null) {
						sb_cleanApk.onClick();
						if (sb_cleanApk.getState()) {
							tv_subtitleCleanApk.setText(languageManager.text_subtitleCleanApk1);
						}else{
							tv_subtitleCleanApk.setText(languageManager.text_subtilteCleanApk0);
						}
					}
			}else if (v.equals(rl_itemQRCode)) {
					if (!isQRCodeOn) {
						showQRCode();
					}	
			}else if (v.equals(rl_itemLanguage)) {
					// A click on the language row always steps the language in the same direction
					// as the right key.
					changeLanguage(true);
			}else if (v.equals(ll_return_setting)) {
				exit();
			}
		}else{
			if (v.equals(ll_return_setting)) {
				removeQRCode();
			}
		}
	}
	
	private void showQRCode(){
		// The flag is set before the animations so that keys and clicks during the fade already
		// act on the overlay.
		isQRCodeOn = true;
		iv_QRCode.setVisibility(View.VISIBLE);
		// The settings zone fades out while the QR image fades in.
		ll_settingZone.startAnimation(anim_bgAlphaOut);
		iv_QRCode.startAnimation(anim_bgAlphaIn);
	}
	private void removeQRCode(){
		// Reverses showQRCode: the settings zone fades back in and the QR image fades out.
		isQRCodeOn = false;
		ll_settingZone.startAnimation(anim_bgAlphaIn);
		iv_QRCode.startAnimation(anim_bgAlphaOut);
	}
	
	/**
	 * Shared listener; only the end of the exit animation matters, and the other callbacks are
	 * empty.
	 */
	Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Compared with the animation built in exit, so only that animation ends the process.
			if (animation.equals(anim_tvoff)) {
				System.exit(0);
			}
		}
	};
	/*
	 * exit
	 * */
	private void exit(){
		// Settings are saved and broadcast before the animation starts, since the process ends
		// when it finishes.
		saveState();
		// A new exit animation is made on each call and kept in anim_tvoff so the listener can
		// recognise it.
		anim_tvoff = new AnimationTVOff();
		anim_tvoff.setAnimationListener(mAnimationListener);
		rl_settingMain.startAnimation(anim_tvoff);		
	}
	
	/**
	 * This returns versionName, the text shown under the logo.
	 */
	private String getVersionName(Context context) {

		// The version is read from the package manager for this app's own package name.
		PackageManager pm = context.getPackageManager();// context为当前Activity上下文
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// String.valueOf turns a null versionName into the text null rather than throwing.
		return String.valueOf(pi.versionName);
	}
	
	/*
	 * 保存设置状态
	 * */
	private void saveState(){
		// Each value is written under the same SETTING_INFO key that UiInit reads, so the switches
		// come back in the same state next time.
		if (sb_cleanApk!=null) {
			SharedPreUtils.updateBoolean(SettingActivity.this, "SETTING_INFO", "IsAutoCleanApkEnable",
					sb_cleanApk.getState());//是否自动清理安装包
		}
		
		SharedPreUtils.updateInt(SettingActivity.this, "SETTING_INFO", "DefaultLanguage",
				language);//默认语言
		if (sb_accelerate!=null) {
			SharedPreUtils.updateBoolean(SettingActivity.this, "SETTING_INFO", "IsAutoAcceletateEnable",
					sb_accelerate.getState());//是否自动加速
			
			// The SETTING_REFRESH broadcast carries the accelerate state and is sent only when
			// that switch exists.
			Intent i = new Intent("SETTING_REFRESH");
			i.putExtra("IsAutoAcceletateEnable", sb_accelerate.getState());
			sendBroadcast(i);
		}
	}

	
		
}
