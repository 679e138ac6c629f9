/*
 * Walks a user through a three-step password reset by phone. Step one posts the entered number to
 * request a verification code, step two posts the typed code for checking, and step three posts
 * the new password twice. Each panel (ll_step_1 to ll_step_3) is hidden and the next one shown
 * only when the server's parsed result status equals 1, so the steps advance strictly in order.
 * The number captured in step one is kept in a field and reused by every later request. A
 * 60-second TimeCount, started after a successful code request, locks the resend label, and every
 * failure or server error list is shown through one shared dialog.
 */
package com.dorlerio.pelsato.yasilisteningapp.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class FindPwActivity extends BaseActivity {

    private ImageButton back_button;
    private TextView textview_title;
    private EditText edit_phoneNumber;
    private TextView tv_other_findpw;
    private Button button_next;
    private TextView tv_phoneNumber;
    private EditText edit_code;
    private Button button_next_2;
    private Button button_modify_pw;
    private EditText edit_new_pw;
    private EditText edit_pw_again;
    /**
     * Set from the step-one input on each Next click and reused for resend, code check and
     * password change; empty until the first Next click.
     */
    String phoneNumber = "";
    /**
     * Latest code typed in step two; it is only checked for emptiness locally before being posted.
     */
    String code = "";
    private TextView tv_code_time;
    /**
     * Created once in onCreate and started on each successful code request; cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Sent as the Type parameter of the code request; nothing in this class changes it from 1.
     */
    private int flag = 1;
    private LinearLayout ll_step_1;
    private LinearLayout ll_step_2;
    private LinearLayout ll_step_3;
    /**
     * Both password entries are kept as fields so the click handler can validate them before
     * sending; modifyPasswd2 goes to the server as reNewPassword.
     */
    String modifyPasswd1;
    String modifyPasswd2;
    /**
     * Holds the most recently built error dialog; the cancel label dismisses whatever this field
     * points to when it is clicked.
     */
    Dialog toastDialog;
    /**
     * Binds every view, sets the title and routes all six clickable views to clickListener before
     * any request can be sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpw_main);
        back_button = (ImageButton) findViewById(R.id.back_button);
        textview_title = (TextView) findViewById(R.id.textview_title);
        edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNumber);
        button_next = (Button) findViewById(R.id.button_next);
        tv_other_findpw = (TextView) findViewById(R.id.tv_other_findpw);
        ll_step_1 = (LinearLayout) findViewById(R.id.ll_step_1);
        ll_step_2 = (LinearLayout) findViewById(R.id.ll_step_2);
        ll_step_3 = (LinearLayout) findViewById(R.id.ll_step_3);
        tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        edit_code = (EditText) findViewById(R.id.edit_code);
        tv_code_time = (TextView) findViewById(R.id.tv_code_time);
        button_next_2 = (Button) findViewById(R.id.button_next_2);
        edit_new_pw = (EditText) findViewById(R.id.edit_new_pw);
        edit_pw_again = (EditText) findViewById(R.id.edit_pw_again);
        button_modify_pw = (Button) findViewById(R.id.button_modify_pw);
        textview_title.setText("找回密码");
        back_button.setOnClickListener(clickListener);
        button_next.setOnClickListener(clickListener);
        tv_other_findpw.setOnClickListener(clickListener);
        tv_code_time.setOnClickListener(clickListener);
        button_next_2.setOnClickListener(clickListener);
        button_modify_pw.setOnClickListener(clickListener);
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so onTick and onFinish no longer write to
        // tv_code_time.
        time.cancel();
        super.onDestroy();
    }


    /**
     * One listener serves all six clickable views and matches the source by identity; the
     * if-blocks are independent, but each view matches only one of them.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The back button only closes this screen and returns to whatever started it.
            if (v == back_button) {
                finish();
            }
            if (v == button_next) {
                //下一步
                phoneNumber = edit_phoneNumber.getText().toString();
                // Only the length is checked locally; for example, a 10-character entry stays on
                // step one with a toast and sends nothing.
                if (phoneNumber.length() == 11) {
                    getPhoneIDCodeByPost(phoneNumber, flag);
                } else {
                    Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_SHORT).show();
                }
            }
            // Opens FindPwOtherActivity on top; this screen stays in the back stack underneath it.
            if (v == tv_other_findpw) {
                //其他方式找回密码
                Intent in = new Intent(FindPwActivity.this, FindPwOtherActivity.class);
                startActivity(in);
            }
            // Resend reuses the number captured at step one rather than rereading the input;
            // TimeCount keeps this label unclickable while the countdown runs.
            if (v == tv_code_time) {
                getPhoneIDCodeByPost(phoneNumber, flag);
            }
            if (v == button_next_2) {
                //下一步
                code = edit_code.getText().toString();
                // Only an empty code is rejected here; the server decides whether a non-empty code
                // is correct.
                if (code.equals("")) {
                    Toast.makeText(FindPwActivity.this, "请先输入验证码", Toast.LENGTH_SHORT).show();

                } else {
                    getCheckPhoneIDByPost(phoneNumber, code);
                }

            }
            if (v == button_modify_pw) {
                //修改密码
                modifyPasswd1 = edit_new_pw.getText().toString();
                modifyPasswd2 = edit_pw_again.getText().toString();
                // Validation runs in a fixed order and stops at the first failure, so at most one
                // toast appears: spaces, then a true Utils.isPw on either entry (reported as
                // disallowed Chinese characters), then length, then equality.
                if (modifyPasswd1.contains(" ") || modifyPasswd2.contains(" ")) {
                    Toast.makeText(FindPwActivity.this, "密码不允许有空格字符", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.isPw(modifyPasswd1)) {
                        Toast.makeText(FindPwActivity.this, "密码中不允许有中文字符", Toast.LENGTH_SHORT).show();
                    } else if (Utils.isPw(modifyPasswd2)) {
                        Toast.makeText(FindPwActivity.this, "密码中不允许有中文字符", Toast.LENGTH_SHORT).show();
                    } else {
                        // Both entries must be 6 to 16 characters long; for example, "abc12" (5
                        // characters) fails here before the two entries are compared.
                        if (modifyPasswd1.length() < 6 || modifyPasswd2.length() < 6 || modifyPasswd1.length() > 16 || modifyPasswd2.length() > 16) {
                            Toast.makeText(getApplication(), "密码长度应为6-16个字符~", Toast.LENGTH_SHORT).show();
                        } else {
                            // The request is sent only when both entries are equal; for example,
                            // "abc123" and "abc124" fall through to the mismatch toast below.
                            if (!"".equals(modifyPasswd1) && !"".equals(modifyPasswd2) && modifyPasswd1.equals(modifyPasswd2)) {
                                getModifyPhoneByPost(phoneNumber, modifyPasswd1, modifyPasswd2);
                            } else {
                                if ("".equals(modifyPasswd1) || "".equals(modifyPasswd2)) {
                                    Toast.makeText(getApplication(), "密码不能为空~", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (!modifyPasswd1.equals(modifyPasswd2)) {
                                        Toast.makeText(getApplication(), "两次密码不一样~", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        }

                    }
                }

            }
        }
    };

    /**
     * Asks the server to send a verification code to numberPhone, with type as the Type field. The
     * callback decides the outcome: a parsed status of 1 swaps step one for step two, shows the
     * number and starts the countdown; anything else shows a dialog.
     */
    public void getPhoneIDCodeByPost(String numberPhone, int type) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://listening.service.example/member/getPhoneIDCode";
        RequestParams params = new RequestParams();
        params.put("phoneNumber", numberPhone);
        params.put("Type", type);
        params.put("sourcePort", "android");
        params.put("product_line", "ielts-tingting");
        // The handler's callbacks fire asynchronously after post returns, so all view changes for
        // this step happen inside them.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("devlog", "onSuccess/statusCode:" + statusCode);
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(FindPwActivity.this);
                    User result = user.parserPhoneIDCode(new String(responseBody));
                    // Three outcomes: status 1 advances the flow; a null result or status means
                    // the body could not be parsed and gets the generic network message; any other
                    // status has its error codes turned into text by Utils.GetErrorString.
                    if (result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {
                        ll_step_1.setVisibility(View.GONE);
                        ll_step_2.setVisibility(View.VISIBLE);
                        // Shows the phoneNumber field, which holds the same value as numberPhone
                        // for both callers in this class.
                        tv_phoneNumber.setText(phoneNumber);
                        // The resend countdown starts only after the server has accepted the
                        // request.
                        time.start();
                    } else if (result == null || result.getResultStatus() == null) {
                        // unparsable response
                        try {
                            // Each dialog call is wrapped so that an exception while building or
                            // showing it is logged instead of propagating out of the callback.
                            listenerSetting_Dialog("获取信息失败,请检查网络!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                        String str = Utils.GetErrorString(errorList);
                        try {
                            listenerSetting_Dialog(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any status other than 200 that reaches onSuccess is treated the same as a
                    // network failure.
                    try {
                        listenerSetting_Dialog("获取信息失败,请检查网络!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Logs the status and stack trace, then shows the same generic message as an
                // unparsable reply.
                Log.i("devlog", "onFailure/statusCode:" + statusCode);
                error.printStackTrace();
                try {
                    listenerSetting_Dialog("获取信息失败,请检查网络!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts the entered code together with the step-one number. Only a parsed status of 1 hides
     * step two and shows the password panel; the countdown is left running.
     */
    public void getCheckPhoneIDByPost(String phoneNumber, String idcode) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://listening.service.example/member/verifyIDCode";
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("IDCode", idcode);
        params.put("sourcePort", "android");
        params.put("product_line", "ielts-tingting");
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("devlog", "onSuccess/statusCode:" + statusCode);
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(FindPwActivity.this);
                    // Uses the check-code parser; the three-way handling of the result matches the
                    // code request.
                    User result = user.parserCheckPhoneIDCode(new String(responseBody));
                    if (result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {
                        ll_step_2.setVisibility(View.GONE);
                        ll_step_3.setVisibility(View.VISIBLE);
                    } else if (result == null || result.getResultStatus() == null) {
                        // unparsable response
                        try {
                            listenerSetting_Dialog("获取信息失败,请检查网络!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                        String str = Utils.GetErrorString(errorList);
                        try {
                            listenerSetting_Dialog(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        listenerSetting_Dialog("获取信息失败,请检查网络!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("devlog", "onFailure/statusCode:" + statusCode);
                error.printStackTrace();
                try {
                    listenerSetting_Dialog("获取信息失败,请检查网络!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts both password entries; the server receives the confirmation as reNewPassword even
     * though the click handler has already required the two to be equal.
     */
    public void getModifyPhoneByPost(String phoneNumber, String newPassword, String reNewPassword) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://listening.service.example/member/mobileModifyPassword";
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("newPassword", newPassword);
        params.put("reNewPassword", reNewPassword);
        params.put("sourcePort", "android");
        params.put("product_line", "ielts-tingting");
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("devlog", "onSuccess/statusCode:" + statusCode);
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(FindPwActivity.this);
                    User result = user.requestMobilePasswordParse(new String(responseBody));
                    // On success the user must log in again: this activity finishes, the login and
                    // guide activities reachable through their static fields are finished, and a
                    // fresh LoginActivity is started.
                    if (result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {
                        Toast.makeText(FindPwActivity.this, "密码修改成功,请您重新登录~", Toast.LENGTH_LONG).show();
                        finish();


                        // Either static reference may be null or already finished; the catch
                        // ensures that does not stop the new login screen from starting.
                        try {
                            LoginActivity.login.finish();
                            GuideActivity.guide_act.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // startActivity still works after finish() above, because finish only
                        // schedules this activity's removal.
                        Intent in = new Intent(FindPwActivity.this, LoginActivity.class);
                                startActivity(in);
                    } else if (result == null || result.getResultStatus() == null) {
                        // unparsable response
                        listenerSetting_Dialog("密码修改失败,请检查网络!");
                    } else {
                        ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                        String str = Utils.GetErrorString(errorList);
                         listenerSetting_Dialog(str);
                    }
                } else {
                    try {
                        listenerSetting_Dialog("密码修改失败,请检查网络!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("devlog", "onFailure/statusCode:" + statusCode);
                error.printStackTrace();
                try {
                    listenerSetting_Dialog("密码修改失败,请检查网络!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds and shows a new centered, title-less dialog from error_dialog with str as its text.
     * Each call replaces toastDialog, and the cancel label or a touch outside the dialog dismisses
     * it.
     */
    private void listenerSetting_Dialog(String str) {
        View view = View.inflate(this, R.layout.error_dialog, null);
        TextView tv_error_content = (TextView) view.findViewById(R.id.tv_error_content);
        tv_error_content.setText(str);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toastDialog.dismiss();

            }
        });
        toastDialog = new Dialog(this, R.style.choose_dialog);
        toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        toastDialog.setContentView(view);
        toastDialog.setCanceledOnTouchOutside(true);
        // 获得窗体对象
        Window window = toastDialog.getWindow();
        // 设置窗体显示位置
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 获得手机屏幕对象
        getWindowManager().getDefaultDisplay();
        // The layout params are written back unchanged, so the gravity call above is the only
        // change to the dialog's placement.
        window.setAttributes(lp);
        toastDialog.show();
    }

    /**
     * Drives the resend label: while counting, the label is unclickable and shows the seconds
     * left; when the countdown finishes, it reads "resend" and becomes clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_code_time.setText("重新发送");
            tv_code_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_code_time.setClickable(false);
            // Integer division floors the remaining time; for example, 59999 ms shows 59 and 999
            // ms shows 0.
            tv_code_time.setText(millisUntilFinished / 1000 + "s后重新发送");
        }
    }
}
