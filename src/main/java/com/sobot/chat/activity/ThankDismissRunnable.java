/*
 * Waits two seconds on the thread that runs it, then dismisses the thank-you dialog and, only when
 * showThanks is true, posts message 1 so that PostMsgHandler leaves the page.
 */
package com.sobot.chat.activity;

import com.sobot.chat.widget.ThankDialog;

/**
 * 类功能说明:关闭感谢对话框，并通知结束页面
 */
class ThankDismissRunnable implements Runnable {

    final SobotPostMsgActivity postMsgActivity;
    final ThankDialog thankDialog;
    final boolean showThanks;

    ThankDismissRunnable(SobotPostMsgActivity postMsgActivity, ThankDialog thankDialog, boolean showThanks) {
        this.postMsgActivity = postMsgActivity;
        this.thankDialog = thankDialog;
        this.showThanks = showThanks;
    }

    @Override
    public void run() {
        try {
            // An exception here, including an interruption of the sleep, skips both the dismissal
            // and the message.
            Thread.sleep(2000);
            thankDialog.dismiss();
            if (showThanks) {
                postMsgActivity.handler.sendEmptyMessage(1);
            }

        } catch (Exception e) {
        }
    }

}
