package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;

/**
 * Web page of an advert: shows the address given as the "vedioUrl" extra.
 */
public class WebVedioActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("vedioUrl"));
	}
}
