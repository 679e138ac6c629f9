package com.sobot.chat.utils;

/**
 * Stand-in for the Sobot SDK's chat tips (the SDK is not served).
 */
public class ChatTips {

    public static String getQueueNotice() {
        return "当前客服繁忙，请耐心等待";
    }
}
