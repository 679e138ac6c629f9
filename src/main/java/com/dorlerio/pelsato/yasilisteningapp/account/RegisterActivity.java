/*
 * Runs a two-step phone registration screen. Step one reads the nickname, password and phone
 * number, checks them locally and posts a request for an SMS code. If that request succeeds, the
 * screen swaps to the step-two layout and starts a 60-second resend countdown. Step two posts the
 * entered code for checking, and a passing check goes through the handler's what 0 case to post
 * the registration. A successful registration saves the returned account fields to shared
 * preferences, opens the main screen and closes this one; request failures show a centered error
 * dialog.
 */
package com.dorlerio.pelsato.yasilisteningapp.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.setting.StatementActivity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class RegisterActivity extends BaseActivity{

    /**
     * Static handle to the most recently created instance of this screen, assigned in onCreate.
     */
    public static Activity register;
    private ImageButton back_button;
    private TextView textview_title;
    private LinearLayout ll_step_1,ll_step_2;
    private EditText edit_phoneNumber,edit_nick,edit_pw;
    private Button button_sendCode,button_register;
    private ImageView iv_agree;
    private LinearLayout ll_statement;
    /**
     * Starts true, so the terms count as accepted until the user taps iv_agree; each tap flips it
     * and swaps the icon.
     */
    boolean agree_flag = true;
    private TextView tv_phoneNumber;
    private TextView tv_code_time;
    private EditText edit_code;
    /**
     * phoneNumber, pw and nick are read from the edit boxes on every send-code click, before
     * validation. Later steps reuse these stored values, not the current text in the boxes.
     */
    String phoneNumber, pw, nick,code;
    /**
     * Sent as the "Type" parameter of the code request; nothing in this class changes it from 0.
     */
    private int flag = 0;
    /**
     * Resend countdown, built in onCreate and started only after a code request returns status 1.
     */
    private TimeCount time;
    /**
     * Holds the dialog built by the latest listenerSetting_Dialog call; each call replaces it, and
     * the cancel text dismisses whatever this field holds when tapped.
     */
    Dialog toastDialog;

    /**
     * Case 0 posts the registration once the code check has passed. It sends an empty email, user
     * id and site source, with register type "0". Case 11 shows the text stored under "str" in the
     * message bundle.
     */
    Handler handler = new Handler(){
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    // Uses the nickname, password and phone number stored at the last send-code
                    // click, not what the boxes hold now.
                    getRegisterByPost(nick,"",pw,phoneNumber,"","","0");
                    break;

                case 11:
                    try{
                        // Any exception thrown while building the dialog is printed and dropped,
                        // so the handler keeps running.
                        listenerSetting_Dialog(msg.getData().getString("str"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;

            }

        }
    };

    /**
     * One listener serves every clickable view and picks its branch by comparing references. The
     * checks are separate ifs, so a view matching none of them does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == ll_statement){
                Intent in = new Intent(RegisterActivity.this, StatementActivity.class);
                startActivity(in);
            }

            if (v == back_button) {
                finish();
            }
            if(v == iv_agree){
                if(agree_flag){
                    iv_agree.setBackgroundResource(R.mipmap.icon_unagree);
                    agree_flag = false;
                }
                else{
                    iv_agree.setBackgroundResource(R.mipmap.icon_agree);
                    agree_flag = true;
                }
            }
            // Checks run in order and only the first failure is shown: terms accepted, no spaces
            // in nickname or password, nickname length 2 to 16, then Utils.isPw(pw) returning
            // false. For example, nickname "a" gets the length message even with a valid phone
            // number.
            if(v == button_sendCode){

                phoneNumber = edit_phoneNumber.getText().toString();
                pw = edit_pw.getText().toString();
                nick = edit_nick.getText().toString();

                if(!agree_flag){
                    Toast.makeText(RegisterActivity.this, "请先勾选蓝鲸的服务条款", Toast.LENGTH_SHORT).show();
                }
                else if(nick.contains(" ")||pw.contains(" ")){
                    Toast.makeText(RegisterActivity.this, "昵称或者密码中不允许有空格字符", Toast.LENGTH_SHORT).show();

                }
                else if(nick.length()<2||nick.length()>16){
                    Toast.makeText(RegisterActivity.this, "昵称长度应为2-16", Toast.LENGTH_SHORT).show();

                }else if(Utils.isPw(pw)){
                    Toast.makeText(RegisterActivity.this, "密码中不允许有中文字符", Toast.LENGTH_SHORT).show();
                }else{
                    // Only the length of the phone number is checked here. Its content is left for
                    // the server to judge.
                    if(phoneNumber.length() == 11){
                        getPhoneIDCodeByPost(phoneNumber,flag);
                    }else{
                        Toast.makeText(getApplication(),"请检查手机号",Toast.LENGTH_SHORT).show();
                    }
                }

            }

            // Resends to the number stored at the last send-code click. onTick makes this text
            // unclickable during the countdown, and onFinish makes it clickable again.
            if(v == tv_code_time){
                getPhoneIDCodeByPost(phoneNumber,flag);

            }

            if(v == button_register){
                code = edit_code.getText().toString();
                // Only an empty code is rejected locally; any other value goes to the server for
                // checking.
                if(code.equals("")){
                    Toast.makeText(RegisterActivity.this,"请先输入验证码",Toast.LENGTH_SHORT).show();
                }else{
                    getCheckPhoneIDByPost(phoneNumber,code);
                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_register);
        // Assigned before the views are looked up, so the static handle is set even if a later
        // step throws.
        register=this;

        back_button = (ImageButton)findViewById(R.id.back_button);
        textview_title = (TextView)findViewById(R.id.textview_title);
        textview_title.setText("注册");

        ll_step_1 = (LinearLayout)findViewById(R.id.ll_step_1);
        ll_step_2 = (LinearLayout)findViewById(R.id.ll_step_2);

        edit_phoneNumber = (EditText)findViewById(R.id.edit_phoneNumber);
        edit_nick = (EditText)findViewById(R.id.edit_nick);
        edit_pw = (EditText)findViewById(R.id.edit_pw);

        button_sendCode = (Button)findViewById(R.id.button_sendCode);
        iv_agree = (ImageView)findViewById(R.id.iv_agree);
        ll_statement = (LinearLayout)findViewById(R.id.ll_statement);

        tv_phoneNumber = (TextView)findViewById(R.id.tv_phoneNumber);
        tv_code_time = (TextView)findViewById(R.id.tv_code_time);
        edit_code = (EditText) findViewById(R.id.edit_code);
        button_register = (Button)findViewById(R.id.button_register);

        back_button.setOnClickListener(clickListener);
        button_sendCode.setOnClickListener(clickListener);
        button_register.setOnClickListener(clickListener);
        iv_agree.setOnClickListener(clickListener);
        ll_statement.setOnClickListener(clickListener);
        tv_code_time.setOnClickListener(clickListener);

        // Total of 60000 ms with a tick every 1000 ms, giving about 60 onTick calls before
        // onFinish.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls from touching tv_code_time after the
        // screen is destroyed.
        time.cancel();
        super.onDestroy();
    }
    /**
     * Posts the phone number and type with fixed source and product fields. A parsed status of 1
     * moves the screen to step two; any other outcome shows an error dialog. The error text comes
     * from the server's error list, or a fixed fallback.
     */
    public void getPhoneIDCodeByPost(String numberPhone, int type) {


        AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象

        String url = "https://listening.example/member/getPhoneIDCode";

        RequestParams params = new RequestParams();// 请求参数
        params.put("phoneNumber", numberPhone);
        params.put("Type", type);
        params.put("sourcePort","android");
        params.put("product_line","ielts-tingting");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Log.i("listening", "onSuccess/statusCode:"+statusCode);
                // A non-200 code on the success path gets the same network-error text as
                // onFailure.
                if(statusCode == 200){
                    UserJsonParse user = new UserJsonParse(RegisterActivity.this);
                    User result = user.parserPhoneIDCode(new String(responseBody));
                    // Status 1 means the code was sent. A null result or null status falls through
                    // to the error branch instead of throwing.
                    if(result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1){
                            ll_step_1.setVisibility(View.GONE);
                            ll_step_2.setVisibility(View.VISIBLE);
                            // Shows the stored number, not the parameter, on the step-two page.
                            // Both hold the same value for send-code and resend clicks.
                            tv_phoneNumber.setText(phoneNumber);
                        // Starting the timer only here means a failed request leaves the resend
                        // link without a countdown.
                        time.start();
                    }else{
                        // Falls back to a generic failure text when the response could not be
                        // parsed into a result with a status.
                        String  str = result != null && result.getResultStatus() != null ? Utils.GetErrorString(result.getResultStatus().getErrorList()) : "获取信息失败";
                        try{
                            listenerSetting_Dialog(str);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }else{
                    try{
                        listenerSetting_Dialog("获取信息失败,请检查网络!");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.i("listening","onFailure/statusCode:"+statusCode);
                error.printStackTrace();
                try{
                    listenerSetting_Dialog("获取信息失败,请检查网络!");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the phone number and entered code for checking. It does not register directly: a
     * status of 1 posts what 0, and the handler then calls getRegisterByPost.
     */
    public void getCheckPhoneIDByPost(String phoneNumber, String idcode) {


        AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象

        String url = "https://listening.example/member/verifyIDCode";

        RequestParams params = new RequestParams();// 请求参数
        params.put("phoneNumber", phoneNumber);
        params.put("IDCode",idcode);
        params.put("sourcePort", "android");
        params.put("product_line", "ielts-tingting");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Log.i("listening", "onSuccess/statusCode:" + statusCode);
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(RegisterActivity.this);
                    User result = user.parserCheckPhoneIDCode(new String(responseBody));
                    // Same success test as the code request: non-null result, non-null status,
                    // status equal to 1.
                    if (result != null && result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {

                        // An empty message carries only what, so case 0 reads its values from the
                        // activity fields.
                        handler.sendEmptyMessage(0);

                    } else {
                        // The fallback text here is the verification-failed message, used when the
                        // response has no parsable status.
                        String str = result != null && result.getResultStatus() != null ? Utils.GetErrorString(result.getResultStatus().getErrorList()) : "验证失败";
                        try{
                            listenerSetting_Dialog(str);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    try{
                        listenerSetting_Dialog("获取信息失败,请检查网络!");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.i("listening", "onFailure/statusCode:" + statusCode);
                error.printStackTrace();
                try{
                    listenerSetting_Dialog("获取信息失败,请检查网络!");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

  /**
   * phoneNumber and registerType are final because the response callback reads them. phoneNumber
   * shadows the field of the same name inside this method.
   */
  public void getRegisterByPost(String username, String userEmail, String password, final String phoneNumber, String uid, String siteFrom, final String registerType) {

        AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象

        String url = "https://listening.example/member/register";

        RequestParams params = new RequestParams();// 请求参数
        params.put("userName", username);
        params.put("userEmail", userEmail);
        params.put("userPassword", password);
        params.put("phoneNumber", phoneNumber);
        params.put("userID", uid);
        params.put("siteFrom", siteFrom);
        params.put("registerType", registerType);
        params.put("sourcePort", "android");
        params.put("product_line", "ielts-tingting");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Log.i("listening", "onSuccess/statusCode:" + statusCode);
                if (statusCode == 200) {
                    UserJsonParse user = new UserJsonParse(RegisterActivity.this);
                    // registerType is passed to the parser along with the raw body, so the parse
                    // can depend on the registration type.
                    User result = user.registerParse(new String(responseBody), registerType);
                    // Status 1 is success. Any other status shows the server's errors, and a
                    // missing result or status shows a generic failure, both through the handler.
                    if(result !=null && result.getResultStatus() != null){

                        if (result.getResultStatus().getStatus() == 1) {
                            Toast.makeText(RegisterActivity.this, "注册成功~", Toast.LENGTH_LONG).show();

                            // The password comes from the pw field captured in step one, and the
                            // phone from this method's parameter. The password is set on the
                            // result but not written to preferences below.
                            result.setUserpassword(pw);
                            result.setPhoneNumber(phoneNumber);
                            // passport_id and userid are stored as ints; the remaining fields are
                            // stored as strings under the keys shown.
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putIntValue("passport_id", result.getPassport_id());
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putIntValue("userid", result.getUserid());
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putStringValue("username", result.getUsername());
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putStringValue("phone", result.getPhoneNumber());
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putStringValue("email", result.getEmail());
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putStringValue("pic_url", result.getPic_url());
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putStringValue("qq_id", result.getQq_id());
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putStringValue("sina_id", result.getSina_id());
                            SharedPreferencesUtil.getInstance(RegisterActivity.this).putStringValue("weixin_id", result.getWeixin_id());

                            Intent in = new Intent(RegisterActivity.this, MainActivity.class);
                            startActivity(in);

                            // Finishes this screen after starting MainActivity. It also finishes
                            // the guide screen when its static handle is set.
                            finish();
                            if(GuideActivity.guide_act!=null){
                                GuideActivity.guide_act.finish();
                            }


                        } else {
                            // Converts the server's numeric error codes to display text with
                            // Utils.GetErrorString.
                            ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
                            String str = Utils.GetErrorString(errorList);
                            // Packs the text under "str", the key that the handler's case 11
                            // reads.
                            Message message = new Message();
                            Bundle b = new Bundle();
                            b.putString("str", str);
                            message.setData(b);
                            handler.sendMessage(message);
                            message.what = 11;
                        }
                    }else{
                        // Same message shape as above, carrying a fixed failure text instead of
                        // server errors.
                        Message message = new Message();
                        Bundle b = new Bundle();
                        b.putString("str", "注册失败");
                        message.setData(b);
                        handler.sendMessage(message);
                        message.what = 11;
                    }

                } else {
                    // A non-200 status shows the network-error dialog directly instead of going
                    // through the handler.
                    try{
                        listenerSetting_Dialog("获取信息失败,请检查网络!");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.i("listening", "onFailure/statusCode:" + statusCode);
                error.printStackTrace();
                try{
                    listenerSetting_Dialog("获取信息失败,请检查网络!");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts down the resend delay on tv_code_time. It blocks resend clicks while ticking and
     * enables them when done.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_code_time.setText("重新发送");
            tv_code_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_code_time.setClickable(false);
            // Integer division truncates, so 59400 ms left shows as 59 and 999 ms shows as 0.
            tv_code_time.setText(millisUntilFinished / 1000 + "s后重新发送");
        }
    }

    /**
     * Inflates the error layout, sets its text and wires the cancel text to dismiss the dialog. It
     * then shows the layout in a titleless dialog, centered in the window, that closes on an
     * outside touch.
     */
    private void listenerSetting_Dialog(String str) {
        View toast_view = View.inflate(this, R.layout.error_dialog, null);

        TextView tv_error_content = (TextView) toast_view.findViewById(R.id.tv_error_content);
        tv_error_content.setText(str);
        TextView tv_cancle = (TextView) toast_view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog held in toastDialog when tapped, which is the newest one if
                // several were created.
                toastDialog.dismiss();
            }
        });

        // Created after the click listener is set up, which works because the listener reads the
        // field only when clicked.
        toastDialog = new Dialog(this, R.style.choose_dialog);
        toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        toastDialog.setContentView(toast_view);
        toastDialog.setCanceledOnTouchOutside(true);
        Window window = toastDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        this.getWindowManager().getDefaultDisplay();
        window.setAttributes(lp);
        toastDialog.show();

    }
}
