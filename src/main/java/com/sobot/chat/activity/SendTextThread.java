/*
 * Runs the same send steps as SendMessageThread for text given to the constructor, without emoji
 * filtering or trimming. An empty or null text is skipped without notice, but prepareSend still
 * runs in robot mode.
 */
package com.sobot.chat.activity;

import android.text.TextUtils;

import com.sobot.chat.utils.LogUtils;

class SendTextThread extends Thread {
    final SobotChatActivity activity;
    final String text;

    SendTextThread(SobotChatActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void run() {
        try {
            LogUtils.i("发送的消息内容：" + text);
            String msgId = System.currentTimeMillis() + "";
            if (!TextUtils.isEmpty(text)) {
                activity.updateMessageState(msgId, text, activity.handler,
                        1, false);
            }

            LogUtils.i("当前发送消息模式：" + activity.sendMode);
            if (activity.isRobotMode) {
                activity.prepareSend(activity.handler);
            }
            if (!TextUtils.isEmpty(text)) {
                activity.sendTextMessage(msgId, text, activity.initModel,
                        activity.handler, activity.sendMode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
