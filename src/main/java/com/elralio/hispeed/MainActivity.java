/*
 * Runs one full-screen scan-then-clean pass over five stages: memory processes, cache, unused
 * APKs, residual files and deep trash. It then shows a result screen and ends the process. Control
 * moves as a chain of Handler messages: each stage's manager call receives a UICallBack holding
 * the handler and the next message code, and that message's case starts the next stage. The same
 * case also updates the wave, the bottom progress line, the stage icons and texts, and the big
 * digit counter. Size fields filled while scanning are read again while cleaning and for the final
 * totals. Animations gate both ends: the background fade leads to the view stub being inflated,
 * and the TV-off animation ends in System.exit.
 */
package com.elralio.hispeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.hispeed.library.ResidualUpdateUtil;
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
import com.elralio.hispeed.utils.CacheManager;
import com.elralio.hispeed.utils.Constant;
import com.elralio.hispeed.utils.DeviceInfoHelper;
import com.elralio.hispeed.utils.FileManager;
import com.elralio.hispeed.utils.ServiceHolder;
import com.elralio.hispeed.utils.SharedPreUtils;
import com.elralio.hispeed.utils.TimeManager;
import com.elralio.hispeed.utils.UiManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.util.HashMap;

/**
 * Implements the interpolated-time listener so that the 3D flip of the counter can fade the digits
 * and, at the flip's midpoint, swap the scanned total for the freed-memory percentage.
 */
public class MainActivity extends Activity implements Rotate3DAnimation.InterpolatedTimeListener
{

    /**
     * Fields marked ViewInject are filled by ViewUtils.inject in onCreate. UiInit then assigns the
     * same ids through findViewById.
     */
    @ViewInject(R.id.ll_bg_shadow)
    private LinearLayout ll_bg_shadow;
    @ViewInject(R.id.iv_logo_icon)
    private ImageView iv_logo_icon;
    @ViewInject(R.id.tv_logo_name)
    private TextView tv_logo_name;
    @ViewInject(R.id.p_state_refresh)
    private ProgressBar p_state;
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    /**
     * Set from the stub's inflated layout in ViewStubInit. The window layout animation, the result
     * ring and the sliding result panel are all attached to this container.
     */
    @ViewInject(R.id.rl_middle)
    private RelativeLayout rl_body;
    /**
     * Holds the scan screen until the background fade ends. None of the views looked up in
     * ViewStubInit exist before vs.inflate() has run.
     */
    @ViewInject(R.id.vs)
    private ViewStub vs;

    @ViewInject(R.id.ll_btn_returns)
    private LinearLayout ll_tips_returns;
    @ViewInject(R.id.ll_btn_setting)
    private LinearLayout ll_tips_setting;
    @ViewInject(R.id.iv_tips_returns)
    private ImageView iv_tips_returns;
    @ViewInject(R.id.iv_tips_setting)
    private ImageView iv_tips_setting;
    @ViewInject(R.id.tv_tips_returns)
    private TextView tv_tips_returns;
    @ViewInject(R.id.tv_tips_setting)
    private TextView tv_tips_setting;

    /**
     * Scratch layout-parameter objects. Each block builds a new instance, assigns it to one or
     * more views, then overwrites the field, so views given the same instance share it.
     */
    private RelativeLayout.LayoutParams params = null;
    private LinearLayout.LayoutParams lparams = null;

    /**
     * The views from here to the stage-number texts are found in ViewStubInit, so they stay null
     * until the background animation has ended. Every handler case from MSG_BG_ANIMATION_COMPLETED
     * onward relies on that order.
     */
    private WaveView wv;
    RoundImageView iv_resultBg;
    private LinearLayout ll_totalRubbish;
    private ImageView iv_totalRubbishNumUnit;
    private TextView tv_totalRubbishInfo;
    private TextView tv_scanPath;
    private ProgressLine p_line;

    private LinearLayout ll_function_zone;
    private ScanImageView iv_function_accelerate_icon;
    private ScanImageView iv_function_cache_icon;
    private ScanImageView iv_function_apk_icon;
    private ScanImageView iv_function_residue_icon;
    private ScanImageView iv_function_deepclean_icon;
    private TextView tv_function_acceletrate_name;
    private TextView tv_function_cache_name;
    private TextView tv_function_apk_name;
    private TextView tv_function_residue_name;
    private TextView tv_function_deepclean_name;
    private TextView tv_function_acceletrate_num;
    private TextView tv_function_cache_num;
    private TextView tv_function_apk_num;
    private TextView tv_function_residue_num;
    private TextView tv_function_deepclean_num;
    /**
     * Shown and animated in startWindowAnimation only when non-null.
     */
    private ImageView iv_parterLogo = null;
    private ImageView iv_parterSlogan = null;

    /**
     * Kept as fields so that mAnimationListener can tell which animation ended by comparing
     * against them.
     */
    private Animation anim_bg;
    private Animation anim_body;
    private Animation anim_translate;
    private Animation anim_tvoff;
    private Animation animShark1;
    private Animation animShark2;

    /**
     * All managers are built in ObjectInit, which onCreate calls before any view text is set or
     * any handler message is posted.
     */
    private CacheManager cacheManager = null;
    private TimeManager timeManager = null;
    private MemoryManager memoryManager = null;
    private FileManager fileManager = null;
    private LanguageManager lanManager = null;
    private UiManager uiManager = null;
    private ResidualUpdateUtil residualUtil = null;

    /**
     * Step by which the wave rises at each of the five scan stages and falls while cleaning.
     * ObjectInit derives it from used RAM, so with 13 the five scan stages raise the wave by 65 in
     * total.
     */
    private int waveStageHeight = 0;
    /**
     * Per-stage sizes, shown with an M suffix. Each is set when its scan stage reports, then read
     * again by the matching clean stage and summed in setResultDetails.
     */
    private int sizeAccelerate = 0;
    private int sizeCache = 0;
    private int sizeUnusedApk = 0;
    private int sizeResidual = 0;
    private int sizeDeepClean = 0;
    /**
     * Read from SETTING_INFO in ObjectInit. It picks the APK row title, is passed to the APK scan,
     * and decides whether unused APKs count toward the total cleaned.
     */
    private boolean isSettingApkCleanOn = true;
    boolean isTimeSpanGotton = false;
    /**
     * Selects the scanning or the cleaning prefix for path text in MSG_SCAN_PATH_CHANGE. It is set
     * false when the mid-run countdown reaches 0.
     */
    private boolean isScanningPathScanning = true;
    /**
     * Direction of counter steps: true adds one per step while scanning, false subtracts one per
     * step while cleaning.
     */
    private boolean isTotalRubbishNumUp = true;
    /**
     * The value shown by the digit images. It is reset to 0 in setResultPercent so that the same
     * counter can count up the percentage.
     */
    private int totalRubbishNum = 0;
    /**
     * Scratch delay per counter step, recomputed before each growTotalNumber call.
     */
    private long delyTime = 0;
    /**
     * From timeManager in ObjectInit. When true, the process, cache, APK and residual scan results
     * are replaced with a random value or 0, and the residual scan is not run.
     */
    private boolean isRepeatStart = false;
    /**
     * Guards the cache stage so that it runs once per activity.
     */
    private boolean isCacheGot = false;

    /**
     * What-codes of the handler's message chain. Each code is passed inside a UICallBack so the
     * manager or view that is called can post it back when its work is done.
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The stub must be inflated before startWindowAnimation animates rl_body, and
                // before any later case touches the wave, the progress line or the stage rows.
                case MSG_BG_ANIMATION_COMPLETED:

                    ViewStubInit(MainActivity.this);
                    startWindowAnimation();
                    break;
                case MSG_MAIN_WINDOW_ANIMATION_COMPLETED:

                    // The root dialog appears only when root is available and its permission state
                    // is negative. The dialog is given MSG_ROOT_REQUEST_COMPLETED through its
                    // UICallBack, so both branches go on to the same next case.
                    if (memoryManager.isRootPermissonExists()
                            && memoryManager.getRootPermissionState() < 0)
                    {
                        RootDialog dialog = new RootDialog(MainActivity.this, R.style.dialog,
                                new UICallBack(handler, MSG_ROOT_REQUEST_COMPLETED), lanManager);
                        dialog.show();

                    }
                    else
                    {
                        // 直接启动下一阶段扫描
                        handler.obtainMessage(MSG_ROOT_REQUEST_COMPLETED).sendToTarget();
                    }

                    break;
                // First scan stage. It requests purgeable processes, passing this app's own
                // package name, and starts the path text, the first wave step, the first 25 of
                // progress, and the scanning look on the accelerate icon.
                case MSG_ROOT_REQUEST_COMPLETED:

                    memoryManager.getPurgeableProcess(
                            new UICallBack(handler, MSG_PURGEABLE_PROCESS_GET_COMPLETED),
                            "com.elralio.hispeed");

                    // 显示扫描状态
                    tv_state.setVisibility(View.VISIBLE);

                    // 中心波浪开始
                    wv.growProgress(waveStageHeight);
                    // 底部进度条开始
                    p_line.growProgress(25, Color.argb(0, 245, 245, 245),
                            Color.argb(100, 245, 245, 245), false);

                    // 中心开始显示扫描路径
                    uiManager.showScanningPath(new UICallBack(handler, MSG_SCAN_PATH_CHANGE));
                    // 加速模块开始均匀显示扫面状态,颜色特效
                    iv_function_accelerate_icon.startScanning(Color.argb(0, 255, 255, 255), Color.WHITE);
                    tv_function_acceletrate_num.setText(lanManager.text_functionStateChecking);

                    break;
                case MSG_PURGEABLE_PROCESS_GET_COMPLETED:

                    // Math.random() * 50 is below 50, so adding 1 and truncating gives a whole
                    // number from 1 to 50.
                    if (isRepeatStart)
                    {
                        sizeAccelerate = (int) (Math.random() * 50 + 1);
                    }
                    else
                    {
                        sizeAccelerate = msg.arg1;
                    }

                    // The cache query is issued first; the rest of this case animates the result
                    // of the process stage that just finished.
                    cacheManager.getCacheSize(MainActivity.this,
                            new UICallBack(handler, MSG_CACHE_GET_COMPLETED));

                    // The per-step delay spreads the count over about 3000 ms: 60 M gives 3000 /
                    // 60 = 50 ms per step. A size of 0 gives a delay of 0 and avoids dividing by
                    // zero. Steps arrive as MSG_TOTAL_RUBBISH_NUMBER_CHANGE with arg2 0.
                    uiManager.growTotalNumber(sizeAccelerate,
                            sizeAccelerate > 0 ? 3000 / sizeAccelerate : 0, new UICallBack(
                                    handler, MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);

                    // 中心波浪进度增长
                    wv.growProgress(waveStageHeight);
                    // 底部进度条速率均匀增长
                    p_line.growProgress(20, Color.argb(0, 245, 245, 245), Color.argb(100, 245, 245,
                            245), false);
                    // 本阶段结束显示可加速大小
                    iv_function_accelerate_icon.stopScanning();
                    tv_function_acceletrate_num.setText(sizeAccelerate + "M");

                    // 扫描下一个部分，缓存
                    iv_function_cache_icon.startScanning(Color.argb(0, 255, 255, 255), Color.WHITE);
                    tv_function_cache_num.setText(lanManager.text_functionStateChecking);
                    break;
                case MSG_CACHE_GET_COMPLETED:
                    // Only the first cache-size message is acted on. Any later one is ignored, so
                    // the APK scan and the cache count are never started twice.
                    if (!isCacheGot)
                    {
                        isCacheGot = true;
                        if (isRepeatStart)
                        {
                            sizeCache = 0;
                        }
                        else
                        {
                            sizeCache = msg.arg1;
                        }
                        // Starts the APK scan, passing 15 and the APK auto-clean setting, before
                        // the cache result is animated below.
                        fileManager.getUnusedApkSize(MainActivity.this, new UICallBack(handler,
                                MSG_UNUSED_APK_GET_COMPLETED),
                                15, isSettingApkCleanOn);

                        // 中心波浪进度增长
                        wv.growProgress(waveStageHeight);
                        // 底部进度条速率均匀增长(单独占满进度条)
                        delyTime = sizeCache > 0 ? 2000 / sizeCache : 0;
                        uiManager.growTotalNumber(sizeCache, delyTime, new UICallBack(handler,
                                MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
                        p_line.growProgress(20, Color.argb(0, 245, 245, 245), Color.argb(100, 245,
                                245, 245), false);
                        // 本阶段结束显示cache大小，开始扫描下一项
                        iv_function_cache_icon.stopScanning();
                        tv_function_cache_num.setText(sizeCache + "M");

                        iv_function_apk_icon.startScanning(Color.argb(0, 255, 255, 255), Color.WHITE);
                        tv_function_apk_num.setText(lanManager.text_functionStateChecking);
                    }
                    break;
                // Second clean step, reached after the cache clean returns. The final growProgress
                // argument is true only when the next stage, unused APKs, has size 0.
                case MSG_CACHE_CLEAN_COMPLETETD:
                    wv.dropProgress(waveStageHeight);
                    uiManager.stopShowingScanningPath();
                    // 底部进度条清理完毕，速率均匀减少
                    p_line.growProgress(20, Color.argb(100, 245, 245, 245), Color.GREEN, sizeUnusedApk > 0 ? false : true);
                    //还原缓存部分UI
                    iv_function_cache_icon.stopScanning();

                    // 显示扫描结果
                    if (lanManager.language == 1)
                    {
                        tv_function_cache_num.setText(sizeCache + "M "
                                + lanManager.text_functionStateResult);
                    }
                    else
                    {
                        tv_function_cache_num.setText(lanManager.text_functionStateResult + sizeCache
                                + "M");
                    }

                    //启动下一阶段扫描
                    iv_function_apk_icon.startScanning(Color.argb(0, 0, 255, 0), Color.GREEN);
                    // The APK clean is started with the size found while scanning, whatever the
                    // APK setting is. Its completion posts MSG_UNUSED_APK_CLEAN_COMPLETED.
                    fileManager.cleanUnusedApks(new UICallBack(handler,
                            MSG_UNUSED_APK_CLEAN_COMPLETED), sizeUnusedApk);

                    delyTime = sizeUnusedApk > 0 ? 2000 / sizeUnusedApk
                            : 0;
                    uiManager.growTotalNumber(sizeUnusedApk, delyTime, new UICallBack(handler,
                            MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);

                    tv_function_apk_num.setText(lanManager.text_functionStateCleaning);

                    break;
                case MSG_UNUSED_APK_GET_COMPLETED:

                    // On a repeat start the APK count is set to 0, so the row reads 0M/0. The
                    // residual scan is skipped: a MSG_RESIDUAL_GET_COMPLETED message with arg1 0
                    // is posted after one second instead.
                    if (isRepeatStart)
                    {
                        sizeUnusedApk = 0;
                        msg.arg2 = 0;
                        Message residualMsg = new Message();
                        residualMsg.what = MSG_RESIDUAL_GET_COMPLETED;
                        residualMsg.arg1 = 0;
                        sendMessageDelayed(residualMsg, 1000L);
                    }
                    else
                    {
                        // arg1 carries the APK size and arg2 the number of APK files. The residual
                        // scan then runs and reports through its own callback.
                        sizeUnusedApk = msg.arg1;
                        fileManager.getResidual(new UICallBack(handler,
                                MSG_RESIDUAL_GET_COMPLETED), MainActivity.this);
                    }

                    // 中心波浪进度增长
                    wv.growProgress(waveStageHeight);
                    // 底部进度条速率均匀增长(单独占满进度条)
                    delyTime = sizeUnusedApk > 0 ? 2000 / sizeUnusedApk
                            : 0;
                    uiManager.growTotalNumber(sizeUnusedApk, delyTime, new UICallBack(handler,
                            MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
                    p_line.growProgress(20, Color.argb(0, 245, 245, 245), Color.argb(100, 245, 245,
                            245), false);
                    // 本阶段末停止扫描动画
                    uiManager.stopShowingScanningPath();
                    iv_function_apk_icon.stopScanning();

                    // 显示扫描到的apk数量
                    String fix_apk = lanManager.text_functionApksUnit;
                    // In language 1 the unit gets a plural s when more than one file was found.
                    // For example, 120 M in 3 files reads 120M/3 followed by the unit and s.
                    if (lanManager.language == 1 && msg.arg2 > 1)
                    {
                        fix_apk = lanManager.text_functionApksUnit + "s";
                    }
                    tv_function_apk_num.setText(sizeUnusedApk + "M/" + msg.arg2 + fix_apk);

                    // 扫描下一个部分，残留文件
                    iv_function_residue_icon.startScanning(Color.argb(0, 255, 255, 255), Color.WHITE);
                    tv_function_residue_num.setText(lanManager.text_functionStateChecking);
                    break;
                // Third clean step. It shows the APK result, then starts the residual clean and
                // its downward count. The final growProgress argument is true only when
                // sizeResidual is 0.
                case MSG_UNUSED_APK_CLEAN_COMPLETED:
                    wv.dropProgress(waveStageHeight);
                    // 底部进度条清理完毕
                    p_line.growProgress(20, Color.argb(100, 245, 245, 245), Color.GREEN, sizeResidual > 0 ? false : true);
                    iv_function_apk_icon.stopScanning();

                    // 显示扫描结果
                    if (lanManager.language == 1)
                    {
                        tv_function_apk_num.setText(sizeUnusedApk + "M "
                                + lanManager.text_functionStateResult);
                    }
                    else
                    {
                        tv_function_apk_num.setText(lanManager.text_functionStateResult + sizeUnusedApk
                                + "M");
                    }
                    // 启动下一阶段扫描
                    tv_function_residue_num.setText(lanManager.text_functionStateCleaning);

                    iv_function_residue_icon.startScanning(Color.argb(0, 0, 255, 0), Color.GREEN);
                    // A residual size of 0 gives a delay of 0 and avoids dividing by zero; 40 M
                    // gives 2000 / 40 = 50 ms per step.
                    delyTime = sizeResidual > 0 ? 2000 / sizeResidual
                            : 0;
                    uiManager.growTotalNumber(sizeResidual, delyTime, new UICallBack(handler,
                            MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);

                    fileManager.cleanResidal(new UICallBack(handler,
                            MSG_RESIDUAL_CLEAN_COMPLETED), sizeResidual);

                    break;
                // Fourth scan stage. It records the residual size, or 0 on a repeat start, starts
                // the deep-trash scan, and moves the scanning look to the deep-clean row.
                case MSG_RESIDUAL_GET_COMPLETED:

                    if (isRepeatStart)
                    {
                        sizeResidual = 0;
                    }
                    else
                    {
                        sizeResidual = msg.arg1;
                    }
                    fileManager.getDeepTrash(
                            new UICallBack(handler, MSG_DEEPCLEAN_GET_COMPLETED), MainActivity.this);

                    // 中心波浪进度增长
                    wv.growProgress(waveStageHeight);
                    // 底部进度条速率均匀增长(单独占满进度条)
                    delyTime = sizeResidual > 0 ? 2000 / sizeResidual
                            : 0;
                    p_line.growProgress(20, Color.argb(0, 245, 245, 245), Color.argb(100, 245, 245,
                            245), false);
                    uiManager.growTotalNumber(sizeResidual, delyTime, new UICallBack(handler,
                            MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
                    iv_function_residue_icon.stopScanning();
                    tv_function_residue_num.setText(sizeResidual + "M");

                    iv_function_deepclean_icon.startScanning(Color.argb(0, 255, 255, 255), Color.WHITE);
                    tv_function_deepclean_num.setText(lanManager.text_functionStateChecking);
                    break;
                case MSG_RESIDUAL_CLEAN_COMPLETED:
                    // The last wave drop while cleaning is about half a stage: with
                    // waveStageHeight 13, 13 / 2 + 1 = 7.
                    wv.dropProgress((waveStageHeight / 2) + 1);
                    // 底部进度条清理完毕
                    p_line.growProgress(20, Color.argb(100, 245, 245, 245), Color.GREEN, sizeDeepClean > 0 ? false : true);
                    iv_function_residue_icon.stopScanning();

                    // 显示扫描结果
                    tv_function_residue_num.setText(lanManager.text_functionStateResult
                            + sizeResidual + "M ");

                    // 启动下一个扫描
                    iv_function_deepclean_icon.startScanning(Color.argb(0, 0, 255, 0), Color.GREEN);
                    tv_function_deepclean_num.setText(lanManager.text_functionStateCleaning);

                    // The deep-trash count is spread over about 3000 ms instead of 2000; 30 M
                    // gives 100 ms per step.
                    delyTime = sizeDeepClean > 0 ? 3000
                            / sizeDeepClean : 0;
                    uiManager.growTotalNumber(sizeDeepClean, delyTime, new UICallBack(handler,
                            MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
                    fileManager.cleanDeepTrash(new UICallBack(handler,
                            MSG_DEEPCLEAN_CLEAN_COMPLETED), sizeDeepClean);
                    break;
                // Last scan stage. Unlike the earlier stages, its size is not replaced on a repeat
                // start. The count starts with the final flag true, and the counter case treats a
                // step with nonzero arg2 as the end of the scan.
                case MSG_DEEPCLEAN_GET_COMPLETED:

                    sizeDeepClean = msg.arg1;
                    delyTime = sizeDeepClean > 0 ? 2000 / sizeDeepClean
                            : 0;
                    uiManager.growTotalNumber(sizeDeepClean, delyTime, new UICallBack(handler,
                            MSG_TOTAL_RUBBISH_NUMBER_CHANGE), true);
                    // 同时使软件数据库更新
                    residualUtil.updateExternalDB();
                    break;
                // End of cleaning. It is reached from the deep-trash clean callback, or from a
                // final counter step while counting down. It hides the status line and begins the
                // result sequence through setResultBackground.
                case MSG_DEEPCLEAN_CLEAN_COMPLETED:

                    // 底部进度条快速增满
                    p_line.reachFullProgress();
                    iv_function_deepclean_icon.stopScanning();

                    // 显示清理结果
                    if (lanManager.language == 1)
                    {
                        tv_function_deepclean_num.setText(sizeDeepClean + "M "
                                + lanManager.text_functionStateResult);
                    }
                    else
                    {
                        tv_function_deepclean_num.setText(lanManager.text_functionStateResult
                                + sizeDeepClean + "M");
                    }

                    // 隐藏扫描状态
                    p_state.setVisibility(View.GONE);
                    tv_state.setVisibility(View.GONE);

                    // 显示结果背景圆环
                    setResultBackground();

                    break;
                // Posted by startCountDown with arg1 running 3, 2, 1, 0. The first message reveals
                // the cancel tip with a shake; later messages find it visible and skip that step.
                case MSG_COUNTDOWN_MIDDLE_REFRESH:

                    if (ll_tips_returns.getVisibility() != View.VISIBLE)
                    {
                        ll_tips_returns.setVisibility(View.VISIBLE);
                        iv_tips_returns.setImageResource(R.drawable.tips_returns);
                        Animation animShark = AnimationUtils.loadAnimation(MainActivity.this,
                                R.anim.shake);
                        iv_tips_returns.startAnimation(animShark);
                        tv_tips_returns.setText(lanManager.text_btnCancel);
                    }

                    if (msg.arg1 > 0)
                    {
                        if (lanManager.language == 1)
                        {
                            // English wording: 1 gives "1 second" and 2 gives "2 seconds",
                            // appended after the label.
                            String secs = msg.arg1 == 1 ? msg.arg1 + " second" : msg.arg1
                                    + " seconds";
                            tv_state.setText(lanManager.text_scanStateMiddleCountDown + secs);
                        }
                        else
                        {
                            tv_state.setText(msg.arg1 + lanManager.text_scanStateMiddleCountDown);
                        }

                    }
                    else
                    {
                        // 开始清理内存进程
                        memoryManager.cleanPurgeableProcess(new UICallBack(handler,
                                MSG_PURGEABLE_PROCESS_CLEAN_COMPLETED));
                        p_state.setVisibility(View.VISIBLE);
                        tv_state.setText(lanManager.text_scanStateOptimizing);
                        // 波浪减退
                        wv.dropProgress(waveStageHeight);
                        isTotalRubbishNumUp = false;
                        // Process cleaning counts down over about 4000 ms: 50 M gives 80 ms per
                        // step.
                        delyTime = sizeAccelerate > 0 ? 4000
                                / sizeAccelerate : 0;
                        uiManager.growTotalNumber(sizeAccelerate, delyTime, new UICallBack(handler,
                                MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
                        tv_totalRubbishInfo
                                .setText(lanManager.text_totalRubbishInfoOptimizing);

                        isScanningPathScanning = false;
                        uiManager.showScanningPath(new UICallBack(handler, MSG_SCAN_PATH_CHANGE));
                        p_line.resetProgress();
                        p_line.growProgress(25, Color.argb(100, 245, 245, 245), Color.GREEN, false);
                        iv_function_accelerate_icon.startScanning(Color.argb(0, 0, 255, 0),
                                Color.GREEN);
                        tv_function_acceletrate_num
                                .setText(lanManager.text_functionStateCleaning);
                        // The cancel tip is hidden while cleaning runs, so the tip cannot be
                        // clicked until the result panel shows the buttons again.
                        ll_tips_returns.setVisibility(View.GONE);

                    }
                    break;
                // Posted by the 8-second countdown started when the result panel finishes sliding
                // in. At 0 the TV-off exit begins.
                case MSG_COUNTDOWN_FINAL_REFRESH:

                    if (msg.arg1 > 0)
                    {
                        if (lanManager.language == 1)
                        {
                            tv_state.setText(lanManager.text_scanStateFinalCountDown + msg.arg1
                                    + " Seconds");
                        }
                        else
                        {
                            tv_state.setText(msg.arg1 + lanManager.text_scanStateFinalCountDown);
                        }

                    }
                    else
                    {
                        exit();
                    }
                    break;
                // First clean step done. It shows the process result and starts the cache clean
                // with the size found while scanning; that clean reports back through
                // MSG_CACHE_CLEAN_COMPLETETD.
                case MSG_PURGEABLE_PROCESS_CLEAN_COMPLETED:
                    iv_function_accelerate_icon.stopScanning();

                    // 显示清理结果
                    if (lanManager.language == 1)
                    {
                        tv_function_acceletrate_num.setText(sizeAccelerate + "M "
                                + lanManager.text_functionStateResult);
                    }
                    else
                    {
                        tv_function_acceletrate_num.setText(lanManager.text_functionStateResult
                                + sizeAccelerate + "M");
                    }

                    iv_function_cache_icon.startScanning(Color.argb(0, 0, 255, 0), Color.GREEN);
                    tv_function_cache_num.setText(lanManager.text_functionStateCleaning);

                    // 清理缓存
                    cacheManager.cleanCache(MainActivity.this,
                            new UICallBack(handler, MSG_CACHE_CLEAN_COMPLETETD),
                            sizeCache);

                    // 将波浪高度降一层
                    wv.dropProgress(waveStageHeight);

                    delyTime = sizeCache > 0 ? 2000 / sizeCache : 0;
                    uiManager.growTotalNumber(sizeCache, delyTime, new UICallBack(handler,
                            MSG_TOTAL_RUBBISH_NUMBER_CHANGE), false);
                    // The final growProgress argument is true only when sizeCache is 0.
                    p_line.growProgress(20, Color.argb(100, 245, 245, 245), Color.GREEN, sizeCache > 0 ? false : true);
                    // With no cache to clean, the scanning-path text stops here; otherwise it is
                    // stopped in MSG_CACHE_CLEAN_COMPLETETD.
                    if (sizeCache == 0)
                    {
                        uiManager.stopShowingScanningPath();
                    }

                    break;
                case MSG_SCAN_PATH_CHANGE:

                    // msg.obj is the current path and is appended to the prefix for the current
                    // phase.
                    if (isScanningPathScanning)
                    {
                        tv_scanPath.setText(lanManager.text_scanPathScanning + msg.obj);
                    }
                    else
                    {
                        tv_scanPath.setText(lanManager.text_scanPathCleaning + msg.obj);
                    }
                    break;
                // Counter steps: arg2 0 moves totalRubbishNum by one in the direction of
                // isTotalRubbishNumUp and redraws the digits. A nonzero arg2 ends a count.
                case MSG_TOTAL_RUBBISH_NUMBER_CHANGE:

                    if (isTotalRubbishNumUp)
                    {
                        if (msg.arg2 == 0)
                        {
                            // Every synchronized block on this string literal locks the same
                            // interned String, so they all share one monitor.
                            synchronized ("TotalRubbishLock")
                            {
                                totalRubbishNum++;
                            }
                            setTotalNumber(totalRubbishNum);
                        }
                        else
                        {
                            // A final step while counting up ends the scan phase. The time since
                            // the last run replaces the path text, the progress line fills, and
                            // the 3-second countdown before cleaning starts.
                            tv_scanPath.setText(lanManager.text_scanPathLastTime
                                    + "："
                                    + timeManager.getTimeSpan(MainActivity.this, lanManager));
                            isTimeSpanGotton = true;
                            // 底部进度条快速增满
                            p_line.reachFullProgress();
                            iv_function_deepclean_icon.stopScanning();

                            // 显示清理结果
                            tv_function_deepclean_num.setText(sizeDeepClean + "M");

                            //中间文字倒计时
                            startCountDown(new UICallBack(handler,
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
                        {
                            // A final step while counting down is routed to the clean-complete
                            // case.
                            handler.obtainMessage(MSG_DEEPCLEAN_CLEAN_COMPLETED).sendToTarget();
                        }

                    }
                    break;
                // Counts up the percentage from 0, using the counter that setResultPercent reset.
                // Its final step fixes the layout of the digits and slides in the result panel.
                case MSG_RESULT_PERCENT_CHANGE:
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
                        // 调整得分位置
                        adjustResultPercentLayout();
                        //划出具体得分信息
                        setResultDetails();
                    }
                    break;
                // Posted through the UICallBack that setResultBackground gives to the ring's
                // drawRing call.
                case MSG_RESULT_ROTATE_START:
                    // 中心数字3D旋转
                    start3dAnimation();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here. Views are injected first, then ObjectInit builds lanManager before
     * UiInit sets texts from it. startBgAnimation starts the message chain, and
     * startBackgroundService reads the language set in ObjectInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);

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
        // Session tracking for the analytics library, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the managers, applies the saved language, and reads the RAM figures and settings that
     * UiInit, ViewStubInit and the handler rely on.
     */
    private void ObjectInit(Activity activity)
    {

        memoryManager = new MemoryManager(activity, false);
        cacheManager = new CacheManager();
        timeManager = new TimeManager();
        fileManager = new FileManager(this);
        lanManager = new LanguageManager(activity);
        // SettingActivity saves the language chosen there under this key.
        lanManager.switchText(SharedPreUtils.getInt(activity, "SETTING_INFO", "DefaultLanguage",
                lanManager.language));
        uiManager = new UiManager(activity);
        residualUtil = new ResidualUpdateUtil(activity);
        residualUtil.updateExternalDB();

        // The initial accelerate size is the available RAM. The process scan later overwrites it
        // with its own arg1.
        sizeAccelerate = (int) memoryManager.getAvailRAM();
        // For example, 60 percent used gives 60 / 5 + 1 = 13. Any result of 25 or more, or 0,
        // becomes 20.
        waveStageHeight = memoryManager.getUsedRAMPercent() / 5 + 1;
        if (waveStageHeight >= 25 || waveStageHeight == 0)
        {
            waveStageHeight = 20;
        }

        // get seting info;
        isSettingApkCleanOn = SharedPreUtils.getBoolean(activity, "SETTING_INFO",
                "IsAutoCleanApkEnable", true);
        isRepeatStart = timeManager.isRepeatStarted(activity);

        final Activity context = activity;
        // The analytics events are sent from a new thread, so onCreate does not wait for the
        // preference reads or the event calls.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                MobclickAgent.onEvent(context, "open_mainActivity");
                HashMap<String, String> kv = new HashMap<String, String>();
                kv.put("IsAutoAcceletate", SharedPreUtils.getBoolean(context,
                        "SETTING_INFO",
                        "IsAutoAcceletateEnable", true) ? "On" : "Off");
                String umResult = isSettingApkCleanOn ? "On" : "Off";
                kv.put("IsAutoCleanApk", umResult);
                // Language codes 0, 1 and 2 are reported as CN, EN and TW.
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
                    default:
                        break;
                }
                kv.put("Language", umResult);
                MobclickAgent.onEvent(context, "settingState", kv);

                // The first-use flag is cleared before the device-info event, so the event is sent
                // only while the preference still reads true. If reading the ROM version throws,
                // the event still goes out, without that entry.
                if (SharedPreUtils.getBoolean(context, "SETTING_INFO", "is_first_use",
                        true))
                {
                    SharedPreUtils.updateBoolean(context, "SETTING_INFO",
                            "is_first_use", false);
                    HashMap<String, String> deviceInfo = new HashMap<String, String>();
                    deviceInfo.put("output_dpi", DeviceInfoHelper.getDpi(context) + "");
                    try
                    {
                        deviceInfo.put("rom_version", DeviceInfoHelper.getRomVersion());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    MobclickAgent.onEvent(context, "device_info", deviceInfo);
                }
            }
        }).start();
    }

    /**
     * Lays out the views that exist before the stub is inflated: the logo bottom-left with the app
     * name to its right, the status text bottom-right with its spinner to the left, and the two
     * tip buttons. Lengths pass through DensityUtil.px41080p and text sizes through
     * DensityUtil.px2dip41080p.
     */
    private void UiInit(Activity activity)
    {

        ll_bg_shadow = (LinearLayout) findViewById(R.id.ll_bg_shadow);
        iv_logo_icon = (ImageView) findViewById(R.id.iv_logo_icon);
        tv_logo_name = (TextView) findViewById(R.id.tv_logo_name);
        tv_state = (TextView) findViewById(R.id.tv_state);
        p_state = (ProgressBar) findViewById(R.id.p_state_refresh);
        vs = (ViewStub) findViewById(R.id.vs);
        ll_tips_returns = (LinearLayout) findViewById(R.id.ll_btn_returns);
        ll_tips_setting = (LinearLayout) findViewById(R.id.ll_btn_setting);
        iv_tips_returns = (ImageView) findViewById(R.id.iv_tips_returns);
        iv_tips_setting = (ImageView) findViewById(R.id.iv_tips_setting);
        tv_tips_returns = (TextView) findViewById(R.id.tv_tips_returns);
        tv_tips_setting = (TextView) findViewById(R.id.tv_tips_setting);

        int temp_length = DensityUtil.px41080p(activity, 50.0f);
        params = new RelativeLayout.LayoutParams(temp_length, temp_length);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DensityUtil.px41080p(activity, 20.0f);

        iv_logo_icon.setLayoutParams(params);

        // The name is anchored to the logo's id, so the logo must keep R.id.iv_logo_icon for
        // RIGHT_OF and ALIGN_BOTTOM to resolve.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_logo_icon);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_logo_icon);
        params.leftMargin = DensityUtil.px41080p(activity, 20.0f);

        tv_logo_name.setLayoutParams(params);

        tv_logo_name.setTextSize(DensityUtil.px2dip41080p(activity, 30.0f));
        tv_logo_name.setText(lanManager.text_appName);

        // 显示文字状态
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DensityUtil.px41080p(activity, 10.0f);
        params.rightMargin = DensityUtil.px41080p(activity, 30.0f);

        tv_state.setLayoutParams(params);
        tv_state.setTextSize(DensityUtil.px2dip41080p(activity, 28.0f));
        tv_state.setText(lanManager.text_scanStateScanning);

        // The spinner is a square placed left of the status text and bottom-aligned with it, with
        // a small bottom margin.
        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(activity,
                35.0f), DensityUtil.px41080p(activity,
                35.0f));
        params.addRule(RelativeLayout.LEFT_OF, R.id.tv_state);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_state);
        params.rightMargin = DensityUtil.px41080p(activity,
                10.0f);
        params.bottomMargin = DensityUtil.px41080p(activity,
                3.0f);

        p_state.setLayoutParams(params);

        temp_length = DensityUtil.px41080p(activity, 40.0f);
        lparams = new LinearLayout.LayoutParams(temp_length, temp_length);
        lparams.gravity = Gravity.CENTER_VERTICAL;
        lparams.bottomMargin = DensityUtil.px41080p(activity, 30.0f);
        lparams.topMargin = DensityUtil.px41080p(activity, 30.0f);

        // Both tip icons share one params instance, and so do both tip texts below.
        iv_tips_returns.setLayoutParams(lparams);
        iv_tips_setting.setLayoutParams(lparams);

        lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, temp_length);
        lparams.gravity = Gravity.CENTER_VERTICAL;
        lparams.leftMargin = DensityUtil.px41080p(activity, 10.0f);
        lparams.bottomMargin = DensityUtil.px41080p(activity, 30.0f);
        lparams.topMargin = DensityUtil.px41080p(activity, 30.0f);

        tv_tips_returns.setLayoutParams(lparams);
        tv_tips_setting.setLayoutParams(lparams);

        tv_tips_returns.setTextSize(DensityUtil.px2dip41080p(activity, 30.0f));
        tv_tips_setting.setTextSize(DensityUtil.px2dip41080p(activity, 30.0f));

        tv_tips_returns.setText(lanManager.text_btnCancel);
        tv_tips_setting.setText(lanManager.text_btnSetting);

        // One listener serves both tips and tells them apart by view identity.
        ll_tips_returns.setOnClickListener(mclickListener);
        ll_tips_setting.setOnClickListener(mclickListener);

    }

    /**
     * Inflates the scan screen, then sizes and places the result circle, the digit counter with
     * its unit image and caption, the path text, the progress line and the five stage rows. Every
     * stage row starts with the unknown-state text.
     */
    private void ViewStubInit(Activity activity)
    {

        vs.inflate();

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

        float normalTextSize = DensityUtil.px2dip41080p(activity, 30.0f);

        // The wave starts empty, and each scan stage then adds waveStageHeight.
        wv.setProgress(0);

        // The blue circle is drawn now; setResultPercent makes it visible once the flip reaches
        // its midpoint.
        iv_resultBg.drawRound(Color.BLUE, 150);
        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(this,
                400.0f), DensityUtil.px41080p(this,
                400.0f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.px41080p(this, 80.0f);

        iv_resultBg.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = DensityUtil.px41080p(activity, 153.0f);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ll_totalRubbish.setLayoutParams(params);
        // Starts the counter with a single zero image, giving setTotalNumber one child to grow
        // from.
        setTotalNumber(0);

        // The unit image sits right of the digit row and bottom-aligned with it, so it moves as
        // digits are added.
        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(activity,
                105.0f), DensityUtil.px41080p(activity,
                80.0f));
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_totalRubbish);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.ll_totalRubbish);
        params.leftMargin = DensityUtil.px41080p(activity,
                5.0f);
        params.bottomMargin = DensityUtil.px41080p(activity,
                30.0f);

        iv_totalRubbishNumUnit.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.iv_totalRubbishNumUnit);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        tv_totalRubbishInfo.setLayoutParams(params);
        tv_totalRubbishInfo.setTextSize(normalTextSize);
        tv_totalRubbishInfo.setText(lanManager.text_totalRubbishInfoItems);
        tv_scanPath.setTextSize(normalTextSize);

        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(activity,
                1400.0f),
                DensityUtil.px41080p(activity, 50.0f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DensityUtil.px41080p(activity,
                152.0f);

        p_line.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(activity,
                1444.0f), DensityUtil.px41080p(activity,
                100.0f));
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.p_line);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DensityUtil.px41080p(activity,
                25.0f);
        params.leftMargin = DensityUtil.px41080p(activity,
                10.0f);

        ll_function_zone.setLayoutParams(params);

        // All five stage icons share this single params instance.
        int temp_length = DensityUtil.px41080p(activity, 72.0f);
        params = new RelativeLayout.LayoutParams(temp_length, temp_length);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        iv_function_accelerate_icon.setLayoutParams(params);
        iv_function_cache_icon.setLayoutParams(params);
        iv_function_apk_icon.setLayoutParams(params);
        iv_function_residue_icon.setLayoutParams(params);
        iv_function_deepclean_icon.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = DensityUtil.px41080p(activity,
                100.0f);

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

        // Shared by the five number texts: same left margin as the names, plus a top margin of 32
        // that puts each number below its name.
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = DensityUtil.px41080p(activity,
                32.0f);
        params.leftMargin = DensityUtil.px41080p(activity,
                100.0f);

        tv_function_acceletrate_num.setLayoutParams(params);
        tv_function_acceletrate_num.setTextSize(normalTextSize);
        tv_function_acceletrate_num.setText(lanManager.text_functionStateUnknown);
        tv_function_acceletrate_name.setText(lanManager.text_functionAccelerateName);

        tv_function_cache_num.setLayoutParams(params);
        tv_function_cache_num.setTextSize(normalTextSize);
        tv_function_cache_num.setText(lanManager.text_functionStateUnknown);
        tv_function_cache_name.setText(lanManager.text_functionCacheName);

        tv_function_deepclean_num.setLayoutParams(params);
        tv_function_deepclean_num.setTextSize(normalTextSize);
        tv_function_deepclean_num.setText(lanManager.text_functionStateUnknown);
        tv_function_deepclean_name.setText(lanManager.text_functionDeepCleanName);

        tv_function_residue_num.setLayoutParams(params);
        tv_function_residue_num.setTextSize(normalTextSize);
        tv_function_residue_num.setText(lanManager.text_functionStateUnknown);
        tv_function_residue_name.setText(lanManager.text_functionResidueName);

        tv_function_apk_num.setLayoutParams(params);
        tv_function_apk_num.setTextSize(normalTextSize);
        tv_function_apk_num.setText(lanManager.text_functionStateUnknown);

        // The APK row title depends on the auto-clean setting read in ObjectInit.
        if (isSettingApkCleanOn)
        {
            tv_function_apk_name.setText(lanManager.text_functionApksName);
        }
        else
        {
            tv_function_apk_name.setText(lanManager.text_functionApksName1);
        }
    }

    /**
     * Plays the TV-off animation on the root shadow layout; mAnimationListener ends the process
     * when it finishes. Each call replaces anim_tvoff, so only the latest animation matches in the
     * listener.
     */
    private void exit()
    {
        anim_tvoff = new AnimationTVOff();
        anim_tvoff.setAnimationListener(mAnimationListener);
        ll_bg_shadow.startAnimation(anim_tvoff);
    }

    /**
     * From a new thread, posts msgCode with arg1 = totalSec, totalSec - 1, down to 0, one second
     * apart. For 3 that is four messages, the last about three seconds after the first. An
     * interrupt posts an extra 0 message.
     */
    private void startCountDown(final UICallBack callback, final int totalSec)
    {

        final Handler handler = callback.handler;
        final int msgCode = callback.MsgCode;

        Thread t = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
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
                        handler.obtainMessage(msgCode, 0, 0).sendToTarget();
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Created on first use and shared by every digit image: a fixed cell with weight 1.
     */
    private LinearLayout.LayoutParams numlparams = null;

    /**
     * Draws num as one image per decimal digit inside ll_totalRubbish, reusing the existing
     * children. Negative values are ignored.
     */
    private void setTotalNumber(int num)
    {
        if (num >= 0)
        {
            if (numlparams == null)
            {
                numlparams = new LinearLayout.LayoutParams(DensityUtil.px41080p(this,
                        120.0f),
                        DensityUtil.px41080p(this, 220.0f), 1.0f);
            }

            // Zero rebuilds the row as one zero image, which also resets the counter from any
            // length.
            if (num == 0)
            {
                ll_totalRubbish.removeAllViews();
                ll_totalRubbish.addView(new ImageView(this), numlparams);
                ImageView iv_tem = (ImageView) ll_totalRubbish.getChildAt(0);
                iv_tem.setImageResource(Constant.NumberImageResourceList[0]);
            }
            else
            {

                // decide which digits of number
                String numStr = num + "";
                int digit = numStr.length();
                int count = ll_totalRubbish.getChildCount();

                // Assumes the digit count changes by at most one between calls, as it does when
                // the counter moves one step at a time. Going from 9 to 10 finds one child and
                // appends one; going from 10 to 9 finds two and removes the first. Only one to
                // four digits have cases.
                switch (digit)
                {
                    case 1:
                        if (count == 0)
                        {
                            ll_totalRubbish.addView(new ImageView(this), numlparams);
                        }
                        else
                        {
                            if (count == 2)
                            {
                                ll_totalRubbish.removeViewAt(0);
                            }
                        }
                        break;
                    case 2:
                        if (count == 1)
                        {
                            ll_totalRubbish.addView(new ImageView(this), numlparams);
                        }
                        else
                        {
                            if (count == 3)
                            {
                                ll_totalRubbish.removeViewAt(0);
                            }
                        }
                        break;
                    case 3:
                        if (count == 2)
                        {
                            ll_totalRubbish.addView(new ImageView(this), numlparams);
                        }
                        else
                        {
                            if (count == 4)
                            {
                                ll_totalRubbish.removeViewAt(0);
                            }
                        }
                        break;
                    case 4:
                        if (count == 3)
                        {
                            ll_totalRubbish.addView(new ImageView(this), numlparams);
                        }
                        break;
                }

                // Every child is then repainted left to right from the digit string, so 105 sets
                // the images for 1, 0 and 5.
                for (int i = 0; i < digit; i++)
                {
                    int n = Integer.parseInt(numStr.charAt(i) + "");
                    if (n >= 0)
                    {
                        ImageView iv_tem = (ImageView) ll_totalRubbish.getChildAt(i);
                        iv_tem.setImageResource(Constant.NumberImageResourceList[n]);
                    }
                }
            }
        }
    }

    /**
     * Adds a white ring with the same size and position as iv_resultBg. drawRing is given 800L and
     * a UICallBack for MSG_RESULT_ROTATE_START, which leads to the 3D flip.
     */
    private void setResultBackground()
    {
        RingImageView iv_roundRing = new RingImageView(this);
        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(this,
                400.0f), DensityUtil.px41080p(this,
                400.0f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.px41080p(this, 80.0f);

        rl_body.addView(iv_roundRing, params);

        iv_roundRing.drawRing(Color.WHITE, 200, DensityUtil.px41080p(this, 3.0f),
                800L, new UICallBack(handler, MSG_RESULT_ROTATE_START));
    }

    /**
     * The percentage shown at the end. setResultPercent keeps it at 1 or more, and
     * adjustResultPercentLayout reads it.
     */
    private int percent = 1;
    /**
     * The returns tip ends the app through the TV-off animation. The settings tip opens
     * SettingActivity, finishes this activity and plays the push transition.
     */
    private View.OnClickListener mclickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (v.equals(ll_tips_returns))
            {
                exit();
            }
            else if (v.equals(ll_tips_setting))
            {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_pushright_in, R.anim.anim_pushleft_out);
            }
        }
    };

    /**
     * Makes sure setResultPercent runs only once during the flip.
     */
    private boolean isRotate = true;

    /**
     * Fades the digits around the flip's midpoint. Up to 0.5, alpha is 1.6 - 2t, which is 0.6 at t
     * = 0.5. After that it is 2(t - 0.3), which is 0.4 just past 0.5 and 1.4 at t = 1. The first
     * frame past 0.5 swaps in the percentage.
     */
    @Override
    public void interpolatedTime(float interpolatedTime, Animation anim)
    {
        if (interpolatedTime > 0.5f)
        {
            ll_totalRubbish.setAlpha(2.0f * (interpolatedTime - 0.3f));
            if (isRotate)
            {
                isRotate = false;
                setResultPercent();
            }
        }
        else
        {
            ll_totalRubbish.setAlpha(1.6f - 2.0f * interpolatedTime);
        }
    }

    /**
     * Switches the center display from the scanned total to the share of total RAM that was freed,
     * then counts it up from 0.
     */
    private void setResultPercent()
    {
        iv_resultBg.setVisibility(View.VISIBLE);
        iv_totalRubbishNumUnit.setImageResource(R.drawable.iv_percent_token);

        // Truncates: 300 M freed of 2048 M total gives 30000 / 2048, which becomes 14.
        percent = (int) ((sizeAccelerate * 100) / memoryManager.getTotalRAM());

        // Raised to 1 so that 500 / percent below never divides by zero and the display is never
        // 0.
        if (percent == 0)
        {
            percent = 1;
        }

        setTotalNumber(0);
        totalRubbishNum = 0;
        // The count spans about 500 ms: 14 percent gives 500 / 14 = 35 ms per step.
        delyTime = 500 / percent;

        uiManager.growTotalNumber(percent, delyTime, new UICallBack(handler,
                MSG_RESULT_PERCENT_CHANGE), true);
        tv_totalRubbishInfo.setText(lanManager.text_toalRubbishInfoImproving);
        // Pulls the percent sign left by a scaled 30 to sit closer to the digits.
        params = (RelativeLayout.LayoutParams) iv_totalRubbishNumUnit.getLayoutParams();
        params.leftMargin = DensityUtil.px41080p(this, -30.0f);

        iv_totalRubbishNumUnit.setLayoutParams(params);

    }

    /**
     * Only for percentages 10 to 19 other than 11 is the digit row moved from centered to a fixed
     * scaled left margin of 610, at the same top margin as before.
     */
    private void adjustResultPercentLayout()
    {
        if (percent > 9 && percent < 20 && percent != 11)
        {
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = DensityUtil.px41080p(this, 153);
            params.leftMargin = DensityUtil.px41080p(this, 610);

            ll_totalRubbish.setLayoutParams(params);
        }
    }

    /**
     * Builds a white panel below the bottom edge holding the labels and values for this run and
     * for all runs, divided by a line. It then slides the panel up while moving the path text,
     * progress line and stage rows down. The end of the slide starts the final countdown.
     */
    private void setResultDetails()
    {
        RelativeLayout rl_resultDetails = new RelativeLayout(this);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.px41080p(this,
                190.0f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A negative bottom margin equal to the panel height places the whole panel below the
        // container, out of view until it is translated up.
        params.bottomMargin = -DensityUtil.px41080p(this,
                190.0f);
        rl_resultDetails.setBackgroundColor(Color.WHITE);

        rl_body.addView(rl_resultDetails, params);

        DivideLineImageView iv_divideLine = new DivideLineImageView(this,
                DensityUtil.px41080p(this, 5));
        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(this, 10),
                DensityUtil.px41080p(this, 120));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A fixed id lets the four texts use LEFT_OF and RIGHT_OF against the divider.
        iv_divideLine.setId(100);
        rl_resultDetails.addView(iv_divideLine, params);

        TextView tv_resultThisClean = new TextView(this);
        TextView tv_resultThisCleanNum = new TextView(this);
        TextView tv_resultHistoryClean = new TextView(this);
        TextView tv_resultHistoryCleanNum = new TextView(this);
        tv_resultThisClean.setGravity(Gravity.CENTER);
        tv_resultThisCleanNum.setGravity(Gravity.CENTER);
        tv_resultHistoryClean.setGravity(Gravity.CENTER);
        tv_resultHistoryCleanNum.setGravity(Gravity.CENTER);

        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(this, 300), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, iv_divideLine.getId());
        params.rightMargin = DensityUtil.px41080p(this, 300);
        // Labels sit at a top margin of 105 and values at 30, so each value appears above its
        // label.
        params.topMargin = DensityUtil.px41080p(this, 105);

        rl_resultDetails.addView(tv_resultThisClean, params);

        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(this, 300), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, iv_divideLine.getId());
        params.leftMargin = DensityUtil.px41080p(this, 300);
        params.topMargin = DensityUtil.px41080p(this, 105);

        rl_resultDetails.addView(tv_resultHistoryClean, params);

        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(this, 300), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, iv_divideLine.getId());
        params.rightMargin = DensityUtil.px41080p(this, 300);
        params.topMargin = DensityUtil.px41080p(this, 30);

        rl_resultDetails.addView(tv_resultThisCleanNum, params);

        params = new RelativeLayout.LayoutParams(DensityUtil.px41080p(this, 300), LayoutParams.WRAP_CONTENT);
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

        // This run's total: for example, 300 + 20 + 10 + 5 + 30 = 365 M, where the APK size is
        // counted only when auto-clean is on.
        int sizeTotalClean = sizeAccelerate + sizeCache;
        if (isSettingApkCleanOn)
        {
            sizeTotalClean += sizeUnusedApk;
        }
        sizeTotalClean += sizeDeepClean;
        sizeTotalClean += sizeResidual;

        tv_resultThisCleanNum.setText(sizeTotalClean + "M");
        tv_resultThisCleanNum.setTextSize(DensityUtil.px2dip41080p(this, 50));
        tv_resultThisCleanNum.setTextColor(Color.rgb(200, 41, 88));
        tv_resultThisCleanNum.setGravity(Gravity.CENTER);

        // The memory manager is given this run's total and returns the all-runs figure as display
        // text.
        tv_resultHistoryCleanNum.setText(memoryManager.getCumulativeMemoryCleaned(sizeTotalClean));
        tv_resultHistoryCleanNum.setTextSize(DensityUtil.px2dip41080p(this, 50));
        tv_resultHistoryCleanNum.setTextColor(Color.rgb(200, 41, 88));
        tv_resultHistoryCleanNum.setGravity(Gravity.CENTER);

        // Moves from 100 to minus the panel height. Fill-after keeps it in place, so the panel
        // ends fully above its laid-out spot and in view. The end of this animation is caught by
        // mAnimationListener.
        anim_translate = new TranslateAnimation(0, 0, 100, -DensityUtil.px41080p(this,
                190.0f));
        anim_translate.setDuration(1000L);
        anim_translate.setInterpolator(new AccelerateInterpolator());
        anim_translate.setFillEnabled(true);
        anim_translate.setFillAfter(true);
        anim_translate.setAnimationListener(mAnimationListener);

        rl_resultDetails.startAnimation(anim_translate);

        // The other views slide down by 100 over the same second and stay there.
        Animation anim_translate1 = new TranslateAnimation(0, 0, 0, 100);
        anim_translate1.setDuration(1000L);
        anim_translate1.setInterpolator(new AccelerateInterpolator());
        anim_translate1.setFillEnabled(true);
        anim_translate1.setFillAfter(true);

        tv_scanPath.startAnimation(anim_translate1);
        p_line.startAnimation(anim_translate1);
        ll_function_zone.setAnimation(anim_translate1);

    }

    /**
     * Flips the digit row, unit image and caption together around the digit row's center. The
     * interpolated-time callback swaps the content at the halfway point, and fill-after keeps the
     * end state.
     */
    private void start3dAnimation()
    {

        Rotate3DAnimation anim3d = new Rotate3DAnimation(ll_totalRubbish.getWidth() / 2f,
                ll_totalRubbish.getHeight() / 2f, true);
        anim3d.setInterpolatedTimeListener(this);
        anim3d.setFillAfter(true);
        ll_totalRubbish.startAnimation(anim3d);
        iv_totalRubbishNumUnit.startAnimation(anim3d);
        tv_totalRubbishInfo.startAnimation(anim3d);
    }

    /**
     * Routes the end of each stage animation into the flow: background fade, window scale-in,
     * result slide-in and TV-off.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener()
    {

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Each branch compares against the field that holds the animation, so these fields
            // must still refer to the running instances.
            if (animation.equals(anim_bg))
            {
                handler.obtainMessage(MSG_BG_ANIMATION_COMPLETED).sendToTarget();
            }
            else if (animation.equals(anim_body))
            {
                handler.obtainMessage(MSG_MAIN_WINDOW_ANIMATION_COMPLETED).sendToTarget();
            }
            else if (animation.equals(anim_translate))
            {

                // The result panel is in place: the 8-second countdown to exit starts, both tips
                // appear with shake animations, and the returns tip now reads as exit.
                startCountDown(new UICallBack(handler, MSG_COUNTDOWN_FINAL_REFRESH),
                        8);

                //设置按钮弹出
                ll_tips_setting.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.VISIBLE);
                ll_tips_returns.setVisibility(View.VISIBLE);
                tv_tips_returns.setText(lanManager.text_btnExit);

                //启动抖动动画
                animShark1 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake);
                animShark2 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake2);
                iv_tips_returns.startAnimation(animShark1);
                iv_tips_setting.startAnimation(animShark2);

            }
            else if (animation.equals(anim_tvoff))
            {
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };

    /**
     * Shows the inflated body with a scale-in layout animation whose end, through
     * mAnimationListener, posts MSG_MAIN_WINDOW_ANIMATION_COMPLETED, and fades in the logo and
     * name.
     */
    public void startWindowAnimation()
    {

        anim_body = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
        LayoutAnimationController lac = new LayoutAnimationController(anim_body);
        lac.setDelay(0f);
        rl_body.setVisibility(View.VISIBLE);
        rl_body.setLayoutAnimation(lac);
        rl_body.setLayoutAnimationListener(mAnimationListener);
        rl_body.startLayoutAnimation();

        Animation anim_icon = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);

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
     * Starting point of the message chain: the end of this fade posts MSG_BG_ANIMATION_COMPLETED.
     */
    private void startBgAnimation()
    {

        anim_bg = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
        anim_bg.setAnimationListener(mAnimationListener);
        ll_bg_shadow.startAnimation(anim_bg);

    }

    /**
     * Back always starts the exit animation and consumes the key. Right opens settings only while
     * the settings tip is visible, which happens once the result panel has slid in; other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean fin = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exit();
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
        {
            if (ll_tips_setting.getVisibility() == View.VISIBLE)
            {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_pushright_in, R.anim.anim_pushleft_out);
            }
            else
            {
                fin = super.onKeyDown(keyCode, event);
            }
        }
        else
        {
            fin = super.onKeyDown(keyCode, event);
        }

        return fin;

    }

    /**
     * Starts MainService with the current language and the service holder, and stores a scaled
     * toast text size in the app's preferences.
     */
    private void startBackgroundService()
    {

        Intent i_service = new Intent(this, MainService.class);
        i_service.putExtra("DefaultLanguage", lanManager.language);
        startService(i_service);

        ServiceHolder.startServiceHolder(this, "SERVICE_HOLDER");

        SharedPreUtils.updateInt(this, "com.elralio.hispeed",
                "DefaultToastTextSize",
                (int) DensityUtil.px2dip41080p(this, 30.0f));

    }

    /**
     * Asks the update library for an update check, allowed on any network, and records which
     * button the user picks in its dialog as an analytics event.
     */
    private void updateInit()
    {

        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.silentUpdate(this);

        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener()
        {
            HashMap<String, String> kv = new HashMap<String, String>();

            @Override
            public void onClick(int status)
            {
                switch (status)
                {
                    // Status 5 is recorded as update and 6 as notNow. The map belongs to the
                    // listener, so its entry stays between clicks.
                    case 5:
                    {
                        kv.put("update", "update");
                        break;
                    }
                    case 6:
                    {
                        kv.put("update", "notNow");
                        break;
                    }
                    default:
                        break;
                }
                MobclickAgent.onEvent(MainActivity.this, "update_result", kv);
            }
        });
    }
}
