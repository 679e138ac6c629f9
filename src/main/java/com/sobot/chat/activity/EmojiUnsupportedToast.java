/*
 * Run on the UI thread by SendMessageThread when the text left after emoji removal is empty. It
 * clears the input box and shows a short toast.
 */
package com.sobot.chat.activity;

import android.widget.Toast;

class EmojiUnsupportedToast implements Runnable {
    final SendMessageThread sendThread;

    EmojiUnsupportedToast(SendMessageThread sendThread) {
        this.sendThread = sendThread;
    }

    @Override
    public void run() {
        sendThread.activity.inputEdit.setText("");
        Toast.makeText(sendThread.activity, "暂不支持发送表情", Toast.LENGTH_SHORT).show();
    }
}
