/*
 * Handles the reply to a request to move the chat to a human agent. On success it saves the chosen
 * group, unlocks the input box and reads the reply's status: 0 means queued, and 1 to 4 mean
 * connected, no agent online, transfer failed and already transferred. A non-zero result is posted
 * as code 7 with arg1 set to the status, so the handler applies the UI change. The queue path
 * updates the activity directly and adds queue notices to the list. The transfer button passed in
 * is re-enabled or dimmed to match.
 */
package com.sobot.chat.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ImageButton;

import com.sobot.chat.api.RequestCallback;
import com.sobot.chat.api.model.ZhiChiMessage;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import com.sobot.chat.utils.ChatStatus;
import com.sobot.chat.utils.ChatTips;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.PrefsUtils;

class ManualTransferCallback implements RequestCallback<ZhiChiMessage> {
    final SobotChatActivity activity;
    final Handler handler;
    final ImageButton button;

    ManualTransferCallback(SobotChatActivity activity, Handler handler, ImageButton button) {
        this.activity = activity;
        this.handler = handler;
        this.button = button;
    }

    @Override
    public void onSuccess(ZhiChiMessage zhiChiMessage) {
        // Group id and name are saved on every successful reply, whatever the status.
        PrefsUtils.saveString(
                activity.getApplicationContext(),
                "sobot_last_login_group_id", activity.groupId);
        PrefsUtils.saveString(
                activity.getApplicationContext(),
                "sobot_last_login_group_name",
                activity.groupName);
        activity.isTransferring = false;
        activity.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        activity.inputEdit.setEnabled(true);

        // The reply and its data must be non-null with a numeric status, or this throws.
        ZhiChiMessageBase data = zhiChiMessage.getData();

        ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
        int status = Integer.parseInt(data.getStatus());
        data.setSenderType("7");

        activity.updateServiceAvatar(data.getAface());
        // A non-zero status other than 1 to 4 leaves arg1 at 0, which the handler treats as a
        // plain refresh.
        if (status != 0) {
            activity.serviceName = data.getAname();
            activity.serviceFace = data.getAface();
            answer.setMsgType(null);

            Message message1 = handler.obtainMessage();
            // Connecting cancels the queue task before starting the service task, and switches
            // sendMode to 302 and bottomViewType to 2.
            if (1 == status) {// 接入成功

                activity.cancelQueueTask();
                activity.startServiceTask();

                answer.setMsg("成功");
                activity.isServiceConnected = true;
                activity.sendMode = 302;
                message1.arg1 = 1;
                ChatStatus.bottomViewType = 2;
            } else if (2 == status) {
                // 客服不在线
                answer.setMsg("暂无客服在线");

                data.setAction("action_remind_info_post_msg");
                message1.arg1 = 2;
            } else if (3 == status) {
                // 转人工失败
                message1.arg1 = 3;
                // A failed transfer in modeType 4 or 2 still fires the pending auto-send. Unlike
                // the handler's code-7 path, it does not clear autoSendFlag here.
                if (activity.modeType == 4 || activity.modeType == 2) {
                    activity
                            .hasAutoSend(
                                    "first",
                                    activity.autoSendFlag);
                }
                answer.setMsg("暂时无法转接人工客服");

                data.setAction("action_remind_info_post_msg");

            } else if (4 == status) {
                // 重复转人工排队接口调用
                message1.arg1 = 4;
                answer.setMsg("您已经转人工");
            }

            data.setAnswer(answer);
            message1.what = 7;
            message1.obj = data;
            handler.sendMessage(message1);

            // In modeType 4 any result other than connected clears the message list and sets
            // bottomViewType to 1, after the code-7 message has been sent.
            if (1 != status && activity.modeType == 4) {
                LogUtils.i("status--->" + status
                        + "--type--->" + activity.modeType);
                activity.resetMessageList(activity.messageAdapter, handler);
                LogUtils.i("bottomviewtype:" + 1);
                ChatStatus.bottomViewType = 1;
            }

            // Status 2 re-enables the button and status 3 disables and dims it. Statuses 1 and 4
            // leave it unchanged here.
            if (2 == status) {
                button.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    button.setAlpha(1f);
                }
                button.setClickable(true);// 设置可以点击
            }
            if (3 == status) {
                button.setEnabled(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    button.setAlpha(0.2f);
                }
            }

        } else {// 排队
            // Stops both timers and any earlier queue task before the new queue count is stored.
            activity.stopUserTimer();
            activity.stopServiceTimer();
            activity.cancelQueueTask();
            LogUtils.i("转人工--排队");
            activity.queueCount = data.getCount();
            if (activity.modeType == 2) {
                activity.setTitle("排队中...");
                ChatStatus.bottomViewType = 3;
            } else {
                activity.setTitle(activity.initModel.getRobotName());
                ChatStatus.bottomViewType = 5;
            }
            LogUtils.i("count" + activity.queueCount);

            // queueTimes counts queue replies. In modeType 4 the list is cleared only on the first
            // reply, so later updates append.
            activity.queueTimes = activity.queueTimes + 1;

            if (activity.modeType == 4) {

                if (activity.queueTimes == 1) {
                    activity.resetMessageList(activity.messageAdapter, handler);
                }
                activity.refreshBottomView();
            }


            data.setSenderType("7");
            data.setAction("action_remind_info_paidui");

            // Two rows are added: the general queue notice, then the reply itself showing the
            // queue position from getCount.
            ZhiChiMessageBase message0 = new ZhiChiMessageBase();
            ZhiChiReplyAnswer answer0 = new ZhiChiReplyAnswer();
            message0.setSenderType("7");
            answer0.setMsg(ChatTips.getQueueNotice());
            answer0.setHasGreyBackColor(false);
            message0.setAnswer(answer0);
            activity.addMessage(activity.messageAdapter, message0);

            ZhiChiReplyAnswer answer1 = new ZhiChiReplyAnswer();
            answer1.setMsg("排队中,您在队伍中的第" + data.getCount() + "个");
            data.setAnswer(answer1);
            activity.addMessage(activity.messageAdapter, data);

            // 排队中 屏蔽转人工按钮
            button.setVisibility(View.VISIBLE);
            // Unlike the failure path, the button stays enabled and is only made unclickable and
            // dimmed.
            button.setClickable(false);// 设置不可以点击 让其变灰
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                button.setAlpha(0.2f);
            }

            if (activity.modeType == 2) {
                LogUtils.i("type =2 ....................");
                // The auto-send fires only when autoSendFlag is 1, and the flag is cleared
                // afterwards.
                if (activity.autoSendFlag == 1) {
                    activity.hasAutoSend("first", activity.autoSendFlag);
                    activity.autoSendFlag = 0;
                }

                activity.showQueueView();
            }

            Message m = new Message();
            m.what = 604;
            // Here the loading view is hidden after 2000 ms, not the 200 ms used in the handler's
            // own posts.
            handler.sendMessageDelayed(m, 2000);
            activity.chatLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Exception exception, String strResult) {
        // On failure the button is restored and isTransferring is cleared before onTransferError
        // runs.
        button.setEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            button.setAlpha(1f);
        }
        LogUtils.i("转人工接口失败");
        activity.isTransferring = false;
        activity.onTransferError(true);
    }

    @Override
    public void onLoading(long count, long current, boolean done) {
    }
}
