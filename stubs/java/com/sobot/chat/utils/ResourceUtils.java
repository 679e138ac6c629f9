package com.sobot.chat.utils;

import android.content.Context;

/**
 * Stand-in for the Sobot SDK's resource lookup (the SDK is not served): a resource of the app by
 * type and name, 0 when there is none.
 */
public class ResourceUtils {

    public static int getIdByName(Context context, String defType, String name) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
