package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sobot.chat.api.ChatService;
import com.sobot.chat.widget.ThankDialog;

/**
 * Stand-in for the Sobot SDK's leave-a-message screen (the SDK is not served), views built in code:
 * the message, a phone or e-mail, and 提交 once both are filled (PostMsgInputWatcher,
 * PostMsgTextWatcher). The in-process ChatService accepts the message and PostMsgCallback thanks the
 * user; ThankDismissRunnable closes the dialog after 2 s and PostMsgHandler the page.
 */
public class SobotPostMsgActivity extends Activity implements View.OnClickListener {

    int exitMode;
    boolean exitFlag;
    Handler handler;
    EditText inputView, contactEdit;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new PostMsgHandler(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setOnClickListener(new PostMsgHideKeyboardListener(this));
        inputView = new EditText(this);
        inputView.setHint("请输入留言内容");
        root.addView(inputView);
        contactEdit = new EditText(this);
        contactEdit.setHint("手机号或邮箱");
        root.addView(contactEdit);
        submitButton = new Button(this);
        submitButton.setText("提交");
        submitButton.setOnClickListener(this);
        root.addView(submitButton);
        inputView.addTextChangedListener(new PostMsgInputWatcher(this));
        contactEdit.addTextChangedListener(new PostMsgTextWatcher(this));
        checkSubmitState();
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        ChatService.accept(new PostMsgCallback(this));
    }

    void checkSubmitState() {
        submitButton.setEnabled(inputView.length() > 0 && contactEdit.length() > 0);
    }

    // The dialog stays 2 s: ThankDismissRunnable sleeps, so it runs on its own thread.
    void showThanksDialog(String text, boolean showThanks) {
        ThankDialog dialog = new ThankDialog(this, text);
        dialog.show();
        new Thread(new ThankDismissRunnable(this, dialog, showThanks)).start();
    }

    // Nothing sets exitMode or exitFlag here; every exit closes the page.
    void exitPage(boolean flag) {
        finish();
    }
}
