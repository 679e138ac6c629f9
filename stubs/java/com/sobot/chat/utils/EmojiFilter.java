package com.sobot.chat.utils;

/**
 * Stand-in for the Sobot SDK's emoji filter (the SDK is not served): drops emoji, their variation
 * selector and joiner.
 */
public class EmojiFilter {

    public static String removeEmoji(String text) {
        return text.replaceAll("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]", "");
    }
}
