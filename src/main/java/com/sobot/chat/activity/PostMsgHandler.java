/*
 * Handler on the message page; message 1 is posted after the thank-you dialog closes, and the page
 * exits in the way exitMode selects.
 */
package com.sobot.chat.activity;

import android.os.Handler;
import android.os.Message;

class PostMsgHandler extends Handler {

    final SobotPostMsgActivity postMsgActivity;

    PostMsgHandler(SobotPostMsgActivity postMsgActivity) {
        this.postMsgActivity = postMsgActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Mode 1 exits with true, mode 2 sets result 200 and exits with false, and any
                // other mode uses exitFlag.
                if (postMsgActivity.exitMode == 1) {
                    postMsgActivity.exitPage(true);
                } else if (postMsgActivity.exitMode == 2) {
                    postMsgActivity.setResult(200);
                    postMsgActivity.exitPage(false);
                } else {
                    postMsgActivity.exitPage(postMsgActivity.exitFlag);
                }
                break;

            default:
                break;
        }
    }
}
