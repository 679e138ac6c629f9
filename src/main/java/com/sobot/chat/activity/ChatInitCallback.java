/*
 * Handles the reply to chat initialization and chooses how the session starts. A reply with code 1
 * and data is stored on the chat activity, and its service type is persisted. The type, blacklist
 * flag, session status and skill-group flag then choose between the robot, a direct human
 * transfer, a skill-group request or blacklist mode. A network failure shows the error view, while
 * a reply with another code retries up to three attempts before closing the activity.
 */
package com.sobot.chat.activity;

import android.text.TextUtils;
import android.view.View;

import com.sobot.chat.api.ResultCallBack;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.SharedPreferencesUtil;

/**
 * 类功能说明:初始化回调
 */
class ChatInitCallback implements ResultCallBack<ZhiChiInitModel> {

    final SobotChatActivity chatActivity;

    ChatInitCallback(SobotChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onFailure(Exception exception, String str) {

        chatActivity.setTitle("提示");
        chatActivity.loadingLayout.setVisibility(View.GONE);
        chatActivity.loadingText.setVisibility(View.GONE);
        chatActivity.errorLayout.setVisibility(View.VISIBLE);
        chatActivity.errorIcon.setVisibility(View.VISIBLE);
        chatActivity.errorText.setVisibility(View.VISIBLE);
        chatActivity.chatLayout.setVisibility(View.GONE);

        LogUtils.e("..................错误........", exception);

    }

    @Override
    public void onLoading(long total_size, long current_size,
                          boolean isUploading) {


    }

    @Override
    public void onSuccess(ZhiChiInitModel resultModel) {

        // A null model, an empty code or any code other than 1 goes to the retry branch below; a
        // code-1 reply without data does nothing.
        if (resultModel != null && !TextUtils.isEmpty(resultModel.getCode()) && 1 == Integer.parseInt(resultModel.getCode())) {
            if (null != resultModel.getData()) {
                chatActivity.initResult = resultModel;
                chatActivity.initModel = resultModel.getData();
                // A positive type from the caller's information replaces the server-sent type, so
                // the type parsed next comes from the override when one is set.
                if (chatActivity.information.getInitModeType() > 0) {
                    chatActivity.initModel.setType(chatActivity.information.getInitModeType() + "");
                }
                // The type is saved under initType so it can be read outside this callback; types
                // 1 and 3 take the robot branch, 2 and 4 the human branches, and any other value
                // does nothing further.
                chatActivity.initType = Integer.parseInt(chatActivity.initModel.getType());
                SharedPreferencesUtil.saveIntData(chatActivity.getApplicationContext(), "initType", chatActivity.initType);
                LogUtils.i("sobot----type---->" + chatActivity.initType);
                chatActivity.initModel.setColor(chatActivity.information.getColor());
                LogUtils.i("sobot----ustatus---->" + chatActivity.initModel.getUstatus());
                if (chatActivity.initType == 1 || chatActivity.initType == 3) {
                    LogUtils.i("只有机器人或者是机器人优先");
                    // For status 1 or -2 a user who is not blacklisted is sent directly toward
                    // human service with isDirectTransfer set; only -2 first calls
                    // connectCustomerService, with sessionUserId rather than userId.
                    if (chatActivity.initModel.getUstatus() == 1 || chatActivity.initModel.getUstatus() == -2) {
                        LogUtils.i("机器人优先，需要保持会话...>直接转人工");
                        if (chatActivity.initModel.getIsblack().equals("1")) {
                            LogUtils.i("机器人优先，需要保持会话...黑名单..........................");
                            chatActivity.moveToNewGroup(true);
                        } else {
                            if (chatActivity.initModel.getUstatus() == -2) {
                                chatActivity.connectCustomerService(chatActivity.sessionUserId, chatActivity.handler);
                            }
                            LogUtils.i("会话保持...........获取到上次进入的groupid=" + chatActivity.currentGroupId);
                            LogUtils.i("会话保持...........获取到上次进入的groupName=" + chatActivity.currentGroupName);
                            chatActivity.isDirectTransfer = true;
                            chatActivity.moveToNewGroup(false);
                        }
                    } else {
                        LogUtils.i("机器人优先，不需要保持会话");
                        chatActivity.moveToNewGroup(true);
                    }
                } else {
                    LogUtils.i("只有人工客服...........");
                    // In type 2 a blacklisted user gets blacklist mode; otherwise a group flag of
                    // 1 requests the group list, and any other value clears the group id and name
                    // and connects directly.
                    if (chatActivity.initType == 2) {
                        if (chatActivity.initModel.getIsblack().equals("1")) {
                            LogUtils.i("黑名单22222仅人工2222222");
                            chatActivity.setBlackListMode(true);
                        } else {
                            LogUtils.i("不是黑名单...........");
                            if (chatActivity.initModel.getGroupflag().equals("1")) {
                                LogUtils.i("技能组开启...........");
                                chatActivity.requestSkillGroups(chatActivity.initModel.getUid(), false);
                            } else {
                                LogUtils.i("直接转人工.............");
                                chatActivity.currentGroupId = "";
                                chatActivity.currentGroupName = "";
                                chatActivity.connectCustomerService(chatActivity.userId, chatActivity.handler);
                            }
                        }
                    } else if (chatActivity.initType == 4) {
                        // In type 4 a blacklisted user still connects directly, while for others a
                        // group flag of 0 moves to a new group with direct transfer and any other
                        // value requests skill groups.
                        if (chatActivity.initModel.getIsblack().equals("1")) {
                            LogUtils.i("人工优先黑名单..........................");
                            chatActivity.connectCustomerService(chatActivity.userId, chatActivity.handler);
                        } else {// 非黑名单
                            if (chatActivity.initModel.getGroupflag().equals("0")) {
                                LogUtils.i("人工优先--技能组关闭.......................");
                                chatActivity.isDirectTransfer = true;
                                chatActivity.moveToNewGroup(false);
                            } else {
                                LogUtils.i("人工优先--技能组开启...........");
                                chatActivity.requestSkillGroups(chatActivity.initModel.getUid(), false);
                            }
                        }
                    }
                }
            }
        } else {
            // Example: the first bad reply raises the count to 1 and calls initSdk, the second to
            // 2 and retries again, and the third reaches 3 and finishes the activity.
            chatActivity.initRetryCount++;
            if (chatActivity.initRetryCount < 3) {
                chatActivity.initSdk();
            } else {
                chatActivity.finish();
            }
        }
    }
}
