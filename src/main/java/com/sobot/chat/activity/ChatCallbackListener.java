/*
 * Confirmation callback for a chat action prompt: confirming resumes the chat through the
 * activity's own handler, while cancelling does nothing.
 */
package com.sobot.chat.activity;

import com.sobot.chat.utils.ActionUtils;

class ChatCallbackListener implements ActionUtils.ActionCallback {

    final SobotChatActivity chatActivity;

    ChatCallbackListener(SobotChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onConfirm() {
        chatActivity.continueChat(chatActivity.handler);
    }

    @Override
    public void onCancel() {
    }

}
