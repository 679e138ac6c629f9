package com.sobot.chat.utils;

/**
 * Stand-in for the Sobot SDK's confirm actions (the SDK is not served): the answer to a question.
 */
public class ActionUtils {

    public interface ActionCallback {

        void onConfirm();

        void onCancel();
    }
}
