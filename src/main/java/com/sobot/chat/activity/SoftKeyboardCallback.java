/*
 * Permission callback that, once allowed, leaves text input. It clears isTextInput, hides the soft
 * keyboard for the given view's window and switches input mode with 0. If the voice button is
 * already visible, it is armed with a fresh PressToTalkListener and its label is shown. Refusal
 * does nothing.
 */
package com.sobot.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sobot.chat.utils.PermissionChecker;

class SoftKeyboardCallback implements PermissionChecker.Callback {
    final SobotChatActivity activity;
    final View view;

    SoftKeyboardCallback(SobotChatActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAllowed() {
        activity.isTextInput = false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        activity.switchInputMode(0, "");

        if (activity.voiceButton.getVisibility() == View.VISIBLE) {
            activity.voiceButton.setVisibility(View.VISIBLE);
            activity.voiceButton.setClickable(true);
            // setOnTouchListener replaces any earlier listener, so each grant attaches exactly one
            // new one.
            activity.voiceButton.setOnTouchListener(activity.new PressToTalkListener());
            activity.voiceButton.setEnabled(true);
            activity.voiceButtonText.setText("按住 说话");
            activity.voiceButtonText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefused() {
    }
}
