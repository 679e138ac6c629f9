/*
 * Chrome client that shows page load progress on the web activity's progress bar, displaying it
 * for values 1 to 99 and hiding it at 100.
 */
package com.sobot.chat.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

    final WebViewActivity webViewActivity;

    WebProgressClient(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A value of 0 changes nothing, so the bar keeps its earlier visibility.
        if (newProgress > 0 && newProgress < 100) {
            webViewActivity.progressBar.setVisibility(View.VISIBLE);
            webViewActivity.progressBar.setProgress(newProgress);
        } else if (newProgress == 100) {
            webViewActivity.progressBar.setVisibility(View.GONE);
        }
    }

}
