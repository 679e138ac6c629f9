package com.sobot.chat.utils;

import android.content.Context;

/**
 * Stand-in for the Sobot SDK's int settings (the SDK is not served), kept in the preferences file
 * "sobot".
 */
public class SharedPreferencesUtil {

    public static void saveIntData(Context context, String key, int value) {
        context.getSharedPreferences("sobot", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
