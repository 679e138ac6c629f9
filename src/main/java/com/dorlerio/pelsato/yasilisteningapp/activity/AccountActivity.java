/*
 * Shows the signed-in account's nickname, phone and email from ShareUtils storage, and lets the
 * user bind a missing phone or email or log out. Tapping an unbound row records bind_type and
 * opens AddActivity with the user id and the other contact value. When that screen succeeds, it
 * saves the new value and sends a "fresh_bind" broadcast, which the receiver registered in
 * onCreate uses to refresh the matching row. bind_type is shared state: it must be set before
 * AddActivity is launched so the receiver knows which row to reload. Logging out clears the stored
 * credentials and closes this, the settings and the main screen.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;

/**
 * 账号管理页面
 */

public class AccountActivity extends BaseActivity {
    private RelativeLayout rl_phone;
    private RelativeLayout rl_email;
    private TextView btn_exit;
    private TextView tv_email;
    private TextView tv_phoneNumber;
    private TextView tv_nickname;
    private LinearLayout iv_back;
    Dialog dialog;
    ShareUtils su;
    BroadcastReceiver mReceiver;
    /**
     * 1 means a phone binding was started and 2 an email binding. It starts at 0, so a broadcast
     * that arrives before any row is tapped refreshes the email row.
     */
    int bind_type;
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == iv_back) {
                finish();
            }
            if (v == btn_exit) {
                quitDialog();
            }
            if (v == rl_phone) {
                // The row text doubles as the bound flag: only the placeholder meaning "not bound"
                // opens the bind screen, and the email currently shown is passed along to it.
                if (tv_phoneNumber.getText().equals("未绑定")) {
                    bind_type = 1;
                    Intent in = new Intent(AccountActivity.this, AddActivity.class);
                    in.putExtra("uid", su.getInt("userid"));
                    in.putExtra("email", tv_email.getText());
                    in.putExtra("bind_type", bind_type);
                    startActivity(in);
                } else {
                    // Once a phone is bound the row is disabled, so later taps no longer reach
                    // this listener.
                    rl_phone.setEnabled(false);
                }
            }
            if (v == rl_email) {
                if (tv_email.getText().equals("未绑定")) {
                    bind_type = 2;
                    Intent in = new Intent(AccountActivity.this, AddActivity.class);
                    in.putExtra("uid", su.getInt("userid"));
                    in.putExtra("phone", tv_phoneNumber.getText());
                    in.putExtra("bind_type", bind_type);
                    startActivity(in);
                } else {
                    rl_email.setEnabled(false);
                }


            }

        }
    };
    int screenWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);
        su = new ShareUtils(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_email = (RelativeLayout) findViewById(R.id.rl_email);
        btn_exit = (TextView) findViewById(R.id.btn_exit);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_back = (LinearLayout) findViewById(R.id.ll_account_back);
        iv_back.setOnClickListener(listener);
        btn_exit.setOnClickListener(listener);
        rl_phone.setOnClickListener(listener);
        rl_email.setOnClickListener(listener);
        tv_nickname.setText(su.getString("username", ""));
        // An empty stored value and the literal text "null" both count as unbound and show the
        // placeholder.
        if (!su.getString("phone", "").equals("null") && !su.getString("phone", "").equals("")) {
            tv_phoneNumber.setText(su.getString("phone", ""));
        } else {
            tv_phoneNumber.setText("未绑定");
        }

        if (!su.getString("email", "").equals("null") && !su.getString("email", "").equals("")) {
            tv_email.setText(su.getString("email", ""));
        } else {
            tv_email.setText("未绑定");
        }


        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the value back from storage rather than from the intent, so AddActivity
                // has to save before it broadcasts.
                if (bind_type == 1) {
                    tv_phoneNumber.setText(su.getString("phone", ""));
                } else {
                    tv_email.setText(su.getString("email", ""));
                }
            }

        };
        IntentFilter intentFilter = new IntentFilter("fresh_bind");
        // Registered as not exported, so broadcasts from other apps do not reach this receiver;
        // onDestroy unregisters it.
        registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    // 退出
    private void quitDialog() {
        View view = View.inflate(this, R.layout.quit_dialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_quit = (TextView) view.findViewById(R.id.tv_quit);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Logout sets the stored user id to -1 and blanks the name and password. It then
                // closes this screen and, through their static references, the settings and main
                // screens, before opening login.
                su.saveInt("userid", -1);
                su.saveString("username", "");
                su.saveString("password", "");
                dialog.dismiss();
                finish();
                SettingActivity.setting_act.finish();
                MainActivity.mainAct.finish();
                Intent in = new Intent(AccountActivity.this, LoginActivity.class);
                startActivity(in);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        tv_title.setText("确定要退出账号吗？");
        dialog = new Dialog(this, R.style.choose_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);// 设置对话框的位置
        getWindowManager().getDefaultDisplay();
        window.setAttributes(lp);
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        // The null check and the reset keep a second onDestroy pass from unregistering the same
        // receiver again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }


}
