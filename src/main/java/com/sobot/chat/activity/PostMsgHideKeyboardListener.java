/*
 * Click handler that hides the soft keyboard by asking the input method manager to close it for
 * the window that holds inputView.
 */
package com.sobot.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PostMsgHideKeyboardListener implements View.OnClickListener {

    final SobotPostMsgActivity postMsgActivity;

    PostMsgHideKeyboardListener(SobotPostMsgActivity postMsgActivity) {
        this.postMsgActivity = postMsgActivity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) postMsgActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(postMsgActivity.inputView.getWindowToken(), 0);
    }

}
