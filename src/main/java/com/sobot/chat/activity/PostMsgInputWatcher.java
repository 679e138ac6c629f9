/*
 * Text watcher that runs checkSubmitState again on each edit of the field it is attached to, both
 * during and after the change, so the submit state follows the text.
 */
package com.sobot.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PostMsgInputWatcher implements TextWatcher {

    final SobotPostMsgActivity postMsgActivity;

    PostMsgInputWatcher(SobotPostMsgActivity postMsgActivity) {
        this.postMsgActivity = postMsgActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        postMsgActivity.checkSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        postMsgActivity.checkSubmitState();
    }
}
