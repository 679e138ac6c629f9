/*
 * Binds a phone number or email address to an existing user id, choosing the form from the
 * bind_type extra (1 for phone, anything else for email). The commit button checks the input and
 * starts BindTask, which calls UserBusiness off the main thread. On status 1, BindTask saves the
 * new value, closes the screen and sends the "fresh_bind" broadcast the account screen listens
 * for. Two further tasks request and check an SMS code; a successful check posts message 1 to the
 * handler, which reruns the phone binding. Failures are shown as toasts built from the server's
 * error codes.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 添加邮箱，手机验证验证码页面
 */

public class AddActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;
    private EditText edit_phoneNumber;
    private EditText edit_email;
    private Button button_commit;
    private LinearLayout linear_phone;
    private RelativeLayout relative_email;
    private RelativeLayout rel_phoneCode;
    private EditText edit_code;
    String phoneNumber;
    int uid;
    String email;
    ShareUtils su;
    String phone;
    int bind_type;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 is sent by CheckPhoneIDCodeTask after a successful code check. The
                    // phone field is read again at that moment and bound only if it still has 11
                    // characters.
                    if (edit_phoneNumber.getText().toString().length() == 11) {
                        new BindTask().execute(uid + "", "", edit_phoneNumber.getText().toString());
                    }

                    break;

            }
        }
    };
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == iv_back) {
                finish();
            }
            if (v == button_commit) {
                if (bind_type == 1) {
                    // Only the length is checked, so any 11-character entry is sent. Arguments
                    // follow BindTask's (uid, email, phone) order, with an empty email.
                    if (edit_phoneNumber.getText().toString().length() == 11) {
                        new BindTask().execute(uid + "", "", edit_phoneNumber.getText().toString());
                    } else {
                        Toast.makeText(AddActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    }
                } else {

                    // The empty test uses the untrimmed text, so input of only spaces passes it
                    // and is judged by Utils.isEmail. The trimmed check below is reached only when
                    // the field is truly empty.
                    if (!"".equals(edit_email.getText().toString())) {
                        if (Utils.isEmail(edit_email.getText().toString()) == true) {
                            new BindTask().execute(uid + "", edit_email.getText().toString(), "");
                        } else {
                            Toast.makeText(AddActivity.this,
                                    "邮箱格式不正确，请检查", Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else if ("".equals(edit_email.getText().toString().trim())) {
                        Toast.makeText(AddActivity.this, "邮箱不能为空！", Toast.LENGTH_LONG).show();

                    }


                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add);
        su = new ShareUtils(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // If the extras or the bind_type key are missing, bind_type is 0, which the layout
            // choice below treats as an email binding.
            bind_type = bundle.getInt("bind_type");
            uid = bundle.getInt("uid");
            if (bind_type == 1) {
                email = bundle.getString("email");
            }
            if (bind_type == 2) {
                phone = bundle.getString("phone");
            }
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNumber);
        edit_email = (EditText) findViewById(R.id.edit_email);
        button_commit = (Button) findViewById(R.id.button_commit);
        relative_email = (RelativeLayout) findViewById(R.id.relative_email);
        linear_phone = (LinearLayout) findViewById(R.id.linear_phone);
        rel_phoneCode = (RelativeLayout) findViewById(R.id.rel_phoneCode);
        edit_code = (EditText) findViewById(R.id.edit_code);
        if (bind_type == 1) {
            tv_title.setText("绑定手机");
            linear_phone.setVisibility(View.VISIBLE);
            relative_email.setVisibility(View.GONE);

        } else {
            tv_title.setText("绑定邮箱");
            linear_phone.setVisibility(View.GONE);
            relative_email.setVisibility(View.VISIBLE);
        }

        button_commit.setOnClickListener(listener);
        iv_back.setOnClickListener(listener);
    }

    //手机邮箱绑定，成功回到账号管理页面
    public class BindTask extends AsyncTask<String, String, User> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected User doInBackground(String... params) {
            // Any exception from the call is printed and leaves user null, which onPostExecute
            // reports as a network failure.
            UserBusiness login = new UserBusiness(AddActivity.this);
            User user = null;
            try {
                user = login.bindPhoneOrEmail(params[0], params[1], params[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return user;
        }

        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            // Success needs both a response and status 1; anything else goes to the error branch.
            if (result != null && result.getResultStatus().getStatus() == 1) {
                Toast.makeText(getApplication(), "绑定成功！", Toast.LENGTH_SHORT).show();
                finish();
                // finish only schedules the close, so saving and broadcasting still run after it.
                // The save must come before the broadcast because the account screen's receiver
                // rereads storage.
                if (bind_type == 1) {
                    su.saveString("phone", edit_phoneNumber.getText().toString());
                } else {
                    su.saveString("email", edit_email.getText().toString());
                }
                Intent in = new Intent("fresh_bind");
                sendBroadcast(in);
            } else {
                // A null result becomes an empty list, and the toast shows a general failure message.
                ArrayList<Integer> errorList = result == null ? new ArrayList<Integer>() : result.getResultStatus().getErrorList();
                String str = result == null ? "绑定失败，请检查网络后重试~" : "";
                // The loop stops at the first recognised code: -1001 replaces the text, while
                // -1010 and -1045 append to it, and other codes are skipped. A list with none of
                // the three leaves the message empty; for example, [-7, -1010] yields the
                // email-taken message.
                for (int i = 0; i < errorList.size(); i++) {
                    if (errorList.get(i) == -1001) {
                        str = "用户名已经被注册~";
                        break;
                    } else if (errorList.get(i) == -1010) {
                        str += "邮箱已经被注册~";
                        break;
                    } else if (errorList.get(i) == -1045) {
                        str += "手机已经被注册~";
                        break;
                    }
                }
                Toast.makeText(getApplication(), str, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 注册手机获取验证码成功失败的处理
    public class GetPhoneIDCodeTask extends AsyncTask<String, String, User> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected User doInBackground(String... params) {
            String numberPhone = params[0];
            UserBusiness login = new UserBusiness(AddActivity.this);
            User user = null;
            try {
                // The number is URL-encoded as UTF-8 and passed with 0 as the second argument.
                // Only an encoding error is caught, and it leaves user null.
                numberPhone = URLEncoder.encode(numberPhone, "utf-8");

                user = login.getPhoneIDCode(numberPhone, 0);
            } catch (UnsupportedEncodingException e) {
            }

            return user;
        }

        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            if (result != null && result.getResultStatus().getStatus() == 1) {
                // A successful request reveals the code-entry row.
                rel_phoneCode.setVisibility(View.VISIBLE);
            } else {
                ArrayList<Integer> errorList = result == null ? new ArrayList<Integer>() : result.getResultStatus().getErrorList();
                String str = "";
                // -1045 and -1015 overwrite the message and keep scanning, while any other code
                // appends the generic system-error text and stops. So [-1015, -3] gives the
                // not-registered text followed by the system-error text.
                for (int i = 0; i < errorList.size(); i++) {
                    if (errorList.get(i) == -1045) {
                        str = "手机已经被注册~";
                    } else if (errorList.get(i) == -1015) {
                        str = "手机号码未被注册~";
                    } else {
                        str += "系统错误~";
                        break;
                    }
                }
                Toast.makeText(getApplication(), str, Toast.LENGTH_SHORT).show();
            }
        }


    }

    // 校验手机验证码成功失败的处理
    public class CheckPhoneIDCodeTask extends AsyncTask<String, String, User> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected User doInBackground(String... params) {
            // Expects the phone number first and the entered code second; only the number is
            // URL-encoded.
            String numberPhone = params[0];
            String idcode = params[1];
            UserBusiness login = new UserBusiness(AddActivity.this);
            User user = null;
            try {
                numberPhone = URLEncoder.encode(numberPhone, "utf-8");

                user = login.checkPhoneIDCode(numberPhone, idcode);
            } catch (UnsupportedEncodingException e) {
            }

            return user;
        }

        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            if (result != null && result.getResultStatus().getStatus() == 1) {
                // Hands off to the handler, which starts BindTask for the phone number currently
                // in the field.
                handler.sendEmptyMessage(1);
            } else {
                ArrayList<Integer> errorList = result == null ? new ArrayList<Integer>() : result.getResultStatus().getErrorList();
                String str = "";
                // -1047 sets the wrong-code text, and the first other code appends the generic
                // failure text and ends the loop. A null result or an empty list gives an empty
                // message.
                for (int i = 0; i < errorList.size(); i++) {
                    if (errorList.get(i) == -1047) {
                        str = "手机验证码错误~";
                    } else {
                        str += "验证失败~";
                        break;
                    }
                }
                Toast.makeText(getApplication(), str, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
