/*
 * Binds a phone number or an email to the current account, choosing the mode from the "bind_type"
 * extra (1 phone, 2 email). The email path posts straight to the bind endpoint. The phone path has
 * two steps: it asks the server for a code and, on success, shows the second step and starts a
 * 60-second resend countdown; the entered code is then verified. A verified code sends handler
 * message 0, which picks one of two bind endpoints from the password row's visibility and the
 * stored "phone". After a successful bind the stored "phone" or "email" is updated and a
 * "fresh_bind" broadcast is sent; the fields phoneNumber and pw carry the click input into these
 * later callbacks.
 */
package com.dorlerio.pelsato.yasilisteningapp.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 绑定手机或邮箱
 */
public class BindPhoneOrEmailAct extends BaseActivity {
    /**
     * Both come from the intent extras; without extras they stay 0, so neither layout branch in
     * onCreate runs and the title is not set.
     */
    int bind_type, uid;// 1—绑定手机号,2—绑定email
    private ImageButton back_button;
    private TextView textview_title;
    private LinearLayout linear_phone, linear_email;
    private RelativeLayout linear_password;
    private LinearLayout ll_step_2;
    private EditText edit_phoneNumber;
    private Button button_phone;
    private EditText edit_email;
    private Button button_email;
    private TextView tv_phoneNumber;
    private EditText edit_code;
    private TextView tv_code_time;
    private TimeCount time;
    private Button button_bind;
    /**
     * phoneNumber is set only when button_phone is clicked, and the resend text, the bind button,
     * the handler and the success callbacks all read it later, so step one must run first.
     */
    String phoneNumber, code;
    private ImageView iv_show_pw;
    /**
     * true means the password is masked; each click on iv_show_pw flips it together with the
     * transformation method and the icon.
     */
    boolean show_pw_flag = true;// 默认是隐藏密码
    private EditText edit_pw;
    /**
     * Read only when the password row is visible, then sent as the password to the boundmobile
     * endpoint by the handler.
     */
    String pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add);

        // getExtras() returns null when the intent has no extras, hence the guard.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bind_type = bundle.getInt("bind_type");
            uid = bundle.getInt("uid");
        }

        back_button = (ImageButton) findViewById(R.id.back_button);

        textview_title = (TextView) findViewById(R.id.textview_title);
        linear_phone = (LinearLayout) findViewById(R.id.linear_phone);
        linear_email = (LinearLayout) findViewById(R.id.linear_email);
        linear_password = (RelativeLayout) findViewById(R.id.linear_password);
        ll_step_2 = (LinearLayout) findViewById(R.id.ll_step_2);
        edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNumber);
        button_phone = (Button) findViewById(R.id.button_phone);
        edit_email = (EditText) findViewById(R.id.edit_email);
        button_email = (Button) findViewById(R.id.button_email);
        tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        edit_code = (EditText) findViewById(R.id.edit_code);
        tv_code_time = (TextView) findViewById(R.id.tv_code_time);
        button_bind = (Button) findViewById(R.id.button_bind);
        iv_show_pw = (ImageView) findViewById(R.id.iv_show_pw);
        edit_pw = (EditText) findViewById(R.id.edit_pw);
        // 设置界面
        if (bind_type == 1) {// 绑定手机号
            // An empty string and the literal text "null" both count as "no phone bound". For
            // example, a stored "null" gives the title 绑定手机 instead of the change-binding title.
            if ("".equals(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).getString("phone", ""))
                    || ("null").equals(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this)
                            .getString("phone", ""))) {
                textview_title.setText("绑定手机");
            } else {
                textview_title.setText("更换绑定手机号");
            }
            linear_phone.setVisibility(View.VISIBLE);
            linear_email.setVisibility(View.GONE);
            // The password row is shown only when both the stored email and the stored phone are
            // unbound (empty or "null"); any existing binding hides it.
            if ("".equals(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).getString("email", ""))
                    || ("null").equals(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).getString("email",
                            ""))) {
                if ("".equals(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).getString("phone", ""))
                        || ("null").equals(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).getString(
                                "phone", ""))) {// 未同时绑定邮箱或者手机则为新C端用户，需要输入密码 && 设置密码
                    linear_password.setVisibility(View.VISIBLE);
                } else {
                    linear_password.setVisibility(View.GONE);
                }
            } else {
                linear_password.setVisibility(View.GONE);
            }
        }
        // In email mode only the title and the two input rows are switched; linear_password keeps
        // whatever visibility the layout gives it.
        if (bind_type == 2) {// 绑定邮箱
            textview_title.setText("绑定邮箱");
            linear_phone.setVisibility(View.GONE);
            linear_email.setVisibility(View.VISIBLE);
        }
        button_phone.setOnClickListener(clickListener);
        button_email.setOnClickListener(clickListener);
        button_bind.setOnClickListener(clickListener);
        tv_code_time.setOnClickListener(clickListener);
        back_button.setOnClickListener(clickListener);
        iv_show_pw.setOnClickListener(clickListener);
        // 60000 ms total with 1000 ms ticks. The timer is only created here; it starts once a code
        // request succeeds.
        time = new TimeCount(60000, 1000);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick/onFinish from updating tv_code_time after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * A single listener serves every clickable view and compares the clicked view by identity;
     * each branch is a separate if, but only one can match a given view.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == back_button) {
                finish();
            }
            if (v == button_phone) {
                phoneNumber = edit_phoneNumber.getText().toString();
                // When the password row is visible the password is checked before any code is
                // requested: it must be non-empty, contain no spaces, and fail Utils.isPw, whose
                // true result is reported as containing Chinese characters.
                if (linear_password.getVisibility() == View.VISIBLE) {
                    pw = edit_pw.getText().toString();
                    if ("".equals(pw)) {
                        Toast.makeText(BindPhoneOrEmailAct.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (pw.contains(" ")) {
                        Toast.makeText(BindPhoneOrEmailAct.this, "密码中不允许有空格字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Utils.isPw(pw)) {
                        Toast.makeText(BindPhoneOrEmailAct.this, "密码中不允许有中文字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Only the length is checked. "13800000000" (11 chars) sends a request with type
                // 0, while a 10-digit entry only shows a toast.
                if (phoneNumber.length() == 11) {
                    getPhoneIDCodeByPost(phoneNumber, 0);
                } else {
                    Toast.makeText(BindPhoneOrEmailAct.this.getApplication(), "请检查手机号", Toast.LENGTH_SHORT).show();
                }

            }
            if (v == button_email) {
                // A whitespace-only entry is non-empty, so it goes to Utils.isEmail instead of the
                // empty-field toast. Valid input skips code verification entirely and passes "" as
                // the phone.
                if (!"".equals(edit_email.getText().toString())) {
                    if (Utils.isEmail(edit_email.getText().toString())) { // 验证邮箱合法性
                        getBindPhoneOrEmailByPost(uid + "", edit_email.getText().toString(), "", bind_type + "");
                    } else {
                        Toast.makeText(BindPhoneOrEmailAct.this, "邮箱格式不正确，请检查", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if ("".equals(edit_email.getText().toString().trim())) {
                        Toast.makeText(BindPhoneOrEmailAct.this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // The code is verified against the phoneNumber captured in step one, not against the
            // current text of edit_phoneNumber.
            if (v == button_bind) {
                code = edit_code.getText().toString();
                if (code.equals("")) {
                    Toast.makeText(BindPhoneOrEmailAct.this, "请先输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                getCheckPhoneIDByPost(phoneNumber, code);
            }
            // Resending reuses the stored phoneNumber. The text is clickable again only after the
            // countdown's onFinish, because onTick disables it.
            if (v == tv_code_time) {
                getPhoneIDCodeByPost(phoneNumber, 0);
            }
            // Switching the transformation method between HideReturns and Password shows or masks
            // the text without changing its content.
            if (v == iv_show_pw) {
                if (show_pw_flag) { // 如果当前是隐藏密码
                    edit_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_pw.setBackgroundResource(R.mipmap.icon_show_pw);
                    show_pw_flag = false;
                } else { // 如果当前是显示密码
                    edit_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_pw.setBackgroundResource(R.mipmap.icon_cancle_pw);
                    show_pw_flag = true;
                }
            }
        }
    };

    /**
     * 绑定手机或邮箱
     */
    public void getBindPhoneOrEmailByPost(String uid, final String email, final String phone, final String bindType) {
        // The request always includes "email", which is empty for phone binding, and adds
        // "mobileaccount" only when bindType is "1". On status 1 the method shows a toast,
        // finishes, saves the new binding locally and broadcasts "fresh_bind"; other outcomes show
        // a toast.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://service.example/member/bound";
        RequestParams params = new RequestParams();
        params.put("userID", uid);
        params.put("email", email);
        // bindType "2" adds nothing beyond the email already put above.
        try {
            if (bindType.equals("1")) {// 绑定手机
                params.put("mobileaccount", phone);
            } else if (bindType.equals("2")) {// 绑定邮箱

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sourcePort", "android");
        params.put("product_line", "ielts-tingting");
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("devlog", "onSuccess/statusCode:" + statusCode);
                // A success callback with any code other than 200 is treated like a network
                // failure.
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(BindPhoneOrEmailAct.this);
                    User result = user.parserBind(new String(responseBody));
                    if (result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {// 操作成功
                        Toast.makeText(getApplication(), "绑定成功！", Toast.LENGTH_SHORT).show();
                        // finish() only schedules the activity to close, so the preference update
                        // and broadcast below still run in this callback.
                        finish();
                        // 改变本地保存的绑定信息
                        if (bindType.equals("1")) {// 手机
                            SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).putStringValue("phone",
                                    phoneNumber);
                        } else {
                            SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).putStringValue("email",
                                    edit_email.getText().toString());
                        }
                        // Receivers registered for the "fresh_bind" action are told the binding
                        // changed.
                        Intent in = new Intent("fresh_bind");
                        sendBroadcast(in);

                    } else {
                        // A response that is missing or cannot be parsed gets the generic network
                        // message. A parsed failure shows the server's error codes turned into
                        // text by Utils.GetErrorString.
                        if (result == null || result.getResultStatus() == null) {
                            Toast.makeText(BindPhoneOrEmailAct.this, "绑定失败,请检查网络!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                        String str = Utils.GetErrorString(errorList);
                        Toast.makeText(BindPhoneOrEmailAct.this, str, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        Toast.makeText(BindPhoneOrEmailAct.this, "绑定失败,请检查网络!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("devlog", "onFailure/statusCode:" + statusCode);
                error.printStackTrace();
                Toast.makeText(BindPhoneOrEmailAct.this, "绑定失败,请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 绑定手机
     */
    public void getBoundmobileByPost(String passport_id, final String phone, String password) {
        // Binds through the passport id instead of uid. The handler passes pw for a new user and
        // an empty password when replacing an existing phone.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://service.example/member/boundmobile";
        RequestParams params = new RequestParams();
        params.put("passport_id", passport_id);
        params.put("mobileaccount", phone);
        params.put("password", password);
        params.put("sourcePort", "android");
        params.put("product_line", "ielts-tingting");
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("devlog", "onSuccess/statusCode:" + statusCode);
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(BindPhoneOrEmailAct.this);
                    User result = user.parserBindMobile(new String(responseBody));
                    if (result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {// 操作成功
                        Toast.makeText(getApplication(), "绑定成功！", Toast.LENGTH_SHORT).show();
                        finish();
                        // 改变本地保存的绑定信息
                        if (bind_type == 1) {// 手机
                            SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).putStringValue("phone",
                                    phoneNumber);
                        }
                        Intent in = new Intent("fresh_bind");
                        sendBroadcast(in);
                    } else {
                        // The same failure split as the bind endpoint above, except the toasts use
                        // the application context.
                        if (result == null || result.getResultStatus() == null) {
                            Toast.makeText(getApplication(), "绑定失败,请检查网络!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                        String str = Utils.GetErrorString(errorList);
                        Toast.makeText(getApplication(), str, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        Toast.makeText(BindPhoneOrEmailAct.this, "绑定失败,请检查网络!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("devlog", "onFailure/statusCode:" + statusCode);
                error.printStackTrace();
                Toast.makeText(BindPhoneOrEmailAct.this, "绑定失败,请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 获取验证码
    public void getPhoneIDCodeByPost(String numberPhone, int type) {
        // Requests a code for the number; the only type sent by this activity is 0. On success it
        // swaps step one for step two, shows the number and starts the countdown; failures are
        // shown in a dialog through Utils.listenerSetting_Dialog.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://service.example/member/getPhoneIDCode";
        RequestParams params = new RequestParams();
        params.put("phoneNumber", numberPhone);
        params.put("Type", type);
        params.put("sourcePort", "android");
        params.put("product_line", "ielts-tingting");
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("devlog", "onSuccess/statusCode:" + statusCode);
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(BindPhoneOrEmailAct.this);
                    User result = user.parserPhoneIDCode(new String(responseBody));
                    if (result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {// 操作成功
                        // Hiding linear_phone and showing ll_step_2 makes button_bind and
                        // tv_code_time reachable, which is why later steps can rely on phoneNumber
                        // being set.
                        linear_phone.setVisibility(View.GONE);// 第一步隐藏
                        ll_step_2.setVisibility(View.VISIBLE);// 第二步显示
                        tv_phoneNumber.setText(phoneNumber);
                        time.start();
                    } else {
                        if (result == null || result.getResultStatus() == null) {
                            Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, "获取信息失败,请检查网络!");
                            return;
                        }
                        ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                        String str = Utils.GetErrorString(errorList);
                        Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, str);
                    }
                } else {
                    try {
                        Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, "获取信息失败,请检查网络!");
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
                    Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, "获取信息失败,请检查网络!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 核对验证码
    public void getCheckPhoneIDByPost(String phoneNumber, String idcode) {
        // Verifies the code. Only status 1 moves on to binding, through handler message 0; every
        // other outcome shows a dialog, and the user stays on step two.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://service.example/member/verifyIDCode";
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
                    UserJsonParse user = new UserJsonParse(BindPhoneOrEmailAct.this);
                    User result = user.parserCheckPhoneIDCode(new String(responseBody));
                    if (result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {// 操作成功
                        // 交给handler调用绑定接口
                        handler.sendEmptyMessage(0);
                    } else {
                        if (result == null || result.getResultStatus() == null) {
                            Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, "获取信息失败,请检查网络!");
                            return;
                        }
                        ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                        String str = Utils.GetErrorString(errorList);
                        Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, str);
                    }
                } else {
                    try {
                        Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, "获取信息失败,请检查网络!");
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
                    Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, "获取信息失败,请检查网络!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created in a field initializer without a Looper argument, so it uses the looper of the
     * thread that builds the activity, and handleMessage runs there. Only what == 0 is acted on.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // A visible password row marks a user with neither phone nor email bound, so the
                // number and the password go to boundmobile with the stored passport_id (0 if
                // absent).
                if (linear_password.getVisibility() == View.VISIBLE) {
                    // The length is checked again here. If the number is not 11 characters,
                    // nothing is sent and no message is shown.
                    if (phoneNumber.length() == 11) {
                        getBoundmobileByPost(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).getInt(
                                "passport_id", 0)
                                + "", edit_phoneNumber.getText().toString(), pw);
                    }
                } else {
                    if (phoneNumber.length() == 11) {
                        // With no stored phone (empty or "null"), the number is bound through the
                        // uid-based endpoint. With an existing phone, boundmobile replaces it with
                        // an empty password.
                        if (("").equals(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).getString("phone",
                                ""))
                                || ("null").equals(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this)
                                        .getString("phone", ""))) {
                            // 绑定手机接口
                            getBindPhoneOrEmailByPost(uid + "", "", edit_phoneNumber.getText().toString(), bind_type
                                    + "");
                        } else {
                            getBoundmobileByPost(SharedPreferencesUtil.getInstance(BindPhoneOrEmailAct.this).getInt(
                                    "passport_id", 0)
                                    + "", edit_phoneNumber.getText().toString(), "");
                        }
                    }
                }
                break;

            default:
                break;
            }
        }

    };

    /**
     * Drives the resend countdown. Each tick disables and relabels tv_code_time, and the finish
     * re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // After the countdown the text becomes clickable, and clicking it requests a new code
            // for the same number.
            tv_code_time.setText("重新发送");
            tv_code_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_code_time.setClickable(false);
            // Integer division truncates, e.g. 42500 ms remaining shows "42s后重新发送".
            tv_code_time.setText(millisUntilFinished / 1000 + "s后重新发送");
        }
    }
}
