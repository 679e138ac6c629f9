/*
 * Handles the result of a history-message request. It flattens each returned group's messages into
 * one list and fills answer and display fields from each message's sdkMsg. It then puts a time tip
 * in front and posts the list to the activity handler as code 600. When nothing comes back, it
 * sets hasMoreHistory to false, adds an end-of-history tip at the top, scrolls up and turns off
 * pull-to-refresh. action tells a first load ("first") from a pull refresh ("onRefresh"), and a
 * refresh ends with finishRefresh on both success and failure.
 */
package com.sobot.chat.activity;

import android.os.Message;

import com.sobot.chat.api.RequestCallback;
import com.sobot.chat.api.model.ZhiChiHistoryMessage;
import com.sobot.chat.api.model.ZhiChiHistoryMessageBase;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;

import java.util.ArrayList;
import java.util.List;

class HistoryMessageCallback implements RequestCallback<ZhiChiHistoryMessage> {

    final String action;
    final SobotChatActivity activity;

    HistoryMessageCallback(SobotChatActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(ZhiChiHistoryMessage data) {
        List<ZhiChiMessageBase> allMessage = new ArrayList<ZhiChiMessageBase>();
        List<ZhiChiHistoryMessageBase> messageList;
        if (data != null) {
            messageList = data.getData();
        } else {
            messageList = null;
        }

        ZhiChiHistoryMessageBase cidAndTime;
        // A null response, null data or an empty list all count as no more history.
        if (messageList != null && messageList.size() > 0) {
            activity.hasMoreHistory = true;
            for (int i = 0; i < messageList.size(); i++) {
                cidAndTime = messageList.get(i);

                List<ZhiChiMessageBase> mlist = cidAndTime.getContent();

                // getContent is iterated with no null check, so each group must carry a content
                // list.
                for (ZhiChiMessageBase z : mlist) {
                    z.setSugguestionsFontColor(1);
                    if (z.getSdkMsg() != null) {
                        ZhiChiReplyAnswer zhiChiReplyAnswer = z.getSdkMsg()
                                .getAnswer();
                        // An answer with no msgType defaults to "0".
                        if (zhiChiReplyAnswer != null
                                && zhiChiReplyAnswer.getMsgType() == null) {
                            zhiChiReplyAnswer.setMsgType("0");
                        }
                        // Sender type 1 gets the robot's logo, plus the robot's name when no
                        // sender name is set. parseInt throws on a null or non-numeric sender
                        // type.
                        if (1 == Integer.parseInt(z.getSenderType())) {
                            z.setSenderName(z.getSenderName() == null ? activity.initModel.getRobotName() : z.getSenderName());
                            z.setSenderFace(activity.initModel.getRobotLogo());
                        }
                        z.setAnswer(zhiChiReplyAnswer);
                        z.setSugguestions(z.getSdkMsg().getSugguestions());
                        z.setStripe(z.getSdkMsg().getStripe());
                        z.setAnswerType(z.getSdkMsg().getAnswerType());
                    }
                }
                allMessage.addAll(mlist);
            }

            if (allMessage.size() > 0) {
                // 获取第一条数据
                String cidAndTimeFirst = allMessage.get(0).getTs().substring(0,
                        allMessage.get(0).getTs().length() - 3);
                allMessage.add(0, activity.createTimeTip(cidAndTimeFirst));
                Message message = new Message();
                message.what = 600;
                message.obj = allMessage;
                // arg1 is the count including the added time tip.
                message.arg1 = allMessage.size();
                activity.handler.sendMessage(message);
            }

        } else {
            activity.hasMoreHistory = false;
        }


        // A non-empty result has just set hasMoreHistory to true, so this block runs only for an
        // empty result.
        if (!activity.hasMoreHistory) {
            ZhiChiMessageBase base = new ZhiChiMessageBase();
            base.setSenderType("7");
            ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
            answer.setHasGreyBackColor(false);
            answer.setMsg("已无更多记录");
            base.setAnswer(answer);
            base.setReconnectCustom(false);
            activity.addMessageToTop(activity.messageAdapter, base);
            // 滚动到顶部
            activity.handler.post(new ScrollToTopRunnable(this));
            activity.listView.setRefreshEnabled(false);

            // A first load with no history starts initHistoryData here, except in modeType 2.
            if (action != null && action.equals("first") && activity.modeType != 2) {//首次
                activity.initHistoryData();
            }
        }

        if (action != null && action.equals("onRefresh")) {//刷新
            activity.finishRefresh();
        }
    }

    @Override
    public void onFailure(Exception exception, String strResult) {
        // A failed first load still calls initHistoryData, so setting up the page does not depend
        // on history.
        if (action != null && action.equals("first")) {
            activity.initHistoryData();
        }
        if (action != null && action.equals("onRefresh")) {//刷新
            activity.finishRefresh();
        }
    }

    @Override
    public void onLoading(long count, long current, boolean done) {
    }
}
