/*
 * Runs on the handler's thread and turns each Message code posted by the chat screen's callbacks
 * and worker threads into UI and state changes on the shared SobotChatActivity. Most cases pass
 * the Message to the activity's add, refresh, update or receive helpers along with its message
 * adapter. They then set flags such as remindSent, isRobotMode or isSessionOver, which other code
 * reads. Several cases post a delayed 604 back to this same handler, so the loading view is hidden
 * only after the list has been refreshed. File-upload results arrive as 611 and become follow-up
 * 401 or 402 messages, while the recording timer feeds 1000 repeatedly.
 */
package com.sobot.chat.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.utils.ChatStatus;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.chat.utils.TimeFormatUtils;

import java.util.List;

/**
 * Has no state of its own: every case reads and writes fields of the activity given to the
 * constructor, so it must be built with the activity whose views it drives.
 */
class ChatActivityHandler extends Handler {

    final SobotChatActivity activity;

    ChatActivityHandler(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 6 and 8 are handled the same way: the message is appended and remindSent is
            // set.
            case 6:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                activity.remindSent = true;
                break;

            case 8:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                activity.remindSent = true;
                break;

            // Code 7 carries a transfer result in the form ManualTransferCallback builds: arg1 is
            // the status (1 connected, 2 no agent online, 3 transfer failed, 4 repeat request) and
            // obj is the prepared ZhiChiMessageBase. Any other arg1 only refreshes the list and
            // shows the chat layout.
            case 7:
                if (msg.arg1 == 1) {
                    activity.isRobotMode = true;
                    activity.remindSent = false;
                    activity.isSessionOver = true;
                    activity.promptShown = false;
                    ChatStatus.bottomViewType = 2;
                    // In modeType 2 the pending auto-send fires once with the current flag, and
                    // the flag is then cleared so a later result does not send it again.
                    if (activity.modeType == 2) {
                        activity.hasAutoSend("first", activity.autoSendFlag);
                        activity.autoSendFlag = 0;
                    }
                    ZhiChiMessageBase zhiChi = (ZhiChiMessageBase) msg.obj;
                    activity.showSessionMessage(zhiChi, null);
                    activity.showSessionEndViews();

                    if (activity.isRobotMode) {
                        activity.stopUserTimer();
                        activity.isWaiting = false;
                        activity.sendMode = 302;
                        activity.initRobotSession(activity.handler);
                    }
                    activity.transferButton.setClickable(true);
                    // setAlpha exists only from API 11 (Honeycomb). Setting it to 1 restores full
                    // opacity after the queue or failure paths dimmed the button to 0.2. Older
                    // devices skip this step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        activity.transferButton.setAlpha(1f);
                    }

                } else if (msg.arg1 == 2) {
                    // In modeType 2 an offline result ends here through onServiceOffline. It skips
                    // the title change, the list refresh and the 604 post below.
                    if (activity.modeType == 2) {
                        activity.onServiceOffline(true);
                        return;
                    }

                    activity.setTitle(activity.initModel.getRobotName());
                    activity.refreshHandlerMessage(activity.messageAdapter, msg);
                    // The 604 posted 200 ms later hides the loading layout and stops the loading
                    // view once the refreshed list is in place. The same step is repeated in the
                    // other branches and in 602.
                    Message m = new Message();
                    m.what = 604;
                    activity.handler.sendMessageDelayed(m, 200);
                    activity.chatLayout.setVisibility(View.VISIBLE);
                    activity.transferButton.setVisibility(View.VISIBLE);

                    activity.transferButton.setEnabled(true);
                    activity.transferButton.setClickable(true);// 设置可以点击
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        activity.transferButton.setAlpha(1f);
                    }
                    activity.refreshBottomView();

                } else if (msg.arg1 == 3) {
                    activity.isRobotMode = false;

                    activity.setTitle(activity.initModel.getRobotName());
                    activity.refreshHandlerMessage(activity.messageAdapter, msg);
                    Message m = new Message();
                    m.what = 604;
                    activity.handler.sendMessageDelayed(m, 200);
                    activity.chatLayout.setVisibility(View.VISIBLE);
                    activity.transferButton.setVisibility(View.VISIBLE);
                    activity.transferButton.setEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        activity.transferButton.setAlpha(1f);
                    }
                    activity.transferButton.setClickable(true);// 设置可以点击
                    // Closes an open panel and brings back the switch button and the input row,
                    // hiding the record and more layouts, so the bottom bar is left in a usable
                    // state.
                    if (activity.panelView.getVisibility() == View.VISIBLE) {// 如果可视
                        activity.panelView.setVisibility(View.GONE);
                        activity.panelView.reset();
                        activity.switchButton.setVisibility(View.VISIBLE);
                        activity.inputLayout.setVisibility(View.VISIBLE);
                        activity.recordLayout.setVisibility(View.GONE);
                        activity.moreLayout.setVisibility(View.GONE);
                    }
                } else if (msg.arg1 == 4) {
                    // A repeat transfer request also clears remindSent and promptShown, so
                    // reminders and prompts can appear again.
                    activity.handleRepeatTransfer();
                    activity.remindSent = false;
                    activity.promptShown = false;
                    activity.refreshHandlerMessage(activity.messageAdapter, msg);
                    Message m = new Message();
                    m.what = 604;
                    activity.handler.sendMessageDelayed(m, 200);
                    activity.chatLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.refreshHandlerMessage(activity.messageAdapter, msg);
                    Message m = new Message();
                    m.what = 604;
                    activity.handler.sendMessageDelayed(m, 200);
                    activity.chatLayout.setVisibility(View.VISIBLE);
                }

                break;

            // 601 appends the message and empties the input box.
            case 601:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                activity.inputEdit.setText("");
                activity.remindSent = true;
                break;
            // Inserts obj at index arg1, rebinds the adapter and scrolls so the view keeps its
            // place counted from the end. For example, with 30 items and positionOffset 4 the
            // selection is 30 - (4 + 1) = 25. Clearing restoreScrollPosition and positionOffset
            // stops a later 600 from reusing the same offset.
            case 211:
                activity.restoreScrollPosition = false;
                int position = msg.arg1;
                ZhiChiMessageBase obj = (ZhiChiMessageBase) msg.obj;
                activity.insertMessage(activity.messageAdapter, position, obj);
                activity.listView.setAdapter(activity.messageAdapter);
                activity.listView.setSelection(activity.messageAdapter.getCount() - (ChatStatus.positionOffset + 1));
                activity.messageAdapter.notifyDataSetChanged();
                ChatStatus.positionOffset = 0;
                activity.tipView.setVisibility(View.GONE);

                break;

            // Receives the list that HistoryMessageCallback builds. On the first load
            // initHistoryData takes over. Otherwise the adapter is rebound and the list scrolls
            // either back to the kept offset or to a fixed index.
            case 600:// 历史记录
                List historyList = (List) msg.obj;
                activity.messageAdapter.addData(historyList);
                // loadType may be null, which is treated the same as any load that is not the
                // first.
                if (activity.loadType != null && activity.loadType.equals("first")) {
                    LogUtils.i("sobot---历史-initHistoryData");
                    activity.initHistoryData();
                } else {
                    activity.listView.setAdapter(activity.messageAdapter);
                    if (activity.restoreScrollPosition) {
                        activity.listView.setSelection(activity.messageAdapter.getCount() - (ChatStatus.positionOffset + 1));
                    } else {
                        activity.listView.setSelection(16);
                    }
                }
                break;

            case 602:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                ZhiChiMessageBase messageBase = (ZhiChiMessageBase) msg.obj;
                // Answer types "3" and "4" show the transfer tip, except in modeType 1.
                if (activity.modeType != 1 && messageBase != null && messageBase.getAnswerType() != null
                        && (messageBase.getAnswerType().equals("3") || messageBase.getAnswerType().equals("4"))) {
                    activity.showTransferTip();
                }
                Message m2 = new Message();
                m2.what = 604;
                activity.handler.sendMessageDelayed(m2, 200);
                activity.chatLayout.setVisibility(View.VISIBLE);
                break;

            case 1001:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                break;

            case 1602:
                activity.updateHandlerMessage(activity.messageAdapter, msg);
                break;

            case 2000:
                activity.receiveHandlerMessage(activity.messageAdapter, msg);
                break;

            // A code of 1 marks the row with updateMessageState(..., 1, true) and then posts 402
            // when the data's status is "1", or 401 otherwise. Any other code marks the row with 0
            // and posts nothing. Integer.parseInt throws on a null or non-numeric code.
            case 611:
                CommonModel commonModel = (CommonModel) msg.obj;
                String id = msg.getData().getString("id");
                if (1 == Integer.parseInt(commonModel.getCode())) {

                    activity.updateMessageState(id, null, activity.handler, 1, true);
                    if (commonModel.getData() != null && commonModel.getData().getStatus().equals("1")) {
                        // Without a local id there is no row to update, so no follow-up message is
                        // posted.
                        if (id != null) {

                            LogUtils.i("----文件发送成功");
                            Message m1 = activity.handler.obtainMessage();
                            m1.what = 402;
                            m1.obj = id;
                            activity.handler.sendMessage(m1);
                        }
                    } else {
                        if (id != null) {
                            LogUtils.i("-----文件发送失败");
                            Message m1 = activity.handler.obtainMessage();
                            m1.what = 401;
                            m1.obj = id;
                            activity.handler.sendMessage(m1);
                        }

                    }

                } else {

                    activity.updateMessageState(id, null, activity.handler, 0, true);
                }
                break;
            // 402 and 401 update the file row found by the local id in obj, passing 1 or 0. 403
            // instead passes the file path from obj, with arg1 as the position.
            case 402:
                String localId = (String) msg.obj;
                activity.updateFileMessage(activity.messageAdapter, localId, 1, 0);
                break;

            case 401:
                String localId2 = (String) msg.obj;
                activity.updateFileMessage(activity.messageAdapter, localId2, 0, 0);
                break;

            case 403:
                String path = (String) msg.obj;
                int pos = msg.arg1;
                activity.updateFileMessage(activity.messageAdapter, path, 403, pos);
                break;

            case 800:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                LogUtils.i("客户的定时任务的时间  停止定时任务："
                        + activity.customerTimeout);
                break;

            case 801:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                // The user timer is stopped only while still in robot mode. Outside robot mode the
                // message is only appended and logged.
                if (activity.isRobotMode) {
                    activity.stopUserTimer();
                    activity.refreshBottomView();
                }

                LogUtils.i("长时间没有回答  结束转为机器人聊天模式:"
                        + activity.serviceTimeout);
                break;

            case 802:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                LogUtils.i("客服的定时任务:" + activity.serviceTimeout);
                if (activity.isRobotMode) {
                    activity.stopServiceTimer();
                }
                break;
            case 803:
                activity.addHandlerMessage(activity.messageAdapter, msg);
                activity.refreshBottomView();
                break;

            // Target of every delayed 604 post: it swaps the loading layout for the content
            // layout.
            case 604:
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadingView.stop();
                break;

            // 603 resets the voice button label, the record time and the record tip after a
            // recording.
            case 603:
                activity.voiceButtonText.setText("按住 说话");
                activity.recordTime = 0;
                activity.recordTipView.setVisibility(View.GONE);
                break;

            case 1000:// 录音计时
                // recordElapsed is counted in milliseconds against maxRecordSeconds * 1000. Once
                // it reaches that limit, recording stops, recordOverLimit is set, the timer is
                // cancelled and the warning view replaces the mic and cancel views.
                if (activity.recordElapsed >= activity.maxRecordSeconds * 1000) {
                    activity.recordOverLimit = true;
                    activity.stopRecording();
                    activity.recordElapsed = 0;
                    activity.recordHintText.setText("语音不能太长");
                    activity.recordWarningView.setVisibility(View.VISIBLE);
                    activity.recordMicView.setVisibility(View.GONE);
                    activity.recordCancelView.setVisibility(View.GONE);
                    activity.stopRecordTimer();
                    activity.voiceButton.setPressed(false);
                    activity.recordTime = 0;
                } else {
                    // obj must hold the elapsed milliseconds as integer text, or parseInt throws.
                    int msec = Integer.parseInt(msg.obj.toString());
                    LogUtils.i("录音定时任务的时长：" + msec);
                    activity.recordTime = msec;
                    int recornTime = activity.countdownStartSeconds * 1000;// 正计时的时间
                    // Before countdownStartSeconds the view shows elapsed time, and after that it
                    // shows the seconds left. For example, with maxRecordSeconds 60 and
                    // countdownStartSeconds 50, msec 52000 shows (60000 - 52000) / 1000 = 8.
                    if (msec < recornTime) {
                        // Only exact multiples of 1000 update the text. Other ticks leave the
                        // previous text in place.
                        if (msec % 1000 == 0) {
                            activity.recordTimeText = TimeFormatUtils.Duration.format(msec);
                            // The formatted duration loses its first three characters before the
                            // '' suffix is added.
                            activity.recordTimeView.setText(activity.recordTimeText
                                    .substring(3) + "''");
                        }

                    } else if (msec < activity.maxRecordSeconds * 1000) {
                        if (msec % 1000 == 0) {
                            activity.recordTimeText = TimeFormatUtils.Duration.format(msec);
                            activity.recordTimeView
                                    .setText("倒计时："
                                            + (activity.maxRecordSeconds * 1000 - msec)
                                            / 1000);
                        }
                    } else {
                        // Reached when msec is at or past the limit while recordElapsed is still
                        // under it. The text comes from the string resource looked up by name.
                        activity.recordTimeView.setText(ResourceUtils.getIdByName(
                                activity, "string", "sobot_voiceTooLong"));
                    }
                }
                break;

        }
    }
}
