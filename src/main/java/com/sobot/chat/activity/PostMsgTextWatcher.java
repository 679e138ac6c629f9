/*
 * Text watcher that behaves like PostMsgInputWatcher: each edit calls checkSubmitState twice, once
 * from onTextChanged and once from afterTextChanged.
 */
package com.sobot.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PostMsgTextWatcher implements TextWatcher {

    final SobotPostMsgActivity postMsgActivity;

    PostMsgTextWatcher(SobotPostMsgActivity postMsgActivity) {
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
