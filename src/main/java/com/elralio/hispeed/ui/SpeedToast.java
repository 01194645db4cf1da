/*
 * Shows a toast whose view is inflated from layout_toast1, with the given text and duration; the
 * text size and the 80 by 80 icon size are passed through DensityUtil.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elralio.hispeed.R;

public class SpeedToast {

	private Context context;
	private String text;
	private int length;

	public SpeedToast(Context context, String text, int length) {
		super();
		this.context = context;
		this.text = text;
		this.length = length;
	}

	public void show() {

		// A new view and Toast are built on each show call, so one SpeedToast can be shown again.
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_toast1, null);
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		// length goes straight to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setDuration(length);
		TextView tv = (TextView) toastRoot.findViewById(R.id.tv_toast);
		tv.setTextSize(DensityUtil.px2dip41080p(context, 30));
		ImageView iv = (ImageView) toastRoot.findViewById(R.id.iv_toast);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
		lp.width = DensityUtil.px41080p(context, 80);
		lp.height = DensityUtil.px41080p(context, 80);
		iv.setLayoutParams(lp);
		tv.setText(text);
		toast.show();
	}

}
