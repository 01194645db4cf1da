/*
 * Splash screen that shows a stored, unexpired ad image behind a countdown started at 5, then
 * opens ActivityMain; with no usable image it opens ActivityMain at once and finishes. onCreate
 * configures both analytics agents and starts services, then getServerAdImage chooses the image
 * path, and a record with no image path starts a background download while this launch skips the
 * ad. While the ad shows, Enter or D-pad centre opens the ad link in ActivityWebView with the
 * countdown paused, and an OK result resumes it. When the countdown ends, its callback reaches
 * hander, which opens the main screen with a fade.
 */
package com.elralio.hispeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.hispeed.database.AdInfo;
import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.download.DownloadUtils;
import com.elralio.hispeed.ui.CountDownView;
import com.elralio.hispeed.ui.DensityUtil;
import com.elralio.hispeed.ui.UICallBack;
import com.elralio.hispeed.utils.LayoutParamsSetter;
import com.elralio.hispeed.utils.LayoutUtils;
import com.elralio.hispeed.utils.LogUtils;
import com.elralio.hispeed.utils.StartServiceUtils;
import com.elralio.id.AppId;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * Must be the launch path to the main screen: every branch ends in starting ActivityMain and
 * finishing.
 */
public class ActivityLoading extends Activity {

	private Context mContext;

	private RelativeLayout.LayoutParams param;

	@ViewInject(R.id.loading_rl_parent)
	private RelativeLayout rl_parent;
	@ViewInject(R.id.loading_cdv)
	private CountDownView cdv;

	/**
	 * Set by getServerAdImage before the expiry and file checks; stays null when no ad record has
	 * an image path, so key presses then open nothing.
	 */
	private String linkUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the display awake for the length of the countdown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_loading);

		mContext = this;
		// 初始化数据统计
		AppId id = new AppId();
		// Both analytics agents are set up here, before the onResume and onPause calls that report
		// to them.
		ElralioAnalysisAgent.init(mContext, id.APP_ID, id.CHANNEL_ID, id.VER_ID);
		AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");
		AnalyticsConfig.setChannel("" + id.CHANNEL_ID);
		int time = 5;

		// 开启服务
		StartServiceUtils.startOtherService(mContext);
		// 看看有没有广告启动
		String path = getServerAdImage();
		// 初始化UI
		initUI();
		// 看看显示哪一个图片
		if (path != null) {
			// Needs initUI to have run first, because rl_parent is only filled in by
			// ViewUtils.inject there.
			rl_parent.setBackground(Drawable.createFromPath(path));
			MobclickAgent.onEvent(mContext, "ad_show_count");
		} else {
			// No usable ad: the countdown is never started, so hander never fires for this
			// instance.
			startActivity(new Intent(mContext, ActivityMain.class));
			finish();
		}

		// 倒数计时
		if (path != null) {
			// hander ignores the message code 0, so any callback from the countdown leads to the
			// main screen.
			cdv.startCountDown(time, new UICallBack(hander, 0));
		}

		super.onCreate(savedInstanceState);
	}	
	
	@Override	
	public void onResume(){	
		super.onResume();	
		ElralioAnalysisAgent.onResume();	
		MobclickAgent.onResume(this);	
	}	
			
	@Override	
	public void onPause(){	
		super.onPause();	
		ElralioAnalysisAgent.onPause();	
		MobclickAgent.onPause(this);	
	}


	/** 初始化UI */
	private void initUI() {
		// 注解框架属性初始化
		ViewUtils.inject(this);
		// The callback receives the countdown view's layout params and sets its top and right
		// margins from 100 and 150, scaled by DensityUtil.px41080p.
		LayoutUtils.setViewGetParams(mContext, cdv, false, 100, false, 100,new LayoutParamsSetter() {
					@Override
					public void setLayoutParams(ViewGroup.LayoutParams layoutParam) {
						param = (RelativeLayout.LayoutParams) layoutParam;
						param.topMargin = DensityUtil.px41080p(mContext, 100);
						param.rightMargin = DensityUtil.px41080p(mContext, 150);
					}
				});
	}

	/**
	 * Looks at the first ad record for position 0 and returns its image path only if the path is
	 * non-empty, the expiry has not passed and the file exists; otherwise it returns null. With
	 * expiry 1000 and a current time of 999 s the path is returned, and at 1001 s null is
	 * returned.
	 */
	private String getServerAdImage() {
		List<AdInfo> list = DBOperateUtils.findAdInfoByPosition(mContext, 0);
		// 有没有得到广告数据
		if (list != null && !list.isEmpty()) {
			AdInfo ad = list.get(0);
			// 看看有没有图片
			String imgPath = ad.getAdImgPath();
			// 去下载或者找广告图片
			if (imgPath == null || imgPath.isEmpty()) {
				LogUtils.e("准备下载屏保");
				// The download runs off the UI thread; returning null sends this launch straight
				// to ActivityMain.
				new Thread(new Runnable() {
					@Override
					public void run() {
						DownloadUtils.downloadAd(mContext, ad);
					}
				}).start();
				return null;
			} else {
				LogUtils.e("准备展示屏保");
				linkUrl = ad.getAdLinkUrl();
				// Expiry is compared in seconds, so milliseconds are divided by 1000 first.
				long cur = System.currentTimeMillis() / 1000;
				if (ad.getExpirationDate() >= cur) {
					File file = new File(ad.getAdImgPath());
					if (file != null && file.exists()) {
						return ad.getAdImgPath();
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
		} else {
			return null;
		}

	}

	/** 倒计时结束后的UIHandler */
	private Handler hander = new Handler() {
		// Runs when the countdown ends, after startActivity, so the fade animations apply to this
		// transition.
		@Override
		public void handleMessage(Message msg) {
			// 跳转到主界面
			startActivity(new Intent(mContext, ActivityMain.class));
			// 删除界面
			overridePendingTransition(R.anim.anim_fade_in,R.anim.anim_fade_out);
			finish();
		}
	};
	
	//响应键盘事件
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Enter and D-pad centre are always consumed, even with no link. Other keys go to the
		// default handling.
		boolean handled = false;
        switch (keyCode) {  								
            case KeyEvent.KEYCODE_ENTER:  
            case KeyEvent.KEYCODE_DPAD_CENTER:  
            	
            	if (linkUrl != null) {
					startWeb();
				}
					handled = true;
                break;  
            default:  
            	handled = super.onKeyDown(keyCode, event);  
                break;  
        }  
        return handled;  
    }
	
	/** 启动Activity播放广告点击之后的广告 */
	private void startWeb() {
		// 暂停计时
		cdv.pauseCountDown();
		// 启动webActivity
		Intent intent = new Intent(mContext, ActivityWebView.class);
		// The request code 1 passed below is what onActivityResult checks to resume the countdown.
		intent.putExtra("url", linkUrl);
		intent.putExtra("type", 1);
		MobclickAgent.onEvent(mContext, "ad_link_click_count");
		startActivityForResult(intent, 1);
	}

	/**
	 * Resumes the countdown paused by startWeb.
	 */
	private void stopWeb() {
		cdv.resumeCountDown();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 returning RESULT_OK resumes the countdown. Any other result leaves it
		// paused.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				stopWeb();
			}
		}
	}
}
