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
        // With showThanks false the dialog closes but the page stays, with the message still in it.
        postMsgActivity.showThanksDialog("留言失败!\n" + "请检查网络后重试", false);
    }

    @Override
    public void onSuccess(CommonModel t) {
        postMsgActivity.showThanksDialog("留言成功!\n" + "我们将尽快联系您", true);
    }
}
