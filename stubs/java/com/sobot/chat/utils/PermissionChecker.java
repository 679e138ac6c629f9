package com.sobot.chat.utils;

/**
 * Stand-in for the Sobot SDK's permission check (the SDK is not served): the user's answer.
 */
public class PermissionChecker {

    public interface Callback {

        void onAllowed();

        void onRefused();
    }
}
