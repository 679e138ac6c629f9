package com.sobot.chat.utils;

import android.util.Log;

/**
 * Stand-in for the Sobot SDK's log (the SDK is not served): android.util.Log under the tag "sobot".
 */
public class LogUtils {

    public static void i(String msg) {
        Log.i("sobot", msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e("sobot", msg, t);
    }

    public static void w(String msg, Throwable t) {
        Log.w("sobot", msg, t);
    }
}
