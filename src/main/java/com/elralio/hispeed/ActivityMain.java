/*
 * Runs a memory-and-storage cleaner screen as a chain of steps driven by one Handler: each
 * finished background scan or clean posts a message, and the case for that message updates the UI
 * and starts the next step. After an entry animation and an optional root-permission dialog, the
 * screen scans processes, cache, unused APKs, residual files and deep trash in that order. A
 * three-second countdown follows, then it cleans the same categories in the same order while the
 * big counter runs down. It then flips to a percentage result, slides in a summary panel and ends
 * with an eight-second countdown to exit. The fields for sizes, counter direction and repeat-start
 * state are shared by all these cases, so the order of messages matters.
 */
package com.elralio.hispeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.hispeed.database.AdInfo;
import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.database.DefaultIgnoreListInfo;
import com.elralio.hispeed.database.GameListInfo;
import com.elralio.hispeed.database.ResidualInfo;
import com.elralio.hispeed.https.InternetUtils;
import com.elralio.hispeed.https.JsonUtils;
import com.elralio.hispeed.manager.CacheManager;
import com.elralio.hispeed.manager.FileManager;
import com.elralio.hispeed.manager.LanguageManager;
import com.elralio.hispeed.manager.MemoryManager;
import com.elralio.hispeed.ui.AnimationTVOff;
import com.elralio.hispeed.ui.DensityUtil;
import com.elralio.hispeed.ui.DivideLineImageView;
import com.elralio.hispeed.ui.ProgressLine;
import com.elralio.hispeed.ui.RingImageView;
import com.elralio.hispeed.ui.RootDialog;
import com.elralio.hispeed.ui.Rotate3DAnimation;
import com.elralio.hispeed.ui.RoundImageView;
import com.elralio.hispeed.ui.ScanImageView;
import com.elralio.hispeed.ui.UICallBack;
import com.elralio.hispeed.ui.WaveView;
import com.elralio.hispeed.utils.Constant;
import com.elralio.hispeed.utils.DeviceInfoHelper;
import com.elralio.hispeed.utils.LayoutParamsSetter;
import com.elralio.hispeed.utils.LayoutUtils;
import com.elralio.hispeed.utils.LogUtils;
import com.elralio.hispeed.utils.ServiceHolder;
import com.elralio.hispeed.utils.SharedPreUtils;
import com.elralio.hispeed.utils.SharedPrefreUtils;
import com.elralio.hispeed.utils.TimeManager;
import com.elralio.hispeed.utils.UiManager;
import com.elralio.id.AppId;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.util.HashMap;

/**
 * Also receives per-frame progress of the result flip animation through interpolatedTime, which is
 * how the screen switches from the junk total to the percentage display halfway through the
 * rotation.
 */
public class ActivityMain extends Activity implements Rotate3DAnimation.InterpolatedTimeListener
{
	private Context mContext;

	/**
	 * Message codes for the handler. Each background step is given one of these through a
	 * UICallBack and posts it when done. Keep the values distinct, because the switch relies on
	 * them.
	 */
	private static final int MSG_BG_ANIMATION_COMPLETED = 0;
	private static final int MSG_MAIN_WINDOW_ANIMATION_COMPLETED = 1;
	private static final int MSG_CACHE_GET_COMPLETED = 2;
	private static final int MSG_CACHE_CLEAN_COMPLETETD = 3;
	private static final int MSG_UNUSED_APK_GET_COMPLETED = 4;
	private static final int MSG_UNUSED_APK_CLEAN_COMPLETED = 5;
	private static final int MSG_PURGEABLE_PROCESS_GET_COMPLETED = 6;
	private static final int MSG_PURGEABLE_PROCESS_CLEAN_COMPLETED = 7;
	private static final int MSG_RESIDUAL_GET_COMPLETED = 8;
	private static final int MSG_RESIDUAL_CLEAN_COMPLETED = 9;
	private static final int MSG_DEEPCLEAN_GET_COMPLETED = 10;
	private static final int MSG_DEEPCLEAN_CLEAN_COMPLETED = 11;
	private static final int MSG_COUNTDOWN_MIDDLE_REFRESH = 12;
	private static final int MSG_COUNTDOWN_FINAL_REFRESH = 13;
	private static final int MSG_TOTAL_RUBBISH_NUMBER_CHANGE = 14;
	private static final int MSG_SCAN_PATH_CHANGE = 15;
	private static final int MSG_RESULT_PERCENT_CHANGE = 16;
	private static final int MSG_RESULT_ROTATE_START = 17;
	private static final int MSG_ROOT_REQUEST_COMPLETED = 18;

	/**
	 * One LayoutParams field reused by every layout step and by the LayoutParamsSetter callbacks.
	 * Each use builds or casts a fresh object before it reads the field, so no value is carried
	 * from one step to the next.
	 */
	private LayoutParams params = null;

	@ViewInject(R.id.rl_bg_shadow)
	private RelativeLayout rl_bg_shadow;

	@ViewInject(R.id.iv_logo_icon)
	private ImageView iv_logo_icon;

	@ViewInject(R.id.tv_logo_name)
	private TextView tv_logo_name;

	/**
	 * Only null checks read these two fields in startWindowAnimation, so those branches are
	 * skipped unless they are assigned.
	 */
	private ImageView iv_parterLogo = null;
	private ImageView iv_parterSlogan = null;

	@ViewInject(R.id.tv_state)
	private TextView tv_state;

	@ViewInject(R.id.p_state_refresh)
	private ProgressBar p_state;

	@ViewInject(R.id.tv_tips_returns)
	private TextView tv_tips_returns;

	@ViewInject(R.id.iv_tips_returns)
	private ImageView iv_tips_returns;

	@ViewInject(R.id.tv_tips_setting)
	private TextView tv_tips_setting;

	@ViewInject(R.id.iv_tips_setting)
	private ImageView iv_tips_setting;

	@ViewInject(R.id.rl_up)
	private RelativeLayout rl_top;

	@ViewInject(R.id.rl_middle)
	private RelativeLayout rl_body;

	@ViewInject(R.id.vs)
	private ViewStub vs;

	/**
	 * The views from here down live in the ViewStub layout and stay null until ViewStubInit
	 * inflates it. Any handler case that touches them must come after MSG_BG_ANIMATION_COMPLETED.
	 */
	private WaveView wv;
	private TextView tv_totalRubbishInfo, tv_scanPath;
	private TextView tv_function_residue_name, tv_function_cache_name, tv_function_apk_name, tv_function_deepclean_name, tv_function_acceletrate_name;
	private TextView tv_function_residue_num, tv_function_cache_num, tv_function_apk_num, tv_function_deepclean_num, tv_function_acceletrate_num;
	private ImageView iv_totalRubbishNumUnit;
	private LinearLayout ll_function_zone, ll_totalRubbish;
	RoundImageView iv_resultBg;
	private ProgressLine p_line;
	private ScanImageView iv_function_accelerate_icon, iv_function_apk_icon, iv_function_cache_icon, iv_function_residue_icon, iv_function_deepclean_icon;

	private CacheManager cacheManager = null;
	private TimeManager timeManager = null;
	private MemoryManager memoryManager = null;
	private FileManager fileManager = null;
	private LanguageManager lanManager = null;
	private UiManager uiManager = null;

	/**
	 * The amount the wave rises or falls per step. It is set once in ObjectInit from used-RAM
	 * percent and passed to every growProgress and dropProgress call.
	 */
	private int waveStageHeight = 0;
	/**
	 * Per-category sizes in megabytes. The scan-phase cases fill them, the clean-phase cases reuse
	 * them for display and as the amount to clean, and setResultDetails adds them up.
	 */
	private int sizeAccelerate = 0;
	private int sizeCache = 0;
	private int sizeUnusedApk = 0;
	private int sizeResidual = 0;
	private int sizeDeepClean = 0;
	private boolean isSettingApkCleanOn = true;
	/**
	 * Set once the last-run time span has been written to the scan-path line. Nothing in this
	 * class reads it.
	 */
	boolean isTimeSpanGotton = false;
	/**
	 * Chooses the prefix of the scan-path text: scanning wording while true, cleaning wording once
	 * the clean phase starts.
	 */
	private boolean isScanningPathScanning = true;
	/**
	 * Direction of the big counter. While true each count message adds one; the clean phase sets
	 * it false so the same messages subtract one, which makes the counter run down toward zero.
	 */
	private boolean isTotalRubbishNumUp = true;
	/**
	 * The value shown by the digit images. It is only changed on the UI thread by the count
	 * messages, and it is reset to 0 when the percentage display starts.
	 */
	private int totalRubbishNum = 0;
	/**
	 * Per-step delay handed to growTotalNumber, in milliseconds. It is recomputed before each use
	 * so that a category takes roughly a fixed total time to count, whatever its size.
	 */
	private long delyTime = 0;
	/**
	 * True when TimeManager reports a repeated start. The scan cases then replace cache, APK and
	 * residual sizes with 0 and use a random accelerate size.
	 */
	private boolean isRepeatStart = false;
	/**
	 * Guards against a second cache-scan completion. Only the first MSG_CACHE_GET_COMPLETED starts
	 * the APK scan, so a repeated callback cannot start that chain twice.
	 */
	private boolean isCacheGot = false;

	/**
	 * The whole workflow runs through this handler on the UI thread. Background managers never
	 * touch views directly; they post one of the codes above, and each case below starts the next
	 * manager call.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 进入APP时，背景动画播放完毕，然后播放窗口进入动画
				case MSG_BG_ANIMATION_COMPLETED:
					// The stub must be inflated before the window animation, because that
					// animation and every later case use the views found there.
					ViewStubInit(ActivityMain.this);
					startWindowAnimation();
					break;
				// 主界面动画全部结束
				case MSG_MAIN_WINDOW_ANIMATION_COMPLETED:
					// A root dialog appears only when root is available and its stored state is
					// below zero. Otherwise the scan starts at once by posting the same message
					// code the dialog's callback carries.
					if (memoryManager.isRootPermissonExists()
							&& memoryManager.getRootPermissionState() < 0)
					{
						RootDialog rd = new RootDialog(ActivityMain.this,
								R.style.dialog, new UICallBack(handler,
										MSG_ROOT_REQUEST_COMPLETED),
								lanManager);
						rd.show();
					}
					else
					{
						this.obtainMessage(MSG_ROOT_REQUEST_COMPLETED)
								.sendToTarget();
					}
					break;

				// 已完成缓存扫描，显示缓存扫描结果，启动APK扫描
				case MSG_CACHE_GET_COMPLETED:
					// Example: if the cache manager reports twice, the second message finds
					// isCacheGot true and is dropped, so the APK scan and the counter growth
					// happen only once.
					if (!isCacheGot)
					{
						isCacheGot = true;
						if (isRepeatStart)
							sizeCache = 0;
						else
							sizeCache = msg.arg1;
						// The APK scan is started before the UI updates so that it runs while the
						// cache result animates. Its scan-path updates come back as
						// MSG_SCAN_PATH_CHANGE.
						fileManager.getUnusedApkSize(ActivityMain.this,
								new UICallBack(this,
										MSG_UNUSED_APK_GET_COMPLETED), MSG_SCAN_PATH_CHANGE,
								isSettingApkCleanOn);
						// 设置UI，显示缓存扫描结果
						wv.growProgress(waveStageHeight);
						// Example: sizeCache 40 gives 2000 / 40 = 50 ms per step, so the counter
						// climbs by 40 over about two seconds. A size of 0 gives delay 0 and no
						// division by zero.
						delyTime = (sizeCache > 0) ? (2000 / sizeCache) : 0;
						uiManager
								.growTotalNumber(sizeCache, delyTime,
										new UICallBack(
												this,
												MSG_TOTAL_RUBBISH_NUMBER_CHANGE),
										false);
						// Each scan step adds 20 to the progress line, fading from transparent to
						// a translucent white.
						p_line.growProgress(20, Color.argb(0, 245, 245, 245),
								Color.argb(100, 245, 245, 245), false);
						iv_function_cache_icon.stopScanning();
						tv_function_cache_num.setText(sizeCache + "M");
						// 开始APK扫描
						iv_function_apk_icon.startScanning(
								Color.argb(0, 255, 255, 255), 0xFFFFFFFF);
						tv_function_apk_num
								.setText(lanManager.text_functionStateChecking);
					}
					break;
				// 已完成缓存清理，显示UI效果，启动apk清理
				case MSG_CACHE_CLEAN_COMPLETETD:
					wv.dropProgress(waveStageHeight);
					uiManager.stopShowingScanningPath();
					p_line.growProgress(20, Color.argb(100, 245, 245, 245),
							0xFF00FF00, sizeUnusedApk > 0 ? false : true);
					iv_function_cache_icon.stopScanning();
					// Language 1 is the one reported as "EN" in ObjectInit. It puts the number
					// before the result word; the other languages put the word first.
					if (lanManager.language == 1)
					{
						tv_function_cache_num.setText(sizeCache + "M "
								+ lanManager.text_functionStateResult);
					}
					else
					{
						tv_function_cache_num
								.setText(lanManager.text_functionStateResult
										+ sizeCache + "M");
					}
					iv_function_apk_icon.startScanning(Color.argb(0, 0, 255, 0),
							0xFF00FF00);
					// The APK clean is started here with the size found during the scan. Its
					// completion posts MSG_UNUSED_APK_CLEAN_COMPLETED, which goes on to the
					// residual clean.
					fileManager.cleanUnusedApks(new UICallBack(this,
							MSG_UNUSED_APK_CLEAN_COMPLETED), sizeUnusedApk);
					delyTime = (sizeUnusedApk > 0) ? (2000 / sizeUnusedApk) : 0;
					uiManager
							.growTotalNumber(sizeUnusedApk, delyTime,
									new UICallBack(
											this,
											MSG_TOTAL_RUBBISH_NUMBER_CHANGE),
									false);
					tv_function_apk_num
							.setText(lanManager.text_functionStateCleaning);
					break;
				// 已完成apk扫描，显示apk扫描结果，启动残留文件扫描
				case MSG_UNUSED_APK_GET_COMPLETED:
					// On a repeated start the residual scan is skipped. A residual-complete
					// message with size 0 is posted after one second, and arg2 is forced to 0 so
					// the APK line shows zero files.
					if (isRepeatStart)
					{
						sizeUnusedApk = 0;
						msg.arg2 = 0;
						Message residualMsg = new Message();
						residualMsg.what = MSG_RESIDUAL_GET_COMPLETED;
						residualMsg.arg1 = 0;
						this.sendMessageDelayed(residualMsg, 1000);
					}
					else
					{
						// On a normal start arg1 carries the APK size in megabytes and arg2 the
						// file count, both used in the label below.
						sizeUnusedApk = msg.arg1;
						fileManager.getResidual(new UICallBack(this,
								MSG_RESIDUAL_GET_COMPLETED), ActivityMain.this);
					}
					wv.growProgress(waveStageHeight);
					delyTime = (sizeUnusedApk > 0) ? (2000 / sizeUnusedApk) : 0;
					uiManager
							.growTotalNumber(sizeUnusedApk, delyTime,
									new UICallBack(
											this,
											MSG_TOTAL_RUBBISH_NUMBER_CHANGE),
									false);
					p_line.growProgress(20, Color.argb(0, 245, 245, 245),
							Color.argb(100, 245, 245, 245), false);
					uiManager.stopShowingScanningPath();
					iv_function_apk_icon.stopScanning();
					// In language 1 the unit gets an English plural "s" when more than one file
					// was found. Example: 120M/3 plus the unit with "s"; with one file the unit is
					// left unchanged.
					String strApkUnit = ((lanManager.language == 1) && (msg.arg2 > 1)) ? lanManager.text_functionApksUnit
							+ "s" : lanManager.text_functionApksUnit;
					tv_function_apk_num.setText(sizeUnusedApk + "M/" + msg.arg2
							+ strApkUnit);
					iv_function_residue_icon.startScanning(
							Color.argb(0, 255, 255, 255), 0xFFFFFFFF);
					tv_function_residue_num
							.setText(lanManager.text_functionStateChecking);
					break;
				// 已完成apk清理，显示apk清理结果，启动残留文件清理
				case MSG_UNUSED_APK_CLEAN_COMPLETED:
					wv.dropProgress(waveStageHeight);
					// Starts the residual clean and its countdown before the result text, so the
					// UI and the file work move on together.
					p_line.growProgress(20, Color.argb(100, 245, 245, 245),
							0xFF00FF00, (sizeResidual > 0 ? false : true));
					iv_function_apk_icon.stopScanning();
					if (lanManager.language == 1)
					{
						tv_function_apk_num.setText(sizeUnusedApk + "M "
								+ lanManager.text_functionStateResult);
					}
					else
					{
						tv_function_apk_num
								.setText(lanManager.text_functionStateResult
										+ sizeUnusedApk + "M");
					}
					tv_function_residue_num
							.setText(lanManager.text_functionStateCleaning);
					iv_function_residue_icon.startScanning(
							Color.argb(0, 0, 255, 0), 0xFF00FF00);
					delyTime = (sizeResidual > 0) ? (2000 / sizeResidual) : 0;
					uiManager.growTotalNumber(sizeResidual, delyTime,
							new UICallBack(this,
									MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
					fileManager.cleanResidal(new UICallBack(this,
							MSG_RESIDUAL_CLEAN_COMPLETED), sizeResidual);
					break;
				// 已完成进程扫描，启动缓存扫描
				case MSG_PURGEABLE_PROCESS_GET_COMPLETED:
					// Math.random() * 50 + 1 lies in [1, 51), so the cast gives an accelerate size
					// from 1 to 50 on repeated starts.
					if (isRepeatStart)
						sizeAccelerate = (int) (Math.random() * (50) + 1);
					else
						sizeAccelerate = msg.arg1;
					// The cache scan is the second step; it starts as soon as the process scan
					// reports.
					cacheManager.getCacheSize(ActivityMain.this, new UICallBack(
							this, MSG_CACHE_GET_COMPLETED));
					uiManager
							.growTotalNumber(sizeAccelerate, (sizeAccelerate > 0) ? (3000
									/ sizeAccelerate) : 0, new UICallBack(this,
									MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
					wv.growProgress(waveStageHeight);
					p_line.growProgress(20, Color.argb(0, 245, 245, 245),
							Color.argb(100, 245, 245, 245), false);
					iv_function_accelerate_icon.stopScanning();
					tv_function_acceletrate_num.setText(sizeAccelerate + "M");
					iv_function_cache_icon.startScanning(
							Color.argb(0, 255, 255, 255), 0xFFFFFFFF);
					tv_function_cache_num
							.setText(lanManager.text_functionStateChecking);
					break;
				// 已完成进程清理，显示加速结果，启动缓存清理
				case MSG_PURGEABLE_PROCESS_CLEAN_COMPLETED:
					// The cache clean starts before the accelerate result is shown. Its completion
					// posts MSG_CACHE_CLEAN_COMPLETETD.
					cacheManager.cleanCache(ActivityMain.this, new UICallBack(
							this, MSG_CACHE_CLEAN_COMPLETETD), sizeCache);
					wv.dropProgress(waveStageHeight);
					delyTime = (sizeCache > 0) ? (2000 / sizeCache) : 0;
					uiManager.growTotalNumber(sizeCache, delyTime,
							new UICallBack(this,
									MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
					p_line.growProgress(20, Color.argb(100, 245, 245, 245),
							0xFF00FF00, (sizeCache > 0 ? false : true));
					// With nothing to clean in the cache, the scanning-path display is stopped
					// here, since the cache-clean case, which would also stop it, follows without
					// a matching path update.
					if (sizeCache == 0)
						uiManager.stopShowingScanningPath();
					iv_function_accelerate_icon.stopScanning();
					if (lanManager.language == 1)
						tv_function_acceletrate_num.setText(sizeAccelerate
								+ "M " + lanManager.text_functionStateResult);
					else
						tv_function_acceletrate_num
								.setText(lanManager.text_functionStateResult
										+ sizeAccelerate + "M");
					iv_function_cache_icon.startScanning(
							Color.argb(0, 0, 255, 0), 0xFF00FF00);
					tv_function_cache_num
							.setText(lanManager.text_functionStateCleaning);
					break;
				// 已完成残留信息扫描，启动垃圾扫描
				case MSG_RESIDUAL_GET_COMPLETED:
					// On a repeated start the residual size is forced to 0 even though a real size
					// may have arrived.
					if (isRepeatStart)
						sizeResidual = 0;
					else
						sizeResidual = msg.arg1;
					// The deep-trash scan is the last scan step; its result arrives as
					// MSG_DEEPCLEAN_GET_COMPLETED.
					fileManager.getDeepTrash(new UICallBack(this,
							MSG_DEEPCLEAN_GET_COMPLETED), ActivityMain.this);
					wv.growProgress(waveStageHeight);
					delyTime = (sizeResidual > 0) ? (2000 / sizeResidual) : 0;
					p_line.growProgress(20, Color.argb(0, 245, 245, 245),
							Color.argb(100, 245, 245, 245), false);
					uiManager.growTotalNumber(sizeResidual, delyTime,
							new UICallBack(this,
									MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
					iv_function_residue_icon.stopScanning();
					tv_function_residue_num.setText(sizeResidual + "M");
					iv_function_deepclean_icon.startScanning(
							Color.argb(0, 255, 255, 255), 0xFFFFFFFF);
					tv_function_deepclean_num
							.setText(lanManager.text_functionStateChecking);
					break;
				// 已完成残留信息清理，显示清理结果，启动垃圾清理
				case MSG_RESIDUAL_CLEAN_COMPLETED:
					// This last drop uses half the stage height plus one. Example: with
					// waveStageHeight 13 the wave drops by 13 / 2 + 1 = 7.
					wv.dropProgress(waveStageHeight / 2 + 1);
					p_line.growProgress(20, Color.argb(100, 245, 245, 245),
							0xFF00FF00, (sizeDeepClean > 0 ? false : true));
					iv_function_residue_icon.stopScanning();
					tv_function_residue_num.setText(lanManager.text_functionStateResult
							+ sizeResidual + "M ");
					iv_function_deepclean_icon.startScanning(Color.argb(0, 0,
							255, 0), 0xFF00FF00);
					tv_function_deepclean_num
							.setText(lanManager.text_functionStateCleaning);
					// Deep-clean counting uses 3000 ms in total. Example: 60 MB gives 50 ms per
					// step.
					delyTime = (sizeDeepClean > 0) ? (3000 / sizeDeepClean) : 0;
					uiManager.growTotalNumber(sizeDeepClean, delyTime,
							new UICallBack(this,
									MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
					fileManager.cleanDeepTrash(new UICallBack(this,
							MSG_DEEPCLEAN_CLEAN_COMPLETED), sizeDeepClean);
					break;
				// 已完成垃圾扫描
				case MSG_DEEPCLEAN_GET_COMPLETED:
					// Deep-clean size is taken from the message even on a repeated start, unlike
					// the other categories.
					sizeDeepClean = msg.arg1;
					delyTime = (sizeDeepClean > 0) ? (2000 / sizeDeepClean) : 0;
					// Only this growTotalNumber call passes true as its last argument. The handler
					// treats a count message with non-zero arg2 as the end of counting, and that
					// end message starts the middle countdown.
					uiManager
							.growTotalNumber(sizeDeepClean, delyTime,
									new UICallBack(
											this,
											MSG_TOTAL_RUBBISH_NUMBER_CHANGE),
									true);
					// The remote data refresh runs only once per launch, after the last scan
					// result.
					updateData();
					break;
				// 已完成垃圾清理
				case MSG_DEEPCLEAN_CLEAN_COMPLETED:
					// 设置UI，显示进度条，启动扫描结果显示
					p_line.reachFullProgress();
					iv_function_deepclean_icon.stopScanning();
					if (lanManager.language == 1)
					{
						tv_function_deepclean_num.setText(sizeDeepClean + "M "
								+ lanManager.text_functionStateResult);
					}
					else
					{
						tv_function_deepclean_num
								.setText(lanManager.text_functionStateResult
										+ sizeDeepClean + "M");
					}
					p_state.setVisibility(View.GONE);
					tv_state.setVisibility(View.GONE);
					setResultBackground();
					break;
				// 中间倒计时刷新，显示提示信息，倒计时结束后开始清理
				case MSG_COUNTDOWN_MIDDLE_REFRESH:
					// The cancel tip is set up only on the first countdown tick, so the shake
					// animation runs once rather than on every second.
					if (iv_tips_returns.getVisibility() != View.VISIBLE)
					{
						iv_tips_returns.setVisibility(View.VISIBLE);
						tv_tips_returns.setVisibility(View.VISIBLE);
						iv_tips_returns.setImageResource(R.drawable.tips_returns);
						Animation animShark = AnimationUtils.loadAnimation(
								ActivityMain.this, R.anim.shake);
						iv_tips_returns.startAnimation(animShark);
						tv_tips_returns
								.setText(lanManager.text_btnCancel);
					}
					// Ticks above zero only update the text. Example with a countdown of 3:
					// language 1 shows the prefix followed by "3 seconds", "2 seconds", then "1
					// second"; other languages put the number first.
					if (msg.arg1 > 0)
					{
						if (lanManager.language == 1)
						{
							String str = msg.arg1 == 1 ? (msg.arg1 + " second")
									: (msg.arg1 + " seconds");
							tv_state.setText(lanManager.text_scanStateMiddleCountDown
									+ str);
						}
						else
						{
							tv_state.setText(msg.arg1
									+ lanManager.text_scanStateMiddleCountDown);
						}
					}
					else
					{
						// At zero the clean phase begins with the process clean. The flags below
						// switch the counter to counting down and the scan path to cleaning
						// wording before any count or path message arrives.
						memoryManager
								.cleanPurgeableProcess(new UICallBack(this,
										MSG_PURGEABLE_PROCESS_CLEAN_COMPLETED));
						// 设置UI，显示优化状态，启动加速图标扫描，显示整体优化信息
						p_state.setVisibility(View.VISIBLE);
						tv_state.setText(lanManager.text_scanStateOptimizing);
						wv.dropProgress(waveStageHeight);
						isTotalRubbishNumUp = false;
						// Example: 200 MB of accelerate gives 4000 / 200 = 20 ms per step. The
						// counter moves down here, because isTotalRubbishNumUp has just been set
						// false.
						delyTime = (sizeAccelerate > 0) ? (4000 / sizeAccelerate)
								: 0;
						uiManager.growTotalNumber(sizeAccelerate, delyTime,
								new UICallBack(this,
										MSG_TOTAL_RUBBISH_NUMBER_CHANGE),
								false);
						tv_totalRubbishInfo
								.setText(lanManager.text_totalRubbishInfoOptimizing);
						isScanningPathScanning = false;
						uiManager
								.showScanningPath(new UICallBack(
										this,
										MSG_SCAN_PATH_CHANGE));
						// The progress line is reset so the clean phase fills it again from the
						// start with a translucent-to-green colour.
						p_line.resetProgress();
						p_line.growProgress(25,
								Color.argb(100, 245, 245, 245), 0xFF00FF00,
								false);
						iv_function_accelerate_icon.startScanning(
								Color.argb(0, 0, 255, 0), 0xFF00FF00);
						tv_function_acceletrate_num
								.setText(lanManager.text_functionStateCleaning);
						// Hides the cancel tip so it cannot be pressed once cleaning has started.
						iv_tips_returns.setVisibility(View.GONE);
						tv_tips_returns.setVisibility(View.GONE);
					}
					break;
				// 已完成中间页面提示，进行退出提示
				case MSG_COUNTDOWN_FINAL_REFRESH:
					// The final countdown runs after the summary panel appears. Each tick updates
					// the text and zero starts the exit animation.
					if (msg.arg1 > 0)
					{
						if (lanManager.language == 1)
						{
							tv_state.setText(lanManager.text_scanStateFinalCountDown
									+ msg.arg1 + " Seconds");
						}
						else
						{
							tv_state.setText(msg.arg1
									+ lanManager.text_scanStateFinalCountDown);
						}
					}
					else
					{
						exit();
					}
					break;
				// 更新总增长数
				case MSG_TOTAL_RUBBISH_NUMBER_CHANGE:
					// Count messages with arg2 equal to 0 move the counter by one in the current
					// direction. A non-zero arg2 marks the end of counting.
					if (isTotalRubbishNumUp)
					{
						if (msg.arg2 == 0)
						{
							// A string literal is interned, so all three synchronized blocks on
							// this literal share one monitor.
							synchronized ("TotalRubbishLock")
							{
								totalRubbishNum++;
							}
							setTotalNumber(totalRubbishNum);
						}
						else
						{
							// End of the scan-phase count: shows how long ago the last run was,
							// completes the deep-clean icon and starts the three-second middle
							// countdown.
							tv_scanPath
									.setText(lanManager.text_scanPathLastTime
											+ "："
											+ timeManager
													.getTimeSpan(
															ActivityMain.this,
															lanManager));
							isTimeSpanGotton = true;
							p_line.reachFullProgress();
							iv_function_deepclean_icon.stopScanning();
							tv_function_deepclean_num.setText(sizeDeepClean
									+ "M");
							startCountDown(new UICallBack(this,
									MSG_COUNTDOWN_MIDDLE_REFRESH), 3);
						}
					}
					else
					{
						if (msg.arg2 == 0)
						{
							synchronized ("TotalRubbishLock")
							{
								totalRubbishNum--;
							}
							setTotalNumber(totalRubbishNum);
						}
						else
							this.obtainMessage(MSG_DEEPCLEAN_CLEAN_COMPLETED)
									.sendToTarget();
					}
					break;
				// 更新当前扫描路径
				case MSG_SCAN_PATH_CHANGE:
					// msg.obj holds the path or label to show. It is joined to a scanning or
					// cleaning prefix, depending on the current phase.
					if (isScanningPathScanning)
					{
						tv_scanPath.setText(lanManager.text_scanPathScanning
								+ msg.obj);
					}
					else
					{
						tv_scanPath.setText(lanManager.text_scanPathCleaning
								+ msg.obj);
					}
					break;
				// 更新结果页面数值
				case MSG_RESULT_PERCENT_CHANGE:
					// During the percentage display the counter only climbs. The end message lays
					// out the percentage and builds the summary panel.
					if (msg.arg2 == 0)
					{
						synchronized ("TotalRubbishLock")
						{
							totalRubbishNum++;
						}
						setTotalNumber(totalRubbishNum);
					}
					else
					{
						adjustResultPercentLayout();
						setResultDetails();
					}
					break;
				// 进行结果页面旋转动画
				case MSG_RESULT_ROTATE_START:
					start3dAnimation();
					break;
				// 完成Root权限请求,开始扫描
				case MSG_ROOT_REQUEST_COMPLETED:
					// First scan step: look for purgeable processes, passing the app's own package
					// name. The result comes back as MSG_PURGEABLE_PROCESS_GET_COMPLETED.
					memoryManager.getPurgeableProcess(new UICallBack(handler,
							MSG_PURGEABLE_PROCESS_GET_COMPLETED),
							"com.elralio.hispeed");
					tv_state.setVisibility(View.VISIBLE);
					wv.growProgress(waveStageHeight);
					// The first scan step adds 25 to the progress line; the later scan steps add
					// 20 each.
					p_line.growProgress(25, Color.argb(0, 245, 245, 245),
							Color.argb(100, 245, 245, 245), false);
					uiManager
							.showScanningPath(new UICallBack(
									this,
									MSG_SCAN_PATH_CHANGE));
					iv_function_accelerate_icon.startScanning(
							Color.argb(0, 255, 255, 255), 0xFFFFFFFF);
					tv_function_acceletrate_num
							.setText(lanManager.text_functionStateChecking);
					break;
			}
		};

		/**
		 * 更新广告信息、白名单信息、残留文件信息、游戏信息
		 */
		private void updateData()
		{
			// Runs only when a network is available. Each remote list is fetched when its last
			// check time is older than its own interval: ads one day, ignore list two days,
			// residual list seven days, game list eight days.
			LogUtils.e("检测数据更新");
			if (InternetUtils.isNetworkConnected(mContext))
			{
				AppId app = new AppId();
				HttpUtils http = new HttpUtils();
				long time = System.currentTimeMillis();

				// Math.abs also triggers a fetch when the stored time lies in the future, for
				// example after the clock was set back. Example: a check 30 hours ago gives
				// 108,000,000 ms, above the one-day limit of 86,400,000, so the ad list is
				// requested.
				if (Math.abs(time
						- DBOperateUtils.findLastCheckTime(mContext,
								AdInfo.class)) > 24 * 60 * 60 * 1000)
				{
					LogUtils.e("检测 广告信息");
					http.send(HttpMethod.GET,
							"http://update-info.example?act=adlist&aid="
									+ app.APP_ID + "&cid=" + app.CHANNEL_ID
									+ "&vid=" + app.VER_ID,
							new RequestCallBack<String>()
							{

								// A failed request does nothing, so the same list is requested
								// again on a later launch that passes the same time check.
								@Override
								public void onFailure(HttpException error,
										String msg)
								{

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response)
								{
									String info = response.result;
									LogUtils.e("##" + info);
									// Parsing and storage of the response are left to JsonUtils.
									// Only the raw response body is passed on.
									JsonUtils.parseAdInfo(mContext, info);
									LogUtils.e("解析 广告信息");
								}

							});
				}

				// Two days is 172,800,000 ms, which is still within int range; the larger limits
				// below are computed the same way.
				if (Math.abs(time
						- DBOperateUtils.findLastCheckTime(mContext,
								DefaultIgnoreListInfo.class)) > 2 * 24 * 60 * 60 * 1000)
				{
					LogUtils.e("检测 白名单信息");
					http.send(HttpMethod.GET,
							"http://update-info.example?act=mempkg&cid="
									+ app.CHANNEL_ID,
							new RequestCallBack<String>()
							{

								@Override
								public void onFailure(HttpException error,
										String msg)
								{

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response)
								{
									String info = response.result;
									JsonUtils.parseDefaultIgnoreListInfo(
											mContext, info);
									LogUtils.e("解析 白名单信息");
								}

							});
				}

				if (Math.abs(time
						- DBOperateUtils.findLastCheckTime(mContext,
								ResidualInfo.class)) > 7 * 24 * 60 * 60 * 1000)
				{
					LogUtils.e("检测 残留信息");
					http.send(HttpMethod.GET,
							"http://update-info.example?act=wastelist",
							new RequestCallBack<String>()
							{

								@Override
								public void onFailure(HttpException error,
										String msg)
								{

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response)
								{
									String info = response.result;
									JsonUtils.parseResidualInfo(mContext, info);
									LogUtils.e("解析 残留信息");
								}

							});
				}
				
				if (Math.abs(time
						- DBOperateUtils.findLastCheckTime(mContext,
								GameListInfo.class)) > 8 * 24 * 60 * 60 * 1000)
				{
					LogUtils.e("检测 游戏信息");
					http.send(HttpMethod.GET,
							"http://update-info.example?act=gamepkg",
							new RequestCallBack<String>()
							{

								@Override
								public void onFailure(HttpException error,
										String msg)
								{
									
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response)
								{
									String info = response.result;
									JsonUtils.parseGameListInfo(mContext, info);
									LogUtils.e("解析 游戏信息");
								}
								
							});
				}
			}
		}
	};

	private LinearLayout.LayoutParams numlparams = null;
	private int percent = 1;

	/**
	 * Handles the two on-screen tips. The returns tip starts the exit animation; the settings tip
	 * opens the settings screen and finishes this one, so coming back creates a fresh
	 * ActivityMain.
	 */
	private OnClickListener mclickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (v.equals(iv_tips_returns))
			{
				exit();
			}
			else if (v.equals(iv_tips_setting))
			{
				Intent i = new Intent(ActivityMain.this, ActivitySetting.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.anim_pushright_in,
						R.anim.anim_pushleft_out);
			}
		}
	};

	/**
	 * Makes setResultPercent run once during the flip animation, although interpolatedTime is
	 * called for every frame past the halfway point.
	 */
	private boolean isRotate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps the screen on while the long scan and clean animations run.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_main);

		mContext = this;

		// The order matters: ObjectInit creates lanManager and the other managers that UiInit
		// reads, and UiInit injects the views that startBgAnimation animates.
		ObjectInit(this);
		UiInit(this);
		startBgAnimation();
		startBackgroundService();
		updateInit();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		ElralioAnalysisAgent.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		ElralioAnalysisAgent.onPause();
		MobclickAgent.onPause(this);
	}

	private void ObjectInit(Activity context)
	{
		// Managers are created first because the values below and the UI text depend on them.
		memoryManager = new MemoryManager(context, false);
		cacheManager = new CacheManager();
		timeManager = new TimeManager();
		fileManager = new FileManager(this);
		lanManager = new LanguageManager(context);
		uiManager = new UiManager(context);
		// This is only a starting value; the process-scan result replaces it in
		// MSG_PURGEABLE_PROCESS_GET_COMPLETED.
		sizeAccelerate = (int) memoryManager.getAvailRAM();
		// Example: 62 percent used RAM gives 62 / 5 + 1 = 13 per wave step. A result of 25 or
		// more, or exactly 0, is replaced by 20.
		waveStageHeight = memoryManager.getUsedRAMPercent() / 5 + 1;
		if (waveStageHeight >= 25 || waveStageHeight == 0)
			waveStageHeight = 20;
		isSettingApkCleanOn = SharedPrefreUtils.getBoolean(context, "IsAutoCleanApkEnable", true);
		isRepeatStart = timeManager.isRepeatStarted(context);
		// Analytics run on a worker thread so they do not delay the UI. They report the two
		// settings switches and the language label (0, 1 and 2 map to CN, EN and TW), and device
		// details only on first use.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				MobclickAgent.onEvent(context, "open_mainActivity");	
				HashMap<String, String> kv = new HashMap<String, String>();
				String umResult = "";
				if (SharedPrefreUtils.getBoolean(context, "IsAutoAcceletateEnable", true))
					umResult = "On";
				else
					umResult = "Off";
				kv.put("IsAutoAcceletate", umResult);
				if (isSettingApkCleanOn)
					umResult = "On";
				else
					umResult = "Off";
				kv.put("IsAutoCleanApk", umResult);
				switch (lanManager.language)
				{
					case 0:
						umResult = "CN";
						break;
					case 1:
						umResult = "EN";
						break;
					case 2:
						umResult = "TW";
						break;
				}
				kv.put("Language", umResult);
				MobclickAgent.onEvent(context, "settingState", kv);
				
				if(SharedPreUtils.getBoolean(context, "SETTING_INFO", "is_first_use", true))
				{
					// The first-use flag is cleared before the device report is sent, so the
					// report is attempted at most once per install, even if it fails.
					SharedPreUtils.updateBoolean(context, "SETTING_INFO", "is_first_use", false);
					HashMap<String, String> kv1 = new HashMap<String, String>();
					kv1.put("output_dpi", String.valueOf(DeviceInfoHelper.getDpi(context)));
					try
					{
						// If the ROM version cannot be read, the device event is still sent with
						// only the dpi.
						kv1.put("rom_version", DeviceInfoHelper.getRomVersion());
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					MobclickAgent.onEvent(context, "device_info", kv1);
				}
			}
		}).start();
	}

	private void UiInit(Activity activity)
	{
		// Must run first: it fills the @ViewInject fields that every line below uses.
		ViewUtils.inject(activity);
		// 状态栏初始化
		LayoutUtils.setViewGetParams(mContext, rl_top, false, 1500, false, 300,
				null);
		// 中间窗口初始化
		LayoutUtils.setViewGetParams(mContext, rl_body, false, 1500, false,
				750, null);
		// LOGO初始化
		int temp_length = DensityUtil.px41080p(activity, 50);
		// Sizes are given in 1080p pixels and scaled by DensityUtil.px41080p for the actual
		// screen; text sizes go through px2dip41080p for the same reason.
		params = new LayoutParams(temp_length, temp_length);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DensityUtil.px41080p(activity, 20);
		iv_logo_icon.setLayoutParams(params);

		// LOGO名称初始化
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_logo_icon);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_logo_icon);
		params.leftMargin = DensityUtil.px41080p(activity, 20);
		tv_logo_name.setLayoutParams(params);
		tv_logo_name.setTextSize(DensityUtil.px2dip41080p(activity, 30));
		tv_logo_name.setText(lanManager.text_appName);

		// 扫描状态TextView初始化
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DensityUtil.px41080p(activity, 10);
		params.rightMargin = DensityUtil.px41080p(activity, 30);
		tv_state.setLayoutParams(params);
		tv_state.setTextSize(DensityUtil.px2dip41080p(activity, 28));
		tv_state.setText(lanManager.text_scanStateScanning);

		// 扫描状态ProgressBar初始化
		params = new LayoutParams(DensityUtil.px41080p(activity, 35),
				DensityUtil.px41080p(activity, 35));
		params.addRule(RelativeLayout.LEFT_OF, R.id.tv_state);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_state);
		params.rightMargin = DensityUtil.px41080p(activity, 10);
		params.bottomMargin = DensityUtil.px41080p(activity, 3);
		p_state.setLayoutParams(params);

		// 返回按钮初始化
		LayoutUtils.setViewGetParams(mContext, iv_tips_returns, false, 40,
				false, 40, new LayoutParamsSetter()
				{

					@Override
					public void setLayoutParams(ViewGroup.LayoutParams p)
					{
						// The cast assumes the tip views sit in a RelativeLayout, because
						// LayoutParams here is the RelativeLayout kind.
						params = (LayoutParams) p;
						params.topMargin = DensityUtil
								.px41080p(mContext, 20);

					}
				});

		// 返回提示TextView初始化
		LayoutUtils.setViewGetParams(mContext, tv_tips_returns, true,
				LayoutParams.WRAP_CONTENT, true, LayoutParams.WRAP_CONTENT,
				new LayoutParamsSetter()
				{

					@Override
					public void setLayoutParams(ViewGroup.LayoutParams p)
					{
						params = (LayoutParams) p;
						params.leftMargin = DensityUtil.px41080p(mContext, 20);
						params.topMargin = DensityUtil.px41080p(mContext, 18);
						tv_tips_returns.setTextSize(DensityUtil.px2dip41080p(
								mContext, 30));
					}
				});

		// 设置按钮初始化
		LayoutUtils.setViewGetParams(mContext, iv_tips_setting, false, 40,
				false, 40, new LayoutParamsSetter()
				{

					@Override
					public void setLayoutParams(
							android.view.ViewGroup.LayoutParams p)
					{
						params = (LayoutParams) p;
						params.topMargin = DensityUtil
								.px41080p(mContext, 20);
						params.leftMargin = DensityUtil
								.px41080p(mContext, 20);
					}
				});

		// 设置提示TextView初始化
		LayoutUtils.setViewGetParams(mContext, tv_tips_setting, true,
				LayoutParams.WRAP_CONTENT, true, LayoutParams.WRAP_CONTENT,
				new LayoutParamsSetter()
				{

					@Override
					public void setLayoutParams(ViewGroup.LayoutParams p)
					{
						params = (LayoutParams) p;
						params.leftMargin = DensityUtil.px41080p(mContext, 20);
						params.topMargin = DensityUtil.px41080p(mContext, 18);
						tv_tips_setting.setTextSize(DensityUtil.px2dip41080p(
								mContext, 30));
					}
				});

		tv_tips_returns.setText(lanManager.text_btnCancel);
		tv_tips_setting.setText(lanManager.text_btnSetting);

		// Both tips share one listener, which tells them apart by comparing the clicked view.
		iv_tips_returns.setOnClickListener(mclickListener);
		iv_tips_setting.setOnClickListener(mclickListener);
	}

	private void ViewStubInit(Activity activity)
	{
		// inflate replaces the stub with its layout. Each view of that layout is then looked up
		// once here and kept in a field.
		vs.inflate();
		// rl_body is looked up again after inflation, since the inflated layout also carries the
		// rl_middle id.
		rl_body = (RelativeLayout) findViewById(R.id.rl_middle);
		wv = (WaveView) findViewById(R.id.wv);
		iv_resultBg = (RoundImageView) findViewById(R.id.iv_resultRound);
		ll_totalRubbish = (LinearLayout) findViewById(R.id.ll_totalRubbish);
		iv_totalRubbishNumUnit = (ImageView) findViewById(R.id.iv_totalRubbishNumUnit);
		tv_totalRubbishInfo = (TextView) findViewById(R.id.tv_totalRubbishNumInfo);
		tv_scanPath = (TextView) findViewById(R.id.tv_scanPath);
		p_line = (ProgressLine) findViewById(R.id.p_line);
		ll_function_zone = (LinearLayout) findViewById(R.id.ll_function_zone);
		iv_function_accelerate_icon = (ScanImageView) findViewById(R.id.iv_function_accelerate);
		iv_function_cache_icon = (ScanImageView) findViewById(R.id.iv_function_cache);
		iv_function_apk_icon = (ScanImageView) findViewById(R.id.iv_function_apk);
		iv_function_residue_icon = (ScanImageView) findViewById(R.id.iv_function_residue);
		iv_function_deepclean_icon = (ScanImageView) findViewById(R.id.iv_function_deepclean);
		tv_function_acceletrate_name = (TextView) findViewById(R.id.tv_function_title);
		tv_function_cache_name = (TextView) findViewById(R.id.tv_function_cache_title);
		tv_function_apk_name = (TextView) findViewById(R.id.tv_function_apk_title);
		tv_function_residue_name = (TextView) findViewById(R.id.tv_function_residue_title);
		tv_function_deepclean_name = (TextView) findViewById(R.id.tv_function_deepclean_title);
		tv_function_acceletrate_num = (TextView) findViewById(R.id.tv_function_num);
		tv_function_cache_num = (TextView) findViewById(R.id.tv_function_cache_num);
		tv_function_apk_num = (TextView) findViewById(R.id.tv_function_apk_num);
		tv_function_residue_num = (TextView) findViewById(R.id.tv_function_residue_num);
		tv_function_deepclean_num = (TextView) findViewById(R.id.tv_function_deepclean_num);

		float normalTextSize = DensityUtil.px2dip41080p(activity, 30);

		// The wave starts empty; the scan cases raise it by waveStageHeight at each step.
		wv.setProgress(0);
		iv_resultBg.drawRound(Color.BLUE, 150);
		params = new LayoutParams(DensityUtil.px41080p(this, 400),
				DensityUtil.px41080p(this, 400));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = DensityUtil.px41080p(this, 80);
		iv_resultBg.setLayoutParams(params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = DensityUtil.px41080p(activity, 153);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ll_totalRubbish.setLayoutParams(params);
		// Puts a single zero digit image into ll_totalRubbish, which setTotalNumber expects before
		// the counting starts.
		setTotalNumber(0);

		params = new LayoutParams(DensityUtil.px41080p(activity, 105),
				DensityUtil.px41080p(activity, 80));
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_totalRubbish);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.ll_totalRubbish);
		params.leftMargin = DensityUtil.px41080p(activity, 5);
		params.bottomMargin = DensityUtil.px41080p(activity, 30);
		iv_totalRubbishNumUnit.setLayoutParams(params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.iv_totalRubbishNumUnit);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_totalRubbishInfo.setLayoutParams(params);
		tv_totalRubbishInfo.setTextSize(normalTextSize);
		tv_totalRubbishInfo
				.setText(lanManager.text_totalRubbishInfoItems);

		tv_scanPath.setTextSize(normalTextSize);

		params = new LayoutParams(DensityUtil.px41080p(activity, 1400),
				DensityUtil.px41080p(activity, 50));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DensityUtil.px41080p(activity, 152);
		p_line.setLayoutParams(params);

		params = new LayoutParams(DensityUtil.px41080p(activity, 1444),
				DensityUtil.px41080p(activity, 100));
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.p_line);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DensityUtil.px41080p(activity, 25);
		params.leftMargin = DensityUtil.px41080p(activity, 10);
		ll_function_zone.setLayoutParams(params);

		int temp_length = DensityUtil.px41080p(activity, 72);
		// One params object is shared by all five icons, so a later change to it would move all of
		// them.
		params = new LayoutParams(temp_length, temp_length);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iv_function_accelerate_icon.setLayoutParams(params);
		iv_function_cache_icon.setLayoutParams(params);
		iv_function_apk_icon.setLayoutParams(params);
		iv_function_residue_icon.setLayoutParams(params);
		iv_function_deepclean_icon.setLayoutParams(params);

		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.leftMargin = DensityUtil.px41080p(activity, 100);
		tv_function_acceletrate_name.setLayoutParams(params);
		tv_function_acceletrate_name.setTextSize(normalTextSize);
		tv_function_cache_name.setLayoutParams(params);
		tv_function_cache_name.setTextSize(normalTextSize);
		tv_function_deepclean_name.setLayoutParams(params);
		tv_function_deepclean_name.setTextSize(normalTextSize);
		tv_function_residue_name.setLayoutParams(params);
		tv_function_residue_name.setTextSize(normalTextSize);
		tv_function_apk_name.setLayoutParams(params);
		tv_function_apk_name.setTextSize(normalTextSize);

		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = DensityUtil.px41080p(activity, 32);
		params.leftMargin = DensityUtil.px41080p(activity, 100);
		tv_function_acceletrate_num.setLayoutParams(params);
		tv_function_acceletrate_num.setTextSize(normalTextSize);
		tv_function_acceletrate_num
				.setText(lanManager.text_functionStateUnknown);
		tv_function_acceletrate_name
				.setText(lanManager.text_functionAccelerateName);

		tv_function_cache_num.setLayoutParams(params);
		tv_function_cache_num.setTextSize(normalTextSize);
		tv_function_cache_num.setText(lanManager.text_functionStateUnknown);
		tv_function_cache_name.setText(lanManager.text_functionCacheName);

		tv_function_deepclean_num.setLayoutParams(params);
		tv_function_deepclean_num.setTextSize(normalTextSize);
		tv_function_deepclean_num
				.setText(lanManager.text_functionStateUnknown);
		tv_function_deepclean_name
				.setText(lanManager.text_functionDeepCleanName);

		tv_function_residue_num.setLayoutParams(params);
		tv_function_residue_num.setTextSize(normalTextSize);
		tv_function_residue_num.setText(lanManager.text_functionStateUnknown);
		tv_function_residue_name.setText(lanManager.text_functionResidueName);

		tv_function_apk_num.setLayoutParams(params);
		tv_function_apk_num.setTextSize(normalTextSize);
		tv_function_apk_num.setText(lanManager.text_functionStateUnknown);
		// The APK row name depends on the auto-clean setting read in ObjectInit.
		if (isSettingApkCleanOn)
			tv_function_apk_name.setText(lanManager.text_functionApksName);
		else
			tv_function_apk_name.setText(lanManager.text_functionApksName1);
	}

	/**
	 * Animation fields are kept so the shared listener can tell which animation ended by comparing
	 * the instance.
	 */
	private Animation anim_bg;
	private Animation anim_body;
	private Animation anim_translate;
	private Animation anim_tvoff;
	private Animation animShark1, animShark2;

	/**
	 * One listener drives the stages that are timed by animations: background fade, then the
	 * window build, then the summary panel (which starts the final countdown), then the exit
	 * effect (which ends the process).
	 */
	private AnimationListener mAnimationListener = new AnimationListener()
	{
		@Override
		public void onAnimationStart(Animation anim)
		{

		}

		@Override
		public void onAnimationRepeat(Animation anim)
		{
		}

		@Override
		public void onAnimationEnd(Animation anim)
		{
			if (anim.equals(anim_bg))
				handler.obtainMessage(MSG_BG_ANIMATION_COMPLETED)
						.sendToTarget();
			else if (anim.equals(anim_body))
				handler.obtainMessage(MSG_MAIN_WINDOW_ANIMATION_COMPLETED)
						.sendToTarget();
			else if (anim.equals(anim_translate))
			{
				// The eight-second countdown posts 8 down to 0. The zero tick calls exit(), unless
				// the user exits earlier.
				startCountDown(
						new UICallBack(handler, MSG_COUNTDOWN_FINAL_REFRESH), 8);
				tv_state.setVisibility(View.VISIBLE);
				iv_tips_setting.setVisibility(View.VISIBLE);
				tv_tips_setting.setVisibility(View.VISIBLE);
				iv_tips_returns.setVisibility(View.VISIBLE);
				tv_tips_returns.setVisibility(View.VISIBLE);
				tv_tips_returns
						.setText(lanManager.text_btnExit);
				// The two shake animations are loaded separately so each tip runs its own
				// animation.
				animShark1 = AnimationUtils.loadAnimation(ActivityMain.this,
						R.anim.shake);
				animShark2 = AnimationUtils.loadAnimation(ActivityMain.this,
						R.anim.shake2);
				iv_tips_returns.startAnimation(animShark1);
				iv_tips_setting.startAnimation(animShark2);
			}
			else if (anim.equals(anim_tvoff))
				System.exit(0);
		}
	};

	private void exit()
	{
		// The closing effect plays on the shadow background. The process ends only in the listener
		// when it finishes, so the effect is seen in full.
		anim_tvoff = new AnimationTVOff();
		anim_tvoff.setAnimationListener(mAnimationListener);
		rl_bg_shadow.startAnimation(anim_tvoff);
	}

	private void start3dAnimation()
	{
		// The pivot is the centre of the digit row. The same rotation is applied to the unit image
		// and info text so all three turn together, and its progress reports back through
		// interpolatedTime.
		Rotate3DAnimation rotate = new Rotate3DAnimation(ll_totalRubbish
				.getWidth() / 2.0f, ll_totalRubbish.getHeight() / 2.0f, true);
		rotate.setInterpolatedTimeListener(this);
		rotate.setFillAfter(true);
		ll_totalRubbish.startAnimation(rotate);
		iv_totalRubbishNumUnit.startAnimation(rotate);
		tv_totalRubbishInfo.startAnimation(rotate);
	}

	private void startBgAnimation()
	{
		// First step of the entry sequence: its end posts MSG_BG_ANIMATION_COMPLETED.
		anim_bg = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
		anim_bg.setAnimationListener(mAnimationListener);
		rl_bg_shadow.startAnimation(anim_bg);
	}

	/**
	 * 主窗口进入动画
	 */
	public void startWindowAnimation()
	{
		// The layout animation's listener posts MSG_MAIN_WINDOW_ANIMATION_COMPLETED when it ends,
		// which leads to the root check and the scan.
		anim_body = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		LayoutAnimationController lac = new LayoutAnimationController(anim_body);
		lac.setDelay(0);
		rl_body.setVisibility(View.VISIBLE);
		rl_body.setLayoutAnimation(lac);
		rl_body.setLayoutAnimationListener(mAnimationListener);
		rl_body.startLayoutAnimation();

		Animation anim_icon = AnimationUtils.loadAnimation(this,
				R.anim.anim_alpha_in);
		// The logo and its name share one animation instance, so they fade in together.
		iv_logo_icon.startAnimation(anim_icon);
		tv_logo_name.startAnimation(anim_icon);
		iv_logo_icon.setVisibility(View.VISIBLE);
		tv_logo_name.setVisibility(View.VISIBLE);
		if (iv_parterLogo != null)
		{
			iv_parterLogo.startAnimation(anim_icon);
			iv_parterLogo.setVisibility(View.VISIBLE);
		}
		if (iv_parterSlogan != null)
		{
			iv_parterSlogan.startAnimation(anim_icon);
			iv_parterSlogan.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开启异步线程倒计时
	 * 
	 * @param callback
	 *            回调函数
	 * @param totalSec
	 *            倒计时时间
	 */
	private void startCountDown(final UICallBack callback, final int totalSec)
	{
		// The handler and code are copied out of the callback so the worker thread uses exactly
		// the target it was given.
		final Handler handler = callback.handler;
		final int msgCode = callback.MsgCode;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Sends totalSec + 1 ticks one second apart. Example: totalSec 3 posts 3, 2, 1, 0,
				// and the receiver acts on the 0.
				for (int i = totalSec; i >= 0; i--)
				{
					handler.obtainMessage(msgCode, i, 0).sendToTarget();
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						// If the sleep is interrupted, a zero tick is posted at once.
						handler.obtainMessage(msgCode, 0, 0).sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * 用数字图片显示总数
	 * 
	 * @param num
	 */
	private void setTotalNumber(int num)
	{
		// Draws num with one image per digit in ll_totalRubbish. Negative values are ignored.
		if (num >= 0)
		{
			// The digit layout params are built once and reused for every digit image.
			if (numlparams == null)
				numlparams = new LinearLayout.LayoutParams(
						DensityUtil.px41080p(this, 120),
						DensityUtil.px41080p(this, 220), 1);
			if (num == 0)
			{
				// Zero resets the row to exactly one image, whatever was shown before.
				ll_totalRubbish.removeAllViews();
				ll_totalRubbish.addView(new ImageView(this), numlparams);
				ImageView iv_tem = (ImageView) ll_totalRubbish.getChildAt(0);
				iv_tem.setImageResource(Constant.NumberImageResourceList[0]);
			}
			else
			{
				String numStr = String.valueOf(num);
				int digit = numStr.length();
				int count = ll_totalRubbish.getChildCount();
				// Changes the child count by at most one so it matches the digit count. This
				// assumes the previous call showed a number with the same digit count or one digit
				// more or less, which holds while the counter moves by one. Example: 9 to 10 adds
				// an image; 10 to 9 removes the first one.
				switch (digit)
				{
					case 1:
						if (count == 0)
							ll_totalRubbish.addView(new ImageView(this),
									numlparams);
						else if (count == 2)
							ll_totalRubbish.removeViewAt(0);
						break;
					case 2:
						if (count == 1)
							ll_totalRubbish.addView(new ImageView(this),
									numlparams);
						else if (count == 3)
							ll_totalRubbish.removeViewAt(0);
						break;
					case 3:
						if (count == 2)
							ll_totalRubbish.addView(new ImageView(this),
									numlparams);
						else if (count == 4)
							ll_totalRubbish.removeViewAt(0);
						break;
					// Four-digit values are the largest case here; only growth from three images
					// is handled.
					case 4:
						if (count == 3)
							ll_totalRubbish.addView(new ImageView(this),
									numlparams);
						break;
				}

				// Each character is turned into its digit value and used as an index into the
				// digit image table, left to right.
				for (int i = 0; i < digit; i++)
				{
					int n = Integer.parseInt(String.valueOf(
							numStr.charAt(i)));
					if (n >= 0)
					{
						ImageView iv_tem = (ImageView) ll_totalRubbish
								.getChildAt(i);
						iv_tem.setImageResource(Constant.NumberImageResourceList[n]);
					}
				}
			}
		}
	}

	/**
	 * 增加结果页面第一个圆环
	 */
	private void setResultBackground()
	{
		RingImageView iv_roundRing = new RingImageView(this);
		params = new LayoutParams(DensityUtil.px41080p(this, 400),
				DensityUtil.px41080p(this, 400));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = DensityUtil.px41080p(this, 80);
		rl_body.addView(iv_roundRing, params);
		// The ring's callback posts MSG_RESULT_ROTATE_START when drawing completes, which starts
		// the 3D flip.
		iv_roundRing.drawRing(Color.WHITE, 200,
				DensityUtil.px41080p(this, 3), 800,
				new UICallBack(handler, MSG_RESULT_ROTATE_START));
	}

	/**
	 * 开始计数——加速结果
	 */
	private void setResultPercent()
	{
		iv_resultBg.setVisibility(View.VISIBLE);
		iv_totalRubbishNumUnit.setImageResource(R.drawable.iv_percent_token);
		// Example: 300 MB accelerated out of 1024 MB total gives 30000 / 1024 = 29 percent. A
		// result of 0 is raised to 1 so the per-step delay below never divides by zero.
		percent = (int) (sizeAccelerate * 100 / memoryManager.getTotalRAM());
		if (percent == 0)
			percent = 1;
		// The digits and the counter are both reset to zero so the percentage counts up from
		// nothing, using MSG_RESULT_PERCENT_CHANGE instead of the junk counter message.
		setTotalNumber(0);
		totalRubbishNum = 0;
		// Example: 29 percent gives 500 / 29 = 17 ms per step.
		delyTime = 500 / percent;
		uiManager
				.growTotalNumber(percent, delyTime,
						new UICallBack(handler, MSG_RESULT_PERCENT_CHANGE),
						true);
		tv_totalRubbishInfo
				.setText(lanManager.text_toalRubbishInfoImproving);
		params = (LayoutParams) iv_totalRubbishNumUnit.getLayoutParams();
		// A negative left margin pulls the percent sign toward the digits.
		params.leftMargin = DensityUtil.px41080p(this, -30);
		iv_totalRubbishNumUnit.setLayoutParams(params);
	}

	/**
	 * 调整结果页面中心百分比位置
	 */
	private void adjustResultPercentLayout()
	{
		// Applies only to percentages 10 to 19, except 11. Those get a fixed left margin instead
		// of the centred layout set in ViewStubInit.
		if (percent > 9 && percent < 20 && percent != 11)
		{
			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = DensityUtil.px41080p(this, 153);
			params.leftMargin = DensityUtil.px41080p(this, 610);
			ll_totalRubbish.setLayoutParams(params);
		}
	}

	private void setResultDetails()
	{
		// Builds the white summary panel in code and places it just below the bottom edge with a
		// negative margin, so the slide animation below brings it into view.
		RelativeLayout rl_resultDetails = new RelativeLayout(this);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				DensityUtil.px41080p(this, 190));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = -DensityUtil.px41080p(this, 190);
		rl_resultDetails.setBackgroundColor(Color.WHITE);
		rl_body.addView(rl_resultDetails, params);

		DivideLineImageView iv_divideLine = new DivideLineImageView(this,
				DensityUtil.px41080p(this, 5));
		params = new LayoutParams(DensityUtil.px41080p(this, 10),
				DensityUtil.px41080p(this, 120));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The divider needs an id so the four text views can be placed left and right of it.
		iv_divideLine.setId(100);
		rl_resultDetails.addView(iv_divideLine, params);

		TextView tv_resultThisClean, tv_resultThisCleanNum, tv_resultHistoryClean, tv_resultHistoryCleanNum;
		tv_resultThisClean = new TextView(this);
		tv_resultThisCleanNum = new TextView(this);
		tv_resultHistoryClean = new TextView(this);
		tv_resultHistoryCleanNum = new TextView(this);

		tv_resultThisClean.setGravity(Gravity.CENTER);
		tv_resultThisCleanNum.setGravity(Gravity.CENTER);
		tv_resultHistoryClean.setGravity(Gravity.CENTER);
		tv_resultHistoryCleanNum.setGravity(Gravity.CENTER);

		params = new LayoutParams(DensityUtil.px41080p(this, 300),
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, iv_divideLine.getId());
		params.rightMargin = DensityUtil.px41080p(this, 300);
		params.topMargin = DensityUtil.px41080p(this, 105);
		rl_resultDetails.addView(tv_resultThisClean, params);

		params = new LayoutParams(DensityUtil.px41080p(this, 300),
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, iv_divideLine.getId());
		params.leftMargin = DensityUtil.px41080p(this, 300);
		params.topMargin = DensityUtil.px41080p(this, 105);
		rl_resultDetails.addView(tv_resultHistoryClean, params);

		params = new LayoutParams(DensityUtil.px41080p(this, 300),
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, iv_divideLine.getId());
		params.rightMargin = DensityUtil.px41080p(this, 300);
		params.topMargin = DensityUtil.px41080p(this, 30);
		rl_resultDetails.addView(tv_resultThisCleanNum, params);

		params = new LayoutParams(DensityUtil.px41080p(this, 300),
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, iv_divideLine.getId());
		params.leftMargin = DensityUtil.px41080p(this, 300);
		params.topMargin = DensityUtil.px41080p(this, 30);
		rl_resultDetails.addView(tv_resultHistoryCleanNum, params);

		tv_resultThisClean.setText(lanManager.text_resultThisClean);
		tv_resultThisClean.setTextSize(DensityUtil.px2dip41080p(this, 35));
		tv_resultThisClean.setTextColor(Color.rgb(21, 80, 165));

		tv_resultHistoryClean.setText(lanManager.text_resultHistoryClean);
		tv_resultHistoryClean.setTextSize(DensityUtil.px2dip41080p(this, 35));
		tv_resultHistoryClean.setTextColor(Color.rgb(21, 80, 165));

		// The session total adds every category, but unused APKs count only when APK auto-clean is
		// on. Example: 120 + 35 + 10 + 8 + 2 gives "175M".
		int sizeTotalClean = sizeAccelerate + sizeCache;
		if (isSettingApkCleanOn)
			sizeTotalClean += sizeUnusedApk;
		sizeTotalClean += sizeDeepClean;
		sizeTotalClean += sizeResidual;
		tv_resultThisCleanNum.setText(sizeTotalClean + "M");
		tv_resultThisCleanNum.setTextSize(DensityUtil.px2dip41080p(this, 50));
		tv_resultThisCleanNum.setTextColor(Color.rgb(200, 41, 88));
		tv_resultThisCleanNum.setGravity(Gravity.CENTER);

		tv_resultHistoryCleanNum
				.setText(memoryManager.getCumulativeMemoryCleaned(sizeTotalClean));
		tv_resultHistoryCleanNum.setTextSize(DensityUtil.px2dip41080p(this, 50));
		tv_resultHistoryCleanNum.setTextColor(Color.rgb(200, 41, 88));
		tv_resultHistoryCleanNum.setGravity(Gravity.CENTER);

		// The panel slides from 100 px down to 190 px up, and fill-after keeps it there. Its end,
		// through the shared listener, shows the tips and starts the final countdown.
		anim_translate = new TranslateAnimation(0, 0, 100,
				-DensityUtil.px41080p(this, 190));
		anim_translate.setDuration(1000);
		anim_translate.setInterpolator(new AccelerateInterpolator());
		anim_translate.setFillEnabled(true);
		anim_translate.setFillAfter(true);
		anim_translate.setAnimationListener(mAnimationListener);
		rl_resultDetails.startAnimation(anim_translate);

		// The scan path, progress line and function row move down 100 px at the same time and stay
		// there.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 100);
		ta.setDuration(1000);
		ta.setInterpolator(new AccelerateInterpolator());
		ta.setFillEnabled(true);
		ta.setFillAfter(true);
		tv_scanPath.startAnimation(ta);
		p_line.startAnimation(ta);
		ll_function_zone.setAnimation(ta);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed, so the system does not finish the activity; it plays the exit
		// effect instead.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exit();
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			// Right on the remote opens settings only when the settings tip is visible, which
			// happens after the summary panel has slid in. Otherwise the key goes to the default
			// handling.
			if (iv_tips_setting.getVisibility() == View.VISIBLE)
			{
				Intent i = new Intent(this, ActivitySetting.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.anim_pushright_in,
						R.anim.anim_pushleft_out);
			}
			else
				result = super.onKeyDown(keyCode, event);
		}
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public void interpolatedTime(float interpolatedTime, Animation anim)
	{
		// The digits fade over the flip. Before halfway, alpha is 1.6 - 2t (1.6 at t = 0, 0.6 at t
		// = 0.5). After halfway it is (t - 0.3) * 2, rising from 0.4 to 1.4 at t = 1.
		if (interpolatedTime > 0.5f)
		{
			ll_totalRubbish.setAlpha((interpolatedTime - 0.3f) * 2);
			// The first frame past halfway switches the display to the percentage; isRotate stops
			// it from running again on later frames.
			if (isRotate)
			{
				isRotate = false;
				setResultPercent();
			}
		}
		else
			ll_totalRubbish.setAlpha(1.6f - interpolatedTime * 2);
	}

	private void startBackgroundService()
	{
		// The background service gets the current language code as an extra. A service holder is
		// also started under a fixed tag.
		Intent i_service = new Intent(this, MainService.class);
		i_service.putExtra("DefaultLanguage", lanManager.language);
		startService(i_service);
		ServiceHolder.startServiceHolder(this, "SERVICE_HOLDER");
	}
	
	private void updateInit()
	{
		// The update check is allowed on any network, not only Wi-Fi, and runs silently.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.silentUpdate(this);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener()
		{
			// One map is reused for every click, so the "update" entry is overwritten each time.
			// Any status other than 5 or 6 reports whatever value is already stored.
			HashMap<String, String> kv = new HashMap<String, String>();

			@Override
			public void onClick(int status)
			{
				switch (status)
				{
				case 5:
					kv.put("update", "update");
					break;
				case 6:
					kv.put("update", "notNow");
					break;
				}
				MobclickAgent.onEvent(ActivityMain.this, "update_result", kv);
			}
		});
	}
}
