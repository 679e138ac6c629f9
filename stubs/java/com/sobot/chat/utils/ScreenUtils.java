package com.sobot.chat.utils;

import android.content.Context;

/**
 * Stand-in for the Sobot SDK's screen sizes (the SDK is not served).
 */
public class ScreenUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
