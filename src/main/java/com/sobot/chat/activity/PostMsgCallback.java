package com.sobot.chat.activity;

import com.sobot.chat.api.ResultCallBack;
import com.sobot.chat.api.model.CommonModel;

/**
 * 类功能说明:留言回调
 */
class PostMsgCallback implements ResultCallBack<CommonModel> {

    final SobotPostMsgActivity postMsgActivity;

    PostMsgCallback(SobotPostMsgActivity postMsgActivity) {
        this.postMsgActivity = postMsgActivity;
    }

    @Override
    public void onLoading(long total_size, long current_size, boolean isUploading) {

    }

    @Override
    public void onFailure(Exception e, String strMsg) {
        // Failure and success show the same thanks dialog with showThanks true, so both paths end
        // by closing the page through the handler.
        postMsgActivity.showThanksDialog("留言成功!\n" + "我们将尽快联系您", true);
    }

    @Override
    public void onSuccess(CommonModel t) {
        postMsgActivity.showThanksDialog("留言成功!\n" + "我们将尽快联系您", true);
    }
}
