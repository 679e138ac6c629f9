/*
 * Click handler that leaves blacklist mode by calling setBlackListMode with false on the chat
 * activity.
 */
package com.sobot.chat.activity;

import android.view.View;

class ChatRetryClickListener implements View.OnClickListener {

    final SobotChatActivity chatActivity;

    ChatRetryClickListener(SobotChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        chatActivity.setBlackListMode(false);
    }

}
