/*
 * Receives the server reply to a submitted rating. On reply code 1 with data status 1 it
 * broadcasts the dcrc_comment_state action with commentState true and closes the rating screen.
 */
package com.sobot.chat.activity;

import android.content.Intent;

import com.sobot.chat.api.ResultCallBack;
import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.utils.LogUtils;

/**
 * 类功能说明:客服评比回调接口
 */
class DcrcCommentCallback implements ResultCallBack<CommonModel> {

    final DCRCActivity dcrcActivity;

    DcrcCommentCallback(DCRCActivity dcrcActivity) {
        this.dcrcActivity = dcrcActivity;
    }

    @Override
    public void onLoading(long total_size, long current_size,
                          boolean isUploading) {

    }

    @Override
    public void onFailure(Exception e, String strMsg) {
        LogUtils.i("失败" + strMsg + "***" + e.toString());
    }

    @Override
    public void onSuccess(CommonModel info) {
        try {
            // The code is trimmed before the comparison. Any exception while reading the reply,
            // such as a missing data object, is caught and ignored, and the screen stays open.
            if (null != info && info.getCode().trim().equals("1")) {
                if (info.getData().getStatus().equals("1")) {// 评价成功
                    LogUtils.i("评论成功*****");

                    Intent dscrc_commentIntent = new Intent();
                    dscrc_commentIntent.setAction("dcrc_comment_state");// action与接收者匹配
                    dscrc_commentIntent.putExtra("commentState", true);
                    dcrcActivity.sendBroadcast(dscrc_commentIntent);// 发送广播
                    dcrcActivity.finish();
                }
            }

        } catch (Exception e) {
        }
    }

}
