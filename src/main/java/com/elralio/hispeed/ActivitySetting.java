/*
 * Shows a settings grid for a remote-driven screen and keeps the user's choices in memory while
 * the page is open, writing them out only when the back key closes it. initUI binds the annotated
 * views, sizes them and builds the SettingBean rows from stored preferences. Clicks, selection
 * changes and D-pad keys then edit those beans and refresh the adapter. A language change rewrites
 * every visible text through LanguageManager. The ignore-list and feedback views are popups built
 * on first use and reused afterwards. On back, saveSetting persists changed values before a
 * closing animation ends the process.
 */
package com.elralio.hispeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.hispeed.adapter.SettingAdapter;
import com.elralio.hispeed.adapter.UserIgnoreAdapter;
import com.elralio.hispeed.bean.SettingBean;
import com.elralio.hispeed.bean.UserIgnoreAppBean;
import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.database.UserIgnoreListInfo;
import com.elralio.hispeed.manager.LanguageManager;
import com.elralio.hispeed.ui.AnimationTVOff;
import com.elralio.hispeed.ui.DensityUtil;
import com.elralio.hispeed.utils.LayoutParamsSetter;
import com.elralio.hispeed.utils.LayoutUtils;
import com.elralio.hispeed.utils.PackageUtils;
import com.elralio.hispeed.utils.SharedPrefreUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 设置页面
 */
public class ActivitySetting extends Activity {

	/**
	 * These views are filled by ViewUtils.inject in initUI and stay null before that call, so
	 * nothing may touch them earlier.
	 */
	@ViewInject(R.id.rl_setting_parent)
	private RelativeLayout rl_parent;
	@ViewInject(R.id.iv_setting_tips_ok)
	private ImageView iv_tips_ok;
	@ViewInject(R.id.iv_setting_tips_left)
	private ImageView iv_tips_left;
	@ViewInject(R.id.iv_setting_tips_right)
	private ImageView iv_tips_right;
	@ViewInject(R.id.iv_setting_tips_return)
	private ImageView iv_tips_return;
	@ViewInject(R.id.tv_setting_tips_exit)
	private TextView tv_tips_exit;
	@ViewInject(R.id.tv_setting_tips_openclose)
	private TextView tv_tips_openclose;
	@ViewInject(R.id.tv_setting_tips_or)
	private TextView tv_tips_or;
	@ViewInject(R.id.tv_setting_version)
	private TextView tv_version;
	@ViewInject(R.id.tv_setting_copyright)
	private TextView tv_copyright;
	@ViewInject(R.id.iv_setting_logo)
	private ImageView iv_logo;
	@ViewInject(R.id.iv_setting_underlayment)
	private ImageView iv_underlayment;
	@ViewInject(R.id.lv_setting)
	private GridView lv_setting;
	@ViewInject(R.id.rl_setting_settingzone)
	private RelativeLayout rl_settingzone;

	/**
	 * Source of every localized string shown here; after switchText runs, reading its text fields
	 * gives the texts of the chosen language.
	 */
	private LanguageManager lanManager;

	/**
	 * Index into mDataList of the row the selection listener last marked as selected; it starts at
	 * 0, the first row, and the key handler acts on this row.
	 */
	private int currentPosition = 0;
	private Context mContext;
	/**
	 * Language code being shown; it starts from LanguageManager, is cycled by changeLanguage and
	 * is persisted only by saveSetting.
	 */
	private int defaultLanguage;
	private ArrayList<SettingBean> mDataList;
	private SettingAdapter mAdapter;
	/**
	 * Built lazily by initIgnoreList and kept for the activity's life, so the app list inside it
	 * is gathered only on the first opening.
	 */
	private PopupWindow pw_ignore;
	private PopupWindow pw_feedback;
	/**
	 * Rows of the ignore popup; they exist only once initIgnoreList has run, which is also the
	 * only place isIgnoreListChanged can become true.
	 */
	private ArrayList<UserIgnoreAppBean> iDataList;
	private UserIgnoreAdapter iAdapter;
	private GridView lv_ignore;
	/**
	 * Set by a click in the ignore popup; saveSetting rewrites the stored ignore list only when it
	 * is true.
	 */
	private boolean isIgnoreListChanged = false;
	/**
	 * Scratch holder shared by every layout callback in initUI; each callback overwrites it, so
	 * its value only means something inside the callback that set it.
	 */
	private RelativeLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be set before initUI, because ViewUtils.inject looks the annotated views
		// up in it.
		setContentView(R.layout.layout_setting);
		mContext = this;

		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both analytics agents are told about resume here and about pause in onPause, keeping
		// their session calls paired.
		ElralioAnalysisAgent.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ElralioAnalysisAgent.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initUI() {
		// Binding must come first, since every statement below reads an injected view.
		ViewUtils.inject(this);
		// 初始化语言
		lanManager = new LanguageManager(mContext);
		// Starting language code, later cycled by changeLanguage and compared with the stored one
		// in saveSetting.
		defaultLanguage = lanManager.language;

		// Each call sizes one view and may pass a callback that receives its layout params to add
		// margins or set text.
		LayoutUtils.setViewGetParams(mContext, iv_underlayment, false, 1500, false, 750, null);
		LayoutUtils.setViewGetParams(mContext, iv_logo, false, 320, false, 320, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				// The cast assumes the params handed to the callback are RelativeLayout ones.
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.topMargin = DensityUtil.px41080p(mContext, 10);

			}
		});
		LayoutUtils.setViewGetParams(mContext, tv_version, true, -2, true, -2, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				// The version text comes from the package manager, not from LanguageManager, so
				// language switches leave it unchanged.
				tv_version.setText(getVersionName(mContext));
				tv_version.setTextSize(DensityUtil.px2dip41080p(mContext, 30));
			}
		});
		LayoutUtils.setViewGetParams(mContext, rl_settingzone, false, 1500, false, 400, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.topMargin = DensityUtil.px41080p(mContext, 80);

			}
		});
		LayoutUtils.setViewGetParams(mContext, iv_tips_ok, false, 40, false, 40, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.topMargin = DensityUtil.px41080p(mContext, 20);

			}
		});
		LayoutUtils.setViewGetParams(mContext, iv_tips_right, false, 40, false, 40, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.leftMargin = DensityUtil.px41080p(mContext, 20);

			}
		});
		LayoutUtils.setViewGetParams(mContext, iv_tips_left, false, 40, false, 40, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.leftMargin = DensityUtil.px41080p(mContext, 15);

			}
		});
		LayoutUtils.setViewGetParams(mContext, iv_tips_return, false, 40, false, 40, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.leftMargin = DensityUtil.px41080p(mContext, 40);

			}
		});
		LayoutUtils.setViewGetParams(mContext, tv_tips_or, true, -2, true, -2, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.leftMargin = DensityUtil.px41080p(mContext, 20);
				params.topMargin = DensityUtil.px41080p(mContext, 18);
				tv_tips_or.setTextSize(DensityUtil.px2dip41080p(mContext, 30));
				tv_tips_or.setText(lanManager.text_btnOr);
			}
		});
		LayoutUtils.setViewGetParams(mContext, tv_tips_openclose, true, -2, true, -2, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.leftMargin = DensityUtil.px41080p(mContext, 20);
				tv_tips_openclose.setTextSize(DensityUtil.px2dip41080p(mContext, 30));
				tv_tips_openclose.setText(lanManager.text_btnSelect);
			}
		});
		LayoutUtils.setViewGetParams(mContext, tv_tips_exit, true, -2, true, -2, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
				params = (RelativeLayout.LayoutParams) layoutParams;
				params.leftMargin = DensityUtil.px41080p(mContext, 20);
				tv_tips_exit.setTextSize(DensityUtil.px2dip41080p(mContext, 30));
				tv_tips_exit.setText(lanManager.text_btnExit);

			}
		});

		LayoutUtils.setViewGetParams(mContext, tv_copyright, true, -1, false, 60, null);
		tv_copyright.setText(lanManager.text_copyRight);
		tv_copyright.setTextSize(DensityUtil.px2dip41080p(mContext, 20));

		// Must run after lanManager and the tip views exist, since it calls setLanguage, which
		// writes to them.
		initSettingList();
	}

	/**
	 * 初始化设置页面列表
	 */
	private void initSettingList() {
		// The row ids 0 to 6 set here are what the click handler, setLanguage, saveSetting and
		// onKeyDown switch on, so a new row needs a case in each.
		mDataList = new ArrayList<SettingBean>();

		// Each preference is read with default true, the same default saveSetting uses, so a key
		// never written counts as on in both places.
		boolean isAutoAcclerate = SharedPrefreUtils.getBoolean(mContext, "IsAutoAcceletateEnable", true);
		// Type 1 marks the on/off rows 0 to 3; onKeyDown only changes the checked state of rows of
		// that type.
		SettingBean accelerateBean = new SettingBean(0, lanManager.text_titleAccelerate, lanManager.text_subtitleAccelerate, 1, isAutoAcclerate, "", true);
		mDataList.add(accelerateBean);

		boolean isMaxClean = SharedPrefreUtils.getBoolean(mContext, "IsMaxCleanModeEnable", true);
		SettingBean superModeBean = new SettingBean(1, lanManager.text_titleSuperMode, lanManager.text_subtitleSuperMode, 1, isMaxClean, "", false);
		mDataList.add(superModeBean);

		boolean isSpeedGames = SharedPrefreUtils.getBoolean(mContext, "IsSpeedGamesEnable", true);
		SettingBean gameBean = new SettingBean(2, lanManager.text_titleGame, lanManager.text_subtitleGame, 1, isSpeedGames, "", false);
		mDataList.add(gameBean);

		boolean isCleanApks = SharedPrefreUtils.getBoolean(mContext, "IsAutoCleanApkEnable", true);
		// The clean-APK subtitle follows the switch: checked shows text_subtitleCleanApk1,
		// unchecked shows text_subtitleCleanApk0.
		String subtitle = isCleanApks ? lanManager.text_subtitleCleanApk1 : lanManager.text_subtitleCleanApk0;
		SettingBean cleanApkBean = new SettingBean(3, lanManager.text_titleCleanApk, subtitle, 1, isCleanApks, "", false);
		mDataList.add(cleanApkBean);

		// The language row carries its current language name in the text slot rather than a
		// subtitle, and setLanguage updates that slot.
		SettingBean languageBean = new SettingBean(4, lanManager.text_titleLanguage, "", 0, false, lanManager.text_language, false);
		mDataList.add(languageBean);

		SettingBean ignoreListBean = new SettingBean(5, lanManager.text_titleIgnoreList, lanManager.text_subtitleIgnoreList, 0, false, "", false);
		mDataList.add(ignoreListBean);

		SettingBean qrCodeBean = new SettingBean(6, lanManager.text_titleQRCode, lanManager.text_subtitleQRCode, 0, false, "", false);
		mDataList.add(qrCodeBean);

		// 初始化语言显示
		setLanguage(defaultLanguage);
		// The adapter is created after setLanguage so that its first draw already shows the texts
		// of the starting language.
		mAdapter = new SettingAdapter(mContext, mDataList);
		lv_setting.setAdapter(mAdapter);
		lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dispatch is by the bean's id, not by position, so reordering the list keeps each
				// action attached to its row.
				SettingBean bean = mDataList.get(position);
				switch (bean.getId()) {
					case 3:
						// 清除apk还需更新副标题，之后继续切换选中状态
						String str = !bean.isChecked() ? lanManager.text_subtitleCleanApk1 : lanManager.text_subtitleCleanApk0;
						bean.setSubtile(str);

					// Case 3 falls through to here and toggles like rows 0 to 2; its subtitle was
					// chosen from the old state, so an unchecked row gets text_subtitleCleanApk1
					// as it becomes checked.
					case 0:
					case 1:
					case 2:
						bean.setChecked(!bean.isChecked());
						break;
					case 4:
						changeLanguage(true);
						break;
					case 5:
						showIgnoreList();
						break;
					case 6:
						showFeedback();
						break;
					default:
						break;
				}

				// A single refresh after any branch redraws toggles, subtitles and language texts.
				mAdapter.notifyDataSetChanged();
			}
		});
		lv_setting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The old row's flag is cleared before the new one is marked, so at most one bean
				// is selected at a time.
				if (currentPosition >= 0) {
					mDataList.get(currentPosition).setSelected(false);
				}

				currentPosition = position;
				mDataList.get(currentPosition).setSelected(true);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * 获取当前版本名称
	 * 
	 * @return String
	 */
	private String getVersionName(Context context) {
		// Reads the versionName declared for this app's own package; flag 0 asks for no extra
		// package data.
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return String.valueOf(pi.versionName);
	}

	/**
	 * 切换语言，0表示中国，1表示美国，2表示台湾
	 * 
	 * @param right
	 *            是否向右切换
	 */
	private void changeLanguage(boolean right) {
		MobclickAgent.onEvent(mContext, "setting_language");
		// Right moves 0 to 2 to 1 to 0, left moves 0 to 1 to 2 to 0; a code outside 0 to 2 is left
		// unchanged.
		switch (defaultLanguage) {
			case 0:
				defaultLanguage = right ? 2 : 1;
				break;
			case 1:
				defaultLanguage = right ? 0 : 2;
				break;
			case 2:
				defaultLanguage = right ? 1 : 0;
				break;
			default:
				break;
		}
		// Only the in-memory code changes here; the new value reaches preferences when saveSetting
		// runs on exit.
		setLanguage(defaultLanguage);

	}

	private void setLanguage(int language) {
		// switchText must run first, since every text read below comes from the manager's fields.
		lanManager.switchText(language);

		switch (language) {
			case 0:
				iv_logo.setImageResource(R.drawable.iv_setting_logo_cn);
				break;
			case 1:
				iv_logo.setImageResource(R.drawable.iv_setting_logo_en);
				break;
			case 2:
				iv_logo.setImageResource(R.drawable.iv_setting_logo_tw);
				break;
			// An unknown code keeps the current logo but still refreshes the texts below.
			default:
				break;
		}

		// 下面的提示符号
		tv_tips_or.setText(lanManager.text_btnOr);
		tv_tips_openclose.setText(lanManager.text_btnSelect);
		tv_tips_exit.setText(lanManager.text_btnExit);
		// 版权
		tv_copyright.setText(lanManager.text_copyRight);

		// Only bean fields are updated here; callers refresh the adapter themselves, as the click
		// handler and onKeyDown do after changeLanguage.
		for (SettingBean bean : mDataList) {
			switch (bean.getId()) {
				case 0:
					bean.setTitle(lanManager.text_titleAccelerate);
					bean.setSubtile(lanManager.text_subtitleAccelerate);
					break;
				case 1:
					bean.setTitle(lanManager.text_titleSuperMode);
					bean.setSubtile(lanManager.text_subtitleSuperMode);
					break;
				case 2:
					bean.setTitle(lanManager.text_titleGame);
					bean.setSubtile(lanManager.text_subtitleGame);
					break;
				case 3:
					// As in the click handler, the clean-APK subtitle follows the checked flag,
					// now in the new language.
					String str = bean.isChecked() ? lanManager.text_subtitleCleanApk1 : lanManager.text_subtitleCleanApk0;
					bean.setTitle(lanManager.text_titleCleanApk);
					bean.setSubtile(str);
					break;
				case 4:
					bean.setTitle(lanManager.text_titleLanguage);
					bean.setText(lanManager.text_language);
					break;
				case 5:
					bean.setTitle(lanManager.text_titleIgnoreList);
					bean.setSubtile(lanManager.text_subtitleIgnoreList);
					break;
				case 6:
					bean.setTitle(lanManager.text_titleQRCode);
					bean.setSubtile(lanManager.text_subtitleQRCode);
					break;
				default:
					break;
			}
		}

	}

	private void saveSetting() {
		// Each value is compared with what is stored and written only when they differ, so an
		// untouched setting causes no write.
		for (SettingBean bean : mDataList) {
			switch (bean.getId()) {
				case 0:
					boolean savedValue = SharedPrefreUtils.getBoolean(mContext, "IsAutoAcceletateEnable", true);
					if (savedValue != bean.isChecked()) {
						SharedPrefreUtils.putBoolean(mContext, "IsAutoAcceletateEnable", bean.isChecked());
						// Only the auto-accelerate change is broadcast, as SETTING_REFRESH
						// carrying the new value; the other keys are just stored.
						sendBroadcast(new Intent("SETTING_REFRESH").putExtra("IsAutoAcceletateEnable", bean.isChecked()));
					}
					break;
				case 1:

					savedValue = SharedPrefreUtils.getBoolean(mContext, "IsMaxCleanModeEnable", true);
					if (savedValue != bean.isChecked()) {
						SharedPrefreUtils.putBoolean(mContext, "IsMaxCleanModeEnable", bean.isChecked());
					}
					break;
				case 2:

					savedValue = SharedPrefreUtils.getBoolean(mContext, "IsSpeedGamesEnable", true);
					if (savedValue != bean.isChecked()) {
						SharedPrefreUtils.putBoolean(mContext, "IsSpeedGamesEnable", bean.isChecked());
					}
					break;
				case 3:
					// 清除apk
					savedValue = SharedPrefreUtils.getBoolean(mContext, "IsAutoCleanApkEnable", true);
					if (savedValue != bean.isChecked()) {
						SharedPrefreUtils.putBoolean(mContext, "IsAutoCleanApkEnable", bean.isChecked());
					}
					break;
				case 4:
					// 默认语言
					int defaultLan = getDefaultLanguage(mContext);
					int language = SharedPrefreUtils.getInt(mContext, "DefaultLanguage", defaultLan);
					if (defaultLanguage != language) {
						SharedPrefreUtils.putInt(mContext, "DefaultLanguage", defaultLanguage);
					}
					break;
				case 5:

					// Skipped unless a row in the ignore popup was clicked, which also means
					// iDataList has been built.
					if (isIgnoreListChanged) {
						List<UserIgnoreListInfo> userInfoList = new ArrayList<UserIgnoreListInfo>();
						for (UserIgnoreAppBean b : iDataList) {
							if (b.isIgnored()) {
								UserIgnoreListInfo info = new UserIgnoreListInfo();
								info.setPackageName(b.getPackageName());
								userInfoList.add(info);

								// One analytics event is sent per ignored package on every save
								// that rewrites the list.
								MobclickAgent.onEvent(mContext, "user_white_list_app", b.getPackageName());

							}
						}
						// 保存到数据库
						DBOperateUtils.removeAllUserIgnoreListInfo(mContext);
						// This runs after removeAllUserIgnoreListInfo, so the table ends up
						// holding exactly the rows marked ignored; turning every row off leaves it
						// empty.
						DBOperateUtils.saveAllUserIgnoreListInfo(mContext, userInfoList);

					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 获得默认的地区
	 * 
	 * @param context
	 * @return int
	 */
	public int getDefaultLanguage(Context context) {
		// zh with country CN gives 0, zh with any other country gives 2 (e.g. zh_TW), and every
		// other language gives 1 (e.g. en_US).
		Locale loc = context.getResources().getConfiguration().locale;
		if (loc.getLanguage().equals("zh")) {
			return loc.getCountry().equals("CN") ? 0 : 2;
		} else {
			return 1;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys handled below return true, so the system takes no default action for them; other
		// keys go to the superclass.
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (currentPosition >= 0) {
					SettingBean bean = mDataList.get(currentPosition);
					// Left on the language row steps the language backwards, while right and
					// center step it forward.
					if (bean.getId() == 4) {
						changeLanguage(false);
						mAdapter.notifyDataSetChanged();
					}

					// Left only turns a toggle off and does nothing if it is already off; right,
					// below, only turns one on.
					if (bean.getType() == 1) {
						if (bean.isChecked()) {
							bean.setChecked(false);
							// The clean-APK row also swaps its subtitle to the unchecked text.
							if (bean.getId() == 3) {
								bean.setSubtile(lanManager.text_subtitleCleanApk0);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					return super.onKeyDown(keyCode, event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (currentPosition >= 0) {
					SettingBean bean = mDataList.get(currentPosition);
					if (bean.getId() == 4) {
						changeLanguage(true);
						mAdapter.notifyDataSetChanged();
					}

					if (bean.getType() == 1) {
						if (!bean.isChecked()) {
							bean.setChecked(true);
							if (bean.getId() == 3) {
								bean.setSubtile(lanManager.text_subtitleCleanApk1);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					return super.onKeyDown(keyCode, event);
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back does not simply finish the activity: exit saves and then ends the process
				// after the animation.
				exit();
				break;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (currentPosition >= 0) {
					SettingBean bean = mDataList.get(currentPosition);
					if (bean.getId() == 4) {
						changeLanguage(true);
						mAdapter.notifyDataSetChanged();
					}

					// Center flips the checked state of any toggle row.
					if (bean.getType() == 1) {
						bean.setChecked(!bean.isChecked());
						mAdapter.notifyDataSetChanged();
					}
				} else {
					return super.onKeyDown(keyCode, event);
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}

		return result;
	}

	private void initIgnoreList(List<String> appList) {
		// Inflated without a parent because the view becomes the popup's content.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_ignorelist, null);
		lv_ignore = (GridView) contentView.findViewById(R.id.ignorelist_lv);

		iDataList = new ArrayList<UserIgnoreAppBean>();

		// Saved ignore list from the database; when it is empty, every installed app starts out
		// not ignored.
		List<String> userList = DBOperateUtils.findAllUserIgnoreListInfo(mContext);
		// The app's own package is dropped so it can never appear in the ignore list; this changes
		// the caller's list.
		appList.remove("com.elralio.hispeed");
		PackageManager pm = mContext.getPackageManager();
		if (userList.size() == 0) {
			for (String packageName : appList) {
				if (packageName != null) {
					UserIgnoreAppBean bean = new UserIgnoreAppBean();
					bean.setPackageName(packageName);
					try {
						// A package that cannot be looked up still gets a row, just without icon
						// and name.
						PackageInfo pi = pm.getPackageInfo(packageName, 0);
						bean.setAppIcon(pi.applicationInfo.loadIcon(pm));
						bean.setAppName(pi.applicationInfo.loadLabel(pm).toString());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					bean.setIgnored(false);
					iDataList.add(bean);
				}
			}
		} else {
			// 取交集
			userList.retainAll(appList);
			appList.removeAll(userList);

			for (String packageName : userList) {
				if (packageName != null) {

					UserIgnoreAppBean bean = new UserIgnoreAppBean();
					bean.setPackageName(packageName);
					try {
						PackageInfo pi = pm.getPackageInfo(packageName, 0);
						bean.setAppIcon(pi.applicationInfo.loadIcon(pm));
						bean.setAppName(pi.applicationInfo.loadLabel(pm).toString());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					bean.setIgnored(true);
					iDataList.add(bean);
				}
			}

			for (String packageName : appList) {
				if (packageName != null) {

					UserIgnoreAppBean bean = new UserIgnoreAppBean();
					bean.setPackageName(packageName);
					try {
						PackageInfo pi = pm.getPackageInfo(packageName, 0);
						bean.setAppIcon(pi.applicationInfo.loadIcon(pm));
						bean.setAppName(pi.applicationInfo.loadLabel(pm).toString());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					bean.setIgnored(false);
					iDataList.add(bean);
				}
			}
		}

		// The adapter reads iDataList directly; clicks change beans in it and notify, and
		// saveSetting later reads the same beans.
		iAdapter = new UserIgnoreAdapter(mContext, iDataList);
		lv_ignore.setAdapter(iAdapter);

		lv_ignore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserIgnoreAppBean bean = iDataList.get(position);
				bean.setIgnored(!bean.isIgnored());
				iAdapter.notifyDataSetChanged();
				String str = bean.isIgnored() ? "已加入白名单" : "已从白名单移除";
				Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				// Once true it stays true for the activity, even if a later click undoes the
				// change, so saveSetting will still rewrite the table.
				if (!isIgnoreListChanged) {
					isIgnoreListChanged = true;
				}
			}
		});

		// The last argument makes the popup focusable, so D-pad keys reach its grid rather than
		// this activity's onKeyDown.
		pw_ignore = new PopupWindow(contentView, DensityUtil.px41080p(mContext, 1500), DensityUtil.px41080p(mContext, 500), true);

		pw_ignore.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.iv_bg_body));

	}

	private void showIgnoreList() {
		List<String> appList = PackageUtils.getInstalledApps(mContext, false);
		// A null list or one with at most one entry shows a notice instead of the popup.
		if (appList == null || appList.size() <= 1) {
			Toast.makeText(mContext, "暂时没有可以添加到白名单的应用哦！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The popup is built only the first time; later openings reuse the rows and flags from
		// then, and the newly fetched list goes unused.
		if (pw_ignore == null) {
			initIgnoreList(appList);
		}
		// Shown centered over the logo's parent, shifted down by the converted value 50.
		pw_ignore.showAtLocation((View) iv_logo.getParent(), Gravity.CENTER, 0, DensityUtil.px41080p(mContext, 50));
	}

	private void initFeedback() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_feedback, null);
		ImageView iv_feedback = (ImageView) contentView.findViewById(R.id.iv_feedback);

		// The callback is empty because this image needs only its size, with no margins or text.
		LayoutUtils.setViewGetParams(mContext, iv_feedback, false, 400, false, 400, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {

			}
		});

		pw_feedback = new PopupWindow(contentView, DensityUtil.px41080p(mContext, 1500), DensityUtil.px41080p(mContext, 500), true);
		pw_feedback.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.iv_bg_body));
	}

	private void showFeedback() {
		// Built once and reused on later clicks.
		if (pw_feedback == null) {
			initFeedback();
		}

		pw_feedback.showAtLocation((View) iv_logo.getParent(), Gravity.CENTER, 0, DensityUtil.px41080p(mContext, 50));
	}

	private void exit() {
		// Settings are saved before the animation starts, because its end stops the whole process.
		saveSetting();
		// 电视机关机动画效果
		Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// System.exit stops the process rather than finishing just this activity, so
				// lifecycle callbacks such as onPause do not run afterwards.
				System.exit(0);

			}
		};
		AnimationTVOff anim_tvoff = new AnimationTVOff();
		anim_tvoff.setAnimationListener(mAnimationListener);
		// Played on the root layout so that the whole screen shows the closing effect.
		rl_parent.startAnimation(anim_tvoff);

	}

}
