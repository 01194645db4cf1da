/*
 * Shows a toast whose view is inflated from layout_toast, with the given text placed in its
 * TextViewInfo.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elralio.hispeed.R;

public class SpeedToast {
	private Context context;
	private String text;
	private int length;

	public SpeedToast(Context context, String text, int length) {
		this.context = context;
		this.text = text;
		this.length = length;
	}

	public void show() {
		// A new view is inflated on each call, so one instance can be shown repeatedly; length
		// goes straight to setDuration, as Toast.LENGTH_SHORT or LENGTH_LONG.
		View toastRoot = LayoutInflater.from(context).inflate(
				R.layout.layout_toast, null);
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setDuration(length);
		TextView tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
		tv.setText(text);
		toast.show();

	}
}
