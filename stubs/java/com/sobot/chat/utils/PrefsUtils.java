package com.sobot.chat.utils;

import android.content.Context;

/**
 * Stand-in for the Sobot SDK's string settings (the SDK is not served), kept in the preferences file
 * "sobot".
 */
public class PrefsUtils {

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences("sobot", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
