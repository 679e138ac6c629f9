/*
 * Binds a phone number or an email address to the user given by the uid extra. The bind_type extra
 * decides which form is shown. An email bind is one step: a format check, then BindTask. A phone
 * bind has three steps. GetPhoneIDCodeTask asks for a code and, on success, shows the code step
 * and starts the 60-second resend timer. CheckPhoneIDCodeTask then checks the typed code and posts
 * message 0 to the handler, which starts BindTask with the number. On success BindTask updates the
 * cached user and preferences, broadcasts fresh_bind and closes the screen.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 绑定手机或邮箱
 * 
 */
public class BindPhoneOrEmailAct extends BaseActivity {
	private ImageButton back_button;
	private TextView textview_title;
	private LinearLayout linear_phone, linear_email,ll_step_2;
	private EditText edit_phoneNumber, edit_email,edit_code;
	private Button button_phone, button_email,button_bind;
	private TextView tv_phoneNumber, tv_code_time;
	int bind_type;// 绑定类型：1：手机；2：邮箱
	/**
	 * Sent as the first BindTask argument; it stays 0 when the intent has no extras.
	 */
	int uid;
	//计时器
	private TimeCount time;

	/**
	 * Preferences helper; after a successful bind BindTask stores the new value under the key
	 * phone or email.
	 */
	ShareUtils su;
	/**
	 * Set only when button_phone passes the 11-character check; the resend link and the code check
	 * both reuse it, so they depend on button_phone having run first.
	 */
	String phoneNumber;
	String code;//验证码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		su = new ShareUtils(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			bind_type = bundle.getInt("bind_type");
			uid = bundle.getInt("uid");
		}
		back_button = (ImageButton) this.findViewById(R.id.back_button);
		textview_title = (TextView) this.findViewById(R.id.textview_title);
		linear_phone = (LinearLayout) this.findViewById(R.id.linear_phone);
		linear_email = (LinearLayout) this.findViewById(R.id.linear_email);
		ll_step_2 =(LinearLayout)this.findViewById(R.id.ll_step_2);
		edit_phoneNumber = (EditText) this.findViewById(R.id.edit_phoneNumber);
		button_phone = (Button) this.findViewById(R.id.button_phone);
		edit_email = (EditText) this.findViewById(R.id.edit_email);
		button_email = (Button) this.findViewById(R.id.button_email);
		tv_phoneNumber = (TextView)this.findViewById(R.id.tv_phoneNumber);
		edit_code =(EditText)this.findViewById(R.id.edit_code);
		tv_code_time =(TextView)this.findViewById(R.id.tv_code_time);
		button_bind =(Button)this.findViewById(R.id.button_bind);
		// With no extras bind_type is 0, so neither branch runs and both forms keep the visibility
		// set in the layout file.
		if (bind_type == 1) {
			textview_title.setText("绑定手机");
			linear_phone.setVisibility(View.VISIBLE);
			linear_email.setVisibility(View.GONE);
		}
		if (bind_type == 2) {
			textview_title.setText("绑定邮箱");
			linear_phone.setVisibility(View.GONE);
			linear_email.setVisibility(View.VISIBLE);
		}

		button_phone.setOnClickListener(onClickListener);
		button_email.setOnClickListener(onClickListener);
		button_bind.setOnClickListener(onClickListener);
		tv_code_time.setOnClickListener(onClickListener);
		back_button.setOnClickListener(onClickListener);
		//倒计时
		time = new TimeCount(60000, 1000);

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick/onFinish callbacks, which would otherwise keep writing
		// to tv_code_time after the screen is destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Built during activity construction, so it handles messages on the main thread; only what 0,
	 * posted by CheckPhoneIDCodeTask on success, does anything.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The length is read again from the field when the message is handled, not from
				// phoneNumber, so if the field no longer holds 11 characters no bind starts.
				if(edit_phoneNumber.getText().toString().length()==11){
					// Argument order is uid, email, phone, type; bindPhoneOrEmail takes the first
					// three. The phone bind passes an empty email.
					new BindTask().execute(uid + "", "",
							edit_phoneNumber.getText().toString(),
							bind_type + "");
				}
				break;

			}
		}
	};

	/**
	 * One listener serves all five clickable views by comparing references; the ifs are
	 * independent, but any view matches at most one.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == back_button) {
				finish();
			}
			// 绑定手机
			if (v == button_phone) {
				phoneNumber = edit_phoneNumber.getText().toString();
				// Only the length is checked, so "12345678901" passes; digits are not checked.
				if (phoneNumber.length() == 11) {
					//获取验证码
					new GetPhoneIDCodeTask().execute(phoneNumber);
				}else{
					Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_SHORT).show();
				}
			}
			// 绑定邮箱
			if (v == button_email) {
				// Empty text goes to the else branch; text made only of spaces is not empty here,
				// so it reaches Utils.isEmail.
				if (!"".equals(edit_email.getText().toString())) {

					if (Utils.isEmail(edit_email.getText().toString())) {
						// Same argument order as the phone bind in the handler, but with the email
						// filled in and the phone left empty.
						new BindTask().execute(uid + "", edit_email.getText()
								.toString(), "", bind_type + "");
					} else {
						Toast.makeText(BindPhoneOrEmailAct.this,
								"邮箱格式不正确，请检查", Toast.LENGTH_LONG).show();
					}

				} else {
					// In this branch the text is already empty, so the trimmed comparison always
					// holds and the empty-email toast always shows.
					if ("".equals(edit_email.getText().toString().trim())) {
						Toast.makeText(BindPhoneOrEmailAct.this,
								"邮箱不能为空！", Toast.LENGTH_LONG).show();
					}
				}
			}
			//绑定手机
			if(v == button_bind){
				code = edit_code.getText().toString();
				// Only emptiness is checked; any non-empty text is sent as typed.
				if(code.equals("")){
					Toast.makeText(BindPhoneOrEmailAct.this,"请先输入验证码", Toast.LENGTH_LONG).show();
				}else{
					//验证手机验证码
					new CheckPhoneIDCodeTask().execute(phoneNumber,code);
				}
			}
			//重新发送验证码
			if(v == tv_code_time){
				// Clickable only after the timer's onFinish; it resends to the stored phoneNumber,
				// not to the current field text.
				new GetPhoneIDCodeTask().execute(phoneNumber);
			}

		}
	};

	/**
	 * Expects four string params (uid, email, phone, type). Any exception yields null, and
	 * onPostExecute then shows a failure toast.
	 */
	public class BindTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(BindPhoneOrEmailAct.this);
			User user = null;
			try {
				user = login.bindPhoneOrEmail(params[0],params[1],params[2]);
				if (user != null) {

				} else {
					user = null;
				}

			} catch (Exception e) {
			}

			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				// Any status other than 1 is a failure. The error list is scanned in order and the
				// first of -1001, -1010 or -1045 picks the message, e.g. [-1010, -1001] stops at
				// -1010 with the email text. If none of these codes appears, the toast text stays
				// empty.
				if (result.getResultStatus().getStatus() != 1) {
					ArrayList<Integer> errorList = result.getResultStatus()
							.getErrorList();
					String errorMessage = "";
					for (int i = 0; i < errorList.size(); i++) {
						if (errorList.get(i) == -1001) {
							errorMessage = "用户名已经被注册~";
							break;
						}
						if (errorList.get(i) == -1010) {
							errorMessage += "邮箱" + "已经被注册~";
							break;
						}
						if(errorList.get(i) == -1045){
							errorMessage += "手机" + "已经被注册~";
							break;
						}
					}

					Toast.makeText(getApplication(),
							errorMessage, Toast.LENGTH_SHORT).show();

				} else {// 操作成功
					Toast.makeText(getApplication(),
							"绑定成功！", Toast.LENGTH_SHORT).show();
					// finish() only schedules closing; the cache update, preference write and
					// broadcast below still run in this call.
					finish();
					
					// Any type other than 1 is handled as an email bind here.
					if (bind_type==1) {
						try {
							// Reads the saved user from the userinfo file under
							// Configs.local_path, changes one field and writes it back under the
							// same name. A read or write failure is printed and skipped, and the
							// preference write still happens.
							User user = Utils.readObject(new File(
									Configs.local_path + "/userinfo"));
							user.setPhoneNumber(edit_phoneNumber.getText()
									.toString());
							Utils.writeObject(user, "userinfo");
						} catch (Exception e) {
							e.printStackTrace();
						}
						su.saveString("phone", edit_phoneNumber.getText()
								.toString());
					}else{
						try {
							User user = Utils.readObject(new File(
									Configs.local_path + "/userinfo"));
							user.setEmail(edit_email.getText().toString());
							Utils.writeObject(user,"userinfo");
						} catch (Exception e) {
							e.printStackTrace();
						}
						su.saveString("email", edit_email.getText().toString());
					}
					// Receivers registered for the fresh_bind action are told that a bind
					// succeeded.
					Intent intent = new Intent("fresh_bind");
					BindPhoneOrEmailAct.this.sendBroadcast(intent);

				}
			} else {
				// Null covers both an exception in doInBackground and a null reply from
				// bindPhoneOrEmail.
				Toast.makeText(getApplication(),
						"绑定失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

		}

	}
	/**
	 * 获取手机验证码接口
	 *
	 */
	public class GetPhoneIDCodeTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			String numberPhone = params[0];
			UserBusiness login = new UserBusiness(BindPhoneOrEmailAct.this);
			User user = null;
			try {
				// Only the number is URL-encoded as UTF-8; an encoding failure is caught and
				// leaves user null.
				String uid_new = URLEncoder.encode(numberPhone,"utf-8");
				user = login.getPhoneIDCode(uid_new,0);
				if (user != null) {

				} else {
					user = null;
				}

			} catch (UnsupportedEncodingException e) {
			}

			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// A null result shows nothing and leaves the phone form in place.
			if (result != null) {
				if (result.getResultStatus().getStatus() != 1) {

					ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
					String errorMessage = "";
					// Codes -1045 and -1015 overwrite the message, so the later one wins. Any
					// other code appends a system-error text and ends the scan. For [-1045, -1015]
					// the message is the not-registered text; for [-1015, 7] it is the
					// not-registered text followed by the system-error text.
					for (int i = 0; i < errorList.size(); i++) {
						if (errorList.get(i) == -1045) {
							errorMessage = "手机已经被注册~";
						}else if(errorList.get(i) == -1015){
							errorMessage = "手机号码未被注册~";
						}else {
							errorMessage= errorMessage + "系统错误~";
							break;
						}
					}

					Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this,
							errorMessage);

				} else {// 操作成功
					// Hides the number form, shows the code form with the number, and starts the
					// countdown, which disables the resend link until onFinish.
					linear_phone.setVisibility(View.GONE);
					ll_step_2.setVisibility(View.VISIBLE);
					tv_phoneNumber.setText(phoneNumber);
					//计时器开启
					time.start();

				}
			}

		}

	}
	/**
	 * 验证手机验证码接口
	 *
	 */
	public class CheckPhoneIDCodeTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			String numberPhone = params[0];
			String idcode = params[1];
			UserBusiness login = new UserBusiness(BindPhoneOrEmailAct.this);
			User user = null;
			try {
				String uid_new = URLEncoder.encode(numberPhone,"utf-8");
				// The code is passed as typed; only the number is URL-encoded.
				user = login.checkPhoneIDCode(uid_new,idcode);
				if (user != null) {

				} else {
					user = null;
				}

			} catch (UnsupportedEncodingException e) {
			}

			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResultStatus().getStatus() != 1) {

					ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
					String errorMessage = "";
					for (int i = 0; i < errorList.size(); i++) {
						// -1047 sets the wrong-code text. The first other code appends a generic
						// failure text and stops the scan, e.g. [-1047, 5] gives the wrong-code
						// text followed by the failure text.
						if (errorList.get(i) == -1047) {
							errorMessage = "手机验证码错误~";
						}else {
							errorMessage= errorMessage + "验证失败~";
							break;
						}
					}

					Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this,
							errorMessage);

				} else {// 操作成功
					// The bind is posted through the handler instead of being started here, and
					// the handler checks the number length again before starting BindTask.
					handler.sendEmptyMessage(0);//执行手机绑定操作
				}
			}

		}

	}
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the full 60000 ms the link becomes clickable again as a resend button.
			tv_code_time.setText("重新发送");
			tv_code_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_code_time.setClickable(false);
			// Remaining time is cut to whole seconds, e.g. 59400 ms shows 59. Each tick also turns
			// the link's click off again.
			tv_code_time.setText(millisUntilFinished / 1000 + "s后重新发送");
		}
	}

}
