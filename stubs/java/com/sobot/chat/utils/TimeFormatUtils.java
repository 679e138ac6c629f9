package com.sobot.chat.utils;

import java.util.Locale;

/**
 * Stand-in for the Sobot SDK's time formats (the SDK is not served).
 */
public class TimeFormatUtils {

    /** A length of time as "HH:mm:ss". */
    public static class Duration {

        public static String format(int ms) {
            int s = ms / 1000;
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
    }
}
