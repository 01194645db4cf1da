/*
 * Single-screen browser: onCreate loads the intent's url into the layout's WebView, and the Back
 * key reports RESULT_OK to the activity that started it.
 */
package com.elralio.hispeed;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the extra "url". The splash opens it on the ad's link (with extra "type" 1,
 * which nothing here reads); Back returns RESULT_OK so the splash resumes its countdown.
 */
public class ActivityWebView extends Activity {

	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		wv = (WebView) findViewById(R.id.webview_wv);
		// Links on the page open in this view, not in a browser
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// 返回启动页，继续倒计时
		setResult(RESULT_OK);
		// Back always finishes the activity, even when the page has history; setResult has to come
		// before finishing for the result to be delivered.
		super.onBackPressed();
	}
}
