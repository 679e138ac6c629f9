/*
 * Background thread that sends the input box's text. It strips emoji and surrounding whitespace
 * and stamps a millisecond-time id. It then marks the message through updateMessageState, calls
 * prepareSend in robot mode and sends with the current sendMode. Text that ends up empty is not
 * sent, and the emoji toast runs on the UI thread instead. Any exception is printed and ends the
 * thread.
 */
package com.sobot.chat.activity;

import android.text.TextUtils;

import com.sobot.chat.utils.EmojiFilter;
import com.sobot.chat.utils.LogUtils;

class SendMessageThread extends Thread {
    final SobotChatActivity activity;

    SendMessageThread(SobotChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            LogUtils.i("发送的消息内容：" + activity.inputEdit.getText());
            String messageContent = EmojiFilter.removeEmoji(activity.inputEdit.getText().toString().trim());
            // The same msgId links the row created by updateMessageState to the later
            // sendTextMessage call.
            String msgId = System.currentTimeMillis() + "";
            if (!TextUtils.isEmpty(messageContent.trim()) && (messageContent.trim().length() != 0)) {
                activity.updateMessageState(msgId, messageContent, activity.handler,
                        1, false);
            }

            LogUtils.i("当前发送消息模式：" + activity.sendMode);
            // prepareSend runs in robot mode even when the text is empty and nothing is sent.
            if (activity.isRobotMode) {
                activity.prepareSend(activity.handler);
            }
            if (!TextUtils.isEmpty(messageContent.trim()) && (messageContent.trim().length() != 0)) {
                activity.sendTextMessage(msgId, messageContent, activity.initModel,
                        activity.handler, activity.sendMode);
            }else{
                // For example, input made only of emoji becomes empty and ends up here. Toast and
                // view work need the UI thread.
                activity.runOnUiThread(new EmojiUnsupportedToast(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
