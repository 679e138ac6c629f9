/*
 * Lets a signed-in user change their password and then sends them back to the login screen. A
 * click on the confirm button reads the old password and the two new password fields and runs them
 * through a chain of checks, where the first failed check shows a toast and stops. If all checks
 * pass, getModifypasswordByPost posts the stored user id with both passwords. The response
 * callback then either ends the session and restarts at login, or shows the server's error codes.
 * One progress dialog field is shared between the request start and both response callbacks.
 */
package com.dorlerio.pelsato.yasilisteningapp.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class modifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built when the activity object is created and reused for every request;
     * getModifypasswordByPost shows it and each response callback dismisses it.
     */
    AlertProgressDialog progress = new AlertProgressDialog(modifyPasswordActivity.this);
    EditText edit_pw_new1, edit_pw_new2, edit_pw_old;
    Button button_ok_send;
    ImageButton back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_password);
        initView();

    }

    /**
     * Must run after setContentView in onCreate, since every findViewById here looks up views in
     * that layout; the activity itself handles clicks for both buttons.
     */
    private void initView() {
        TextView textview_title = (TextView) modifyPasswordActivity.this.
                findViewById(R.id.textview_title);
        textview_title.setText("修改密码");
        edit_pw_new1 = (EditText) findViewById(R.id.edit_pw_new1);
        edit_pw_new2 = (EditText) findViewById(R.id.edit_pw_new2);
        edit_pw_old  = (EditText) findViewById(R.id.edit_pw_old);
        button_ok_send = (Button) findViewById(R.id.button_ok_send);
        back_button = (ImageButton) findViewById(R.id.back_button);
        button_ok_send.setOnClickListener(this);
        back_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cases on the confirm button break early on the first failed check, so only one toast
        // appears per click and no request is sent.
        switch (v.getId()) {
            case R.id.button_ok_send:

                String modifyPasswdOld = edit_pw_old.getText().toString();
                String modifyPasswd1 = edit_pw_new1.getText().toString();
                String modifyPasswd2 = edit_pw_new2.getText().toString();
                if (modifyPasswdOld.contains(" ") || modifyPasswdOld.contains(" ")) {
                    Toast.makeText(this, "密码不允许有空格字符", Toast.LENGTH_SHORT).show();
                    break;
                } else if (modifyPasswd1.contains(" ") || modifyPasswd2.contains(" ")) {
                    Toast.makeText(this, "密码不允许有空格字符", Toast.LENGTH_SHORT).show();
                    break;
                } else if (Utils.isPw(modifyPasswd1)) {
                    Toast.makeText(modifyPasswordActivity.this, "密码中不允许有中文字符", Toast.LENGTH_SHORT).show();
                    break;
                } else if (Utils.isPw(modifyPasswd2)) {
                    Toast.makeText(modifyPasswordActivity.this, "密码中不允许有中文字符", Toast.LENGTH_SHORT).show();
                    break;
                } else if (modifyPasswd1.length() < 6 || modifyPasswd2.length() < 6 || modifyPasswd1.length() > 16 || modifyPasswd2.length() > 16) {
                    Toast.makeText(getApplication(), "密码长度应为6-16个字符~", Toast.LENGTH_SHORT).show();
                    break;
                } else if ("".equals(modifyPasswd1) || "".equals(modifyPasswd2) || !modifyPasswd1.equals(modifyPasswd2)) {
                    if (!"".equals(modifyPasswd1) && !"".equals(modifyPasswd2)) {
                        if (!modifyPasswd1.equals(modifyPasswd2)) {
                            Toast.makeText(getApplication(), "两次密码不一样~", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplication(), "密码不能为空~", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // The user id is read from shared preferences with a default of 0 and turned into
                // a string by appending "", so a stored 42 is sent as "42" and a missing id as
                // "0".
                getModifypasswordByPost(SharedPreferencesUtil.getInstance(modifyPasswordActivity.this).getInt("userid", 0) + "", modifyPasswdOld, modifyPasswd1);

                break;
            case R.id.back_button:

                modifyPasswordActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the change as a form POST through AsyncHttpClient, which delivers the result to one of
     * the two handler callbacks below.
     */
    public void getModifypasswordByPost(String uid, String oldPassword, String newPassword) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.example/member/modifypassword";
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        // Fixed fields sent with every request alongside the user's values.
        params.put("sourcePort", "android");
        params.put("product_line","ielts-tingting");
        progress.showProgress();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("ModifyPassword", "onSuccess/statusCode:" + statusCode);
                progress.dismissProgress();

                // A status code other than 200 is reported as a network failure even though the
                // call reached onSuccess.
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(modifyPasswordActivity.this);
                    User result = user.parserModifypasswordJson(new String(responseBody));
                    // The parsed result status decides the outcome: 1 means the password was
                    // changed and 0 means the server returned a list of error codes.
                    if (result.getResultStatus().getStatus() == 1) {
                        Toast.makeText(modifyPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                        // Clears the saved login through Utils before leaving, so the user has to
                        // sign in again with the new password.
                        Utils.quitLoginShareUtil(modifyPasswordActivity.this);
                        modifyPasswordActivity.this.finish();

                        // Finishes the login and guide screens through their static references; if
                        // either is not set, the exception is caught and printed so the restart
                        // below still runs.
                        try {
                            LoginActivity.login.finish();
                            GuideActivity.guide_act.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent in = new Intent(modifyPasswordActivity.this, LoginActivity.class);
                        try {
                            // NEW_TASK together with CLEAR_TASK clears the current task, so the
                            // new LoginActivity becomes the only screen in it.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        modifyPasswordActivity.this.startActivity(in);
                    } else if (result != null && result.getResultStatus().getStatus() == 0) {
                        // Utils.GetErrorString turns the server's error codes into one message,
                        // which is then shown in a dialog rather than a toast.
                        ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                        String str = Utils.GetErrorString(errorList);
                        Utils.listenerSetting_Dialog(modifyPasswordActivity.this, str);
                    }
                } else {
                    try {
                        Toast.makeText(modifyPasswordActivity.this, "修改密码失败，请检查网路", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                   Throwable error) {
                Log.i("ModifyPassword", "onFailure/statusCode:" + statusCode);
                progress.dismissProgress();
                // Covers transport errors and non-success HTTP responses; the dialog is dismissed
                // first so it does not stay on screen after the error toast appears.
                error.printStackTrace();
                Toast.makeText(modifyPasswordActivity.this, "修改密码失败，请检查网路", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
