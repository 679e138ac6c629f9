package com.sobot.chat.utils;

/**
 * Stand-in for the Sobot SDK's shared chat state (the SDK is not served). bottomViewType: 1 robot,
 * 2 with an agent, 3 and 5 queued.
 */
public class ChatStatus {

    public static int bottomViewType;
    public static int positionOffset;
}
