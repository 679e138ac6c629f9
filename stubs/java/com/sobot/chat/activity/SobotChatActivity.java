package com.sobot.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.sobot.chat.adapter.base.MessageAdapter;
import com.sobot.chat.api.ChatService;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.api.model.ZhiChiInitModelBase;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import com.sobot.chat.utils.ChatStatus;
import com.sobot.chat.widget.ChatListView;
import com.sobot.chat.widget.LoadingView;


/**
 * Stand-in for the Sobot SDK's chat screen (the SDK is not served). Its views are built in code and
 * it wires the pieces of this package: ChatActivityHandler runs the list, the send button runs
 * SendMessageThread, and ChatInitCallback, HistoryMessageCallback and ManualTransferCallback take
 * the answers of the in-process ChatService. There is no robot, agent, recording or timer here.
 */
public class SobotChatActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {

    boolean remindSent, isRobotMode = true, isSessionOver, promptShown, isWaiting, restoreScrollPosition,
            recordOverLimit, isCommented, isEvaluateBlocked, hasConsulted, commentFlag, isDirectTransfer,
            isScrolling, scrollToBottom, hasMoreHistory, isTransferring, isServiceConnected, isTextInput = true;
    int modeType, autoSendFlag, sendMode, recordTime, maxRecordSeconds = 60, countdownStartSeconds = 50,
            currentClientModel, initType, initRetryCount, firstVisiblePosition, firstItemTop, queueCount,
            queueTimes, customerTimeout, serviceTimeout;
    long recordElapsed;
    String loadType, recordTimeText, sessionUserId, userId, currentGroupId, currentGroupName, groupId,
            groupName, serviceName, serviceFace, autoSendText;
    Handler handler;
    MessageAdapter messageAdapter;
    ChatListView listView;
    ListView messageListView;
    ImageButton transferButton;
    View contentLayout, loadingLayout, loadingText, errorLayout, errorIcon, errorText, chatLayout, switchButton,
            inputLayout, sendButton, recordLayout, voiceButton, moreLayout, postMsgButton, recordTipView,
            recordMicView, recordWarningView, recordCancelView;
    TextView titleView, tipView, voiceButtonText, recordHintText, recordTimeView;
    EditText inputEdit;
    ViewSwitcher panelView;
    LoadingView loadingView;
    ZhiChiInitModel initResult;
    ZhiChiInitModelBase initModel;
    Information information = new Information();

    // DcrcCommentCallback's broadcast: the rating is done.
    final BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isCommented = intent.getBooleanExtra("commentState", false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ChatActivityHandler(this);
        autoSendText = getIntent().getStringExtra("autoSendText");
        autoSendFlag = autoSendText == null ? 0 : 1;
        LinearLayout root = box(null, LinearLayout.VERTICAL);
        titleView = text(root, "");
        LinearLayout loading = box(root, LinearLayout.VERTICAL);
        loadingLayout = loading;
        loadingView = add(loading, new LoadingView(this));
        loadingText = text(loading, "加载中...");
        LinearLayout error = box(root, LinearLayout.VERTICAL);
        errorLayout = error;
        errorIcon = image(error, android.R.drawable.ic_dialog_alert);
        errorText = text(error, "加载失败，点击重试");
        errorLayout.setOnClickListener(new ChatSwitchViewClickListener(this));
        LinearLayout content = box(root, LinearLayout.VERTICAL);
        contentLayout = content;
        tipView = text(content, "暂时无法转接人工客服，点击重试");
        tipView.setOnClickListener(new ChatRetryClickListener(this));
        listView = add(content, new ChatListView(this));
        listView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
        messageListView = listView;
        listView.setAdapter(messageAdapter = new MessageAdapter(this));
        listView.setOnScrollListener(new ChatScrollListener(this));
        LinearLayout tip = box(content, LinearLayout.VERTICAL);
        recordTipView = tip;
        recordMicView = image(tip, android.R.drawable.ic_btn_speak_now);
        recordWarningView = image(tip, android.R.drawable.ic_dialog_alert);
        recordCancelView = image(tip, android.R.drawable.ic_menu_close_clear_cancel);
        recordHintText = text(tip, "");
        recordTimeView = text(tip, "");
        panelView = add(content, new ViewSwitcher(this));
        LinearLayout bar = box(content, LinearLayout.HORIZONTAL);
        chatLayout = bar;
        transferButton = add(bar, new ImageButton(this));
        transferButton.setImageResource(android.R.drawable.sym_action_chat);
        transferButton.setOnClickListener(this);
        switchButton = button(bar, "语音");
        LinearLayout input = box(bar, LinearLayout.HORIZONTAL);
        inputLayout = input;
        input.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
        inputEdit = add(input, new EditText(this));
        inputEdit.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
        sendButton = button(input, "发送");
        // One view is the voice row, its button and its label.
        voiceButtonText = text(bar, "按住 说话");
        recordLayout = voiceButton = voiceButtonText;
        LinearLayout more = box(content, LinearLayout.HORIZONTAL);
        moreLayout = more;
        button(more, "评价").setOnClickListener(new ChatEvaluateClickListener(this));
        postMsgButton = button(more, "留言");
        hide(errorLayout, errorIcon, errorText, contentLayout, tipView, recordTipView, recordWarningView,
                recordCancelView, panelView, chatLayout, recordLayout);
        setContentView(root);
        registerReceiver(commentReceiver, new IntentFilter("dcrc_comment_state"), RECEIVER_NOT_EXPORTED);
        initSdk();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(commentReceiver);
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            new SendMessageThread(this).start();
        } else if (v == transferButton) {
            connectCustomerService(userId, handler);
        } else if (v == postMsgButton) {
            startActivity(new Intent(this, SobotPostMsgActivity.class));
        } else if (!isTextInput) {
            isTextInput = true;
            switchInputMode(1, "");
        } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            new SoftKeyboardCallback(this, v).onAllowed();
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        SoftKeyboardCallback callback = new SoftKeyboardCallback(this, switchButton);
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onAllowed();
        } else {
            callback.onRefused();
        }
    }

    // The answer to "继续咨询?" after a session ends.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatCallbackListener callback = new ChatCallbackListener(this);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {// 技能组已选
            connectCustomerService(userId, handler);
        }
    }

    /** Hold to talk: the tip shows while pressed. Nothing records here, so letting go only says so. */
    class PressToTalkListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recordTipView.setVisibility(View.VISIBLE);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                handler.sendEmptyMessage(603);
                showToast("暂不支持发送语音");
            }
            return true;
        }
    }

    void initSdk() {
        ChatService.init(new ChatInitCallback(this));
    }

    // The service keeps no sessions, so a new and a kept one (the flag) start alike: history first.
    void moveToNewGroup(boolean newSession) {
        modeType = initType;
        loadType = "first";
        ChatService.history(new HistoryMessageCallback(this, "first"));
    }

    void initHistoryData() {
        loadType = "";
        if (isDirectTransfer) {
            connectCustomerService(userId, handler);
        } else {
            initRobotSession(handler);
        }
    }

    void connectCustomerService(String uid, Handler h) {
        modeType = initType;
        isTransferring = true;
        ChatService.transfer(new ManualTransferCallback(this, h, transferButton));
    }

    void initRobotSession(Handler h) {
        isRobotMode = true;
        setTitle(initModel.getRobotName());
        chatLayout.setVisibility(View.VISIBLE);
        h.sendEmptyMessage(604);
    }

    void continueChat(Handler h) {
        isSessionOver = false;
        initRobotSession(h);
    }

    void requestSkillGroups(String uid, boolean flag) {
        startActivityForResult(new Intent(this, SobotSkillGroupActivity.class), 1);
    }

    void setBlackListMode(boolean on) {
        tipView.setVisibility(on ? View.VISIBLE : View.GONE);
        transferButton.setVisibility(on ? View.GONE : View.VISIBLE);
        chatLayout.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(604);
    }

    void hasAutoSend(String type, int flag) {
        if (flag == 1) {
            new SendTextThread(this, autoSendText).start();
        }
    }

    void onServiceOffline(boolean postMsg) {
        handler.sendEmptyMessage(604);
        if (postMsg) {
            startActivity(new Intent(this, SobotPostMsgActivity.class));
        }
    }

    void onTransferError(boolean show) {
        if (show) {
            showToast("暂时无法转接人工客服");
        }
    }

    void handleRepeatTransfer() {
        transferButton.setVisibility(View.GONE);
    }

    void refreshBottomView() {
        transferButton.setVisibility(ChatStatus.bottomViewType == 2 ? View.GONE : View.VISIBLE);
    }

    void showTransferTip() {
        transferButton.setVisibility(View.VISIBLE);
    }

    void showQueueView() {
        chatLayout.setVisibility(View.VISIBLE);
    }

    void showSessionMessage(ZhiChiMessageBase message, String tip) {
        addMessage(messageAdapter, message);
    }

    void showSessionEndViews() {
        new AlertDialog.Builder(this).setMessage("会话已结束，继续咨询?")
                .setPositiveButton("继续", this).setNegativeButton("取消", this).show();
    }

    // 0: the voice button; otherwise the text box, holding text.
    void switchInputMode(int mode, String text) {
        inputLayout.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        recordLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        inputEdit.setText(text);
    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // A new text of the user's goes to the list as message 601 (which also empties the input box);
    // a later state change only redraws the list.
    void updateMessageState(String id, String text, Handler h, int state, boolean isFile) {
        if (text == null) {
            h.sendEmptyMessage(1602);
        } else {
            h.obtainMessage(601, message("0", text)).sendToTarget();
        }
    }

    // The service takes the text; no robot or agent answers it here.
    void sendTextMessage(String id, String text, ZhiChiInitModelBase model, Handler h, int mode) {
        hasConsulted = true;
    }

    ZhiChiMessageBase createTimeTip(String time) {
        return message("7", time);
    }

    void addHandlerMessage(MessageAdapter adapter, Message msg) {
        addMessage(adapter, (ZhiChiMessageBase) msg.obj);
        listView.setSelection(adapter.getCount() - 1);
    }

    void refreshHandlerMessage(MessageAdapter adapter, Message msg) {
        addHandlerMessage(adapter, msg);
    }

    void receiveHandlerMessage(MessageAdapter adapter, Message msg) {
        addHandlerMessage(adapter, msg);
    }

    void updateHandlerMessage(MessageAdapter adapter, Message msg) {
        adapter.notifyDataSetChanged();
    }

    void updateFileMessage(MessageAdapter adapter, String idOrPath, int state, int position) {
        adapter.notifyDataSetChanged();
    }

    void insertMessage(MessageAdapter adapter, int position, ZhiChiMessageBase message) {
        adapter.insert(message, position);
    }

    void addMessage(MessageAdapter adapter, ZhiChiMessageBase message) {
        adapter.add(message);
    }

    void addMessageToTop(MessageAdapter adapter, ZhiChiMessageBase message) {
        adapter.insert(message, 0);
    }

    void resetMessageList(MessageAdapter adapter, Handler h) {
        adapter.clear();
    }

    // No timer, queue, recording, robot, avatar or pull gesture runs here: nothing to do.
    void stopUserTimer() {
    }

    void stopServiceTimer() {
    }

    void cancelQueueTask() {
    }

    void startServiceTask() {
    }

    void stopRecording() {
    }

    void stopRecordTimer() {
    }

    void prepareSend(Handler h) {
    }

    void updateServiceAvatar(String face) {
    }

    void finishRefresh() {
    }

    ZhiChiMessageBase message(String senderType, String text) {
        ZhiChiMessageBase message = new ZhiChiMessageBase();
        ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
        answer.setMsg(text);
        message.setSenderType(senderType);
        message.setAnswer(answer);
        return message;
    }

    <T extends View> T add(ViewGroup parent, T view) {
        parent.addView(view);
        return view;
    }

    LinearLayout box(ViewGroup parent, int orientation) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(orientation);
        return parent == null ? layout : add(parent, layout);
    }

    TextView text(ViewGroup parent, String text) {
        TextView view = add(parent, new TextView(this));
        view.setText(text);
        return view;
    }

    ImageView image(ViewGroup parent, int res) {
        ImageView view = add(parent, new ImageView(this));
        view.setImageResource(res);
        return view;
    }

    Button button(ViewGroup parent, String text) {
        Button view = add(parent, new Button(this));
        view.setText(text);
        view.setOnClickListener(this);
        return view;
    }

    void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }
}
