/*
 * Click handler for the evaluation button that checks the chat activity's flags and either shows a
 * toast or opens the rating screen with session details.
 */
package com.sobot.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ChatEvaluateClickListener implements View.OnClickListener {

    final SobotChatActivity chatActivity;

    ChatEvaluateClickListener(SobotChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        // The checks run in priority order: an already submitted rating wins over a block, and a
        // block wins over the consulted check.
        if (chatActivity.isCommented) {
            chatActivity.showToast("您已完成评价");
        } else if (chatActivity.isEvaluateBlocked) {
            chatActivity.showToast("暂时无法评价");
        } else if (chatActivity.hasConsulted) {
            chatActivity.commentFlag = false;
            // Puts the activity into rating mode before the value is copied into the bundle as a
            // string.
            chatActivity.currentClientModel = 302;
            Intent in = new Intent(chatActivity, DCRCActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("current_client_model", "" + chatActivity.currentClientModel);
            bundle.putBoolean("flag", chatActivity.commentFlag);
            bundle.putString("manualCommentTitle", chatActivity.initModel.getManualCommentTitle());
            bundle.putString("cid", chatActivity.initModel.getCid());
            bundle.putString("uid", chatActivity.initModel.getUid());
            in.putExtra("bundle", bundle);
            chatActivity.startActivity(in);
        } else {
            chatActivity.showToast("咨询后才能评价服务质量");
        }
    }
}
