package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the Sobot SDK's web page screen (the SDK is not served): the page of the extra "url",
 * with a progress bar that WebProgressClient drives.
 */
public class WebViewActivity extends Activity {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar);
        WebView webView = new WebView(this);
        webView.setWebChromeClient(new WebProgressClient(this));
        root.addView(webView);
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
