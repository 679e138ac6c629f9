/*
 * Click handler for the error view that hides the error widgets, shows the loading view and
 * restarts initialization; ChatInitCallback shows the error view again if that attempt also fails.
 */
package com.sobot.chat.activity;

import android.view.View;

class ChatSwitchViewClickListener implements View.OnClickListener {

    final SobotChatActivity chatActivity;

    ChatSwitchViewClickListener(SobotChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        chatActivity.errorLayout.setVisibility(View.GONE);
        chatActivity.errorIcon.setVisibility(View.GONE);
        chatActivity.errorText.setVisibility(View.GONE);
        chatActivity.loadingLayout.setVisibility(View.VISIBLE);
        chatActivity.loadingText.setVisibility(View.VISIBLE);
        //加载sdk
        chatActivity.initSdk();
    }

}
