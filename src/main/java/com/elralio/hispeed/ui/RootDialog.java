/*
 * Shows a dialog that asks the user to accept root use, with its texts taken from the
 * LanguageManager. Pressing OK stores 1 and pressing Cancel stores 0 under IsRootAccepted in the
 * SETTING_INFO preferences. The dialog then closes and sends the callback's message code to its
 * handler, so the caller learns the choice by reading the stored value.
 */
package com.elralio.hispeed.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.hispeed.R;
import com.elralio.hispeed.manager.LanguageManager;
import com.elralio.hispeed.utils.SharedPreUtils;

public class RootDialog extends Dialog {

	Context context;
	UICallBack callBack;
	LanguageManager lm;

	LinearLayout ll;

	Button btn_ok;
	Button btn_cancel;

	TextView tv_title;
	TextView tv_detail;
	ImageView iv_image;

	/**
	 * callback must be non-null, because the click listener posts to it without a check; lm
	 * supplies every string shown.
	 */
	public RootDialog(Context context, int theme, UICallBack callback, LanguageManager lm) {
		super(context, theme);
		this.context = context;
		this.callBack = callback;
		this.lm = lm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_root_dialog);
		ll = (LinearLayout) findViewById(R.id.ll_root);
		btn_ok = (Button) findViewById(R.id.btn_root_ok);
		btn_cancel = (Button) findViewById(R.id.btn_root_cancel);

		tv_title = (TextView) findViewById(R.id.tv_root_title);
		tv_detail = (TextView) findViewById(R.id.tv_root_detail);
		iv_image = (ImageView) findViewById(R.id.iv_root_titleImage);

		btn_ok.setOnClickListener(mClickListener);
		btn_cancel.setOnClickListener(mClickListener);

		// The root layout is forced to half of DensityUtil.Height, so the dialog's height follows
		// that value rather than its content.
		FrameLayout.LayoutParams fparmas = (FrameLayout.LayoutParams) ll.getLayoutParams();
		fparmas.height = DensityUtil.Height / 2;
		ll.setLayoutParams(fparmas);

		tv_title.setTextSize(DensityUtil.px2dip41080p(context, 45));
		tv_title.setText(lm.text_rootTitle);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
		params.height = DensityUtil.px41080p(context, 100);

		iv_image.setLayoutParams(params);

		float textSize = DensityUtil.px2dip41080p(context, 30);
		tv_detail.setTextSize(textSize);
		tv_detail.setText(lm.text_rootDetail);

		btn_ok.setTextSize(textSize);
		btn_ok.setText(lm.text_rootBtnOk);

		btn_cancel.setTextSize(textSize);
		btn_cancel.setText(lm.text_rootBtnCancel);

		btn_ok.requestFocus();
		// With cancel disabled, Back and outside taps do nothing, so the only way out is one of
		// the two buttons, and each of them records a choice.
		this.setCancelable(false);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Any view other than OK counts as a refusal; only the two buttons have this listener.
			if (v.equals(btn_ok)) {
				SharedPreUtils.updateInt(context, "SETTING_INFO", "IsRootAccepted", 1);
			} else {
				SharedPreUtils.updateInt(context, "SETTING_INFO", "IsRootAccepted", 0);
			}
			RootDialog.this.dismiss();
			callBack.handler.obtainMessage(callBack.MsgCode).sendToTarget();
		}
	};
}
