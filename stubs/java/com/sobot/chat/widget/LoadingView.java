package com.sobot.chat.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Stand-in for the Sobot SDK's loading animation (the SDK is not served): a spinning ProgressBar
 * that stop() hides.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }

    public void stop() {
        setVisibility(View.GONE);
    }
}
