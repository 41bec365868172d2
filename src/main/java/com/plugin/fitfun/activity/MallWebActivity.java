/*
 * Full-screen page viewer that loads the address given in the "URL" intent extra, with JavaScript
 * turned on.
 */
package com.plugin.fitfun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cundong.utils.ResourceUtil;

/**
 * Shows the page whose address FitfunSDK.JumpWebURL passes in the "URL" extra.
 */
public class MallWebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name through ResourceUtil, so they must exist in
		// the app's resources.
		setContentView(ResourceUtil.getLayoutId(this, "mall_web"));
		WebView webView = findViewById(ResourceUtil.getId(this, "webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks loading inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
