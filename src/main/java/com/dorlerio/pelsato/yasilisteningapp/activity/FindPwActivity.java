/*
 * Recovers a password by phone: the user enters an 11-character number, requests a verification
 * code, then submits the 6-character code to be checked. GetPhoneIDCodeTask asks
 * UserBusiness.getPhoneIDCode for a code. On success it starts the 60-second TimeCount and swaps
 * the send button for the code field and the confirm button. CheckPhoneIDCodeTask calls
 * checkPhoneIDCode and, on success, opens FindPwPhoneActivity with the phone number. Failures from
 * either task turn error codes into one toast, and a link leads to email recovery in
 * FindPwEmailActivity.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 由手机号找回密码
 */
public class FindPwActivity extends BaseActivity {

	private TextView tv_recode;
	private ImageView iv_back;
	private TextView tv_find_email;
	private EditText edit_phoneNumber;
	private Button button_sendCode;
	private EditText edit_code;
	private Button button_sure;
	/**
	 * Shared countdown behind the resend label; it is started by the resend click and after each
	 * successful code request, and cancelled in onDestroy.
	 */
	private TimeCount time;
	private RelativeLayout rl_yanzhengma;
	String phoneNumber;
	/**
	 * Public static handle to the live instance, cleared in onDestroy only while it still points
	 * at this instance.
	 */
	public static Activity findpw;
	/**
	 * Passed unchanged as the second argument of every code request.
	 */
	private int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpw);
		findpw = this;
		// 60000 ms in total with a tick every 1000 ms gives about 60 label updates before
		// onFinish.
		time = new TimeCount(60000, 1000);
		tv_recode = (TextView) findViewById(R.id.tv_recode);
		rl_yanzhengma = (RelativeLayout) findViewById(R.id.rl_yanzhengma);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_find_email = (TextView) findViewById(R.id.tv_find_email);
		edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNumber);
		edit_code = (EditText) findViewById(R.id.edit_code);
		button_sendCode = (Button) findViewById(R.id.button_sendCode);
		button_sure = (Button) findViewById(R.id.button_sure);
		iv_back.setOnClickListener(clickListener);
		tv_find_email.setOnClickListener(clickListener);
		button_sendCode.setOnClickListener(clickListener);
		button_sure.setOnClickListener(clickListener);
		tv_recode.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer first stops onTick and onFinish from updating tv_recode after the
		// screen is gone.
		time.cancel();
		// The identity check leaves a newer instance's reference intact if one was already
		// assigned.
		if (findpw == this) {
			findpw = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == tv_recode) {
				phoneNumber = edit_phoneNumber.getText().toString();
				// Only the length is checked, so any 11 characters are sent; a 10-character number
				// such as "1380013800" gets the toast.
				if (phoneNumber.length() == 11) {
					new GetPhoneIDCodeTask().execute(phoneNumber);
				} else {
					Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_SHORT)
							.show();
				}
				// The countdown starts on every resend tap, whether or not the number passed the
				// length check.
				time.start();
			}
			if (v == iv_back) {
				FindPwActivity.this.finish();
			}
			if (v == tv_find_email) {
				Intent in_email = new Intent(FindPwActivity.this,
						FindPwEmailActivity.class);
				startActivity(in_email);
			}
			if (v == button_sendCode) {
				phoneNumber = edit_phoneNumber.getText().toString();
				if (phoneNumber.length() == 11) {
					new GetPhoneIDCodeTask().execute(phoneNumber);
				} else {
					Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_SHORT)
							.show();
				}
			}

			if (v == button_sure) {
				String str = edit_code.getText().toString();
				String phone = edit_phoneNumber.getText().toString();
				if (phone.equals("")) {
					Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_SHORT)
							.show();
				} else if (str == null || "".equals(str) || str.length() != 6) {
					Toast.makeText(getApplication(), "请检查验证码", Toast.LENGTH_SHORT)
							.show();
				} else {
					new CheckPhoneIDCodeTask().execute(
							edit_phoneNumber.getText().toString(), str);
				}
			}

		}
	};

	public class GetPhoneIDCodeTask extends AsyncTask<String, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// 该方法并不运行在UI线程当中
		// 主要用于异步操作，所有在该方法中不能对UI当中的空间进行设置和修改
		// 但是可以调用publishProgress方法触发onProgressUpdate对UI进行操作
		@Override
		protected User doInBackground(String... params) {
			// 在doInBackground 方法当中 ， 进行线路连接方面的一些操作
			String numberPhone = params[0];
			UserBusiness login = new UserBusiness(FindPwActivity.this);
			User user = null;
			try {
				// The number is URL-encoded as UTF-8 before the request; the checked
				// UnsupportedEncodingException leads to returning null.
				String uid = URLEncoder.encode(numberPhone, "utf-8");
				user = login.getPhoneIDCode(uid, flag);

				if (user != null) {
					return user;
				} else {
					return null;
				}
			} catch (UnsupportedEncodingException e) {

				return user;
			}

		}

		// 这个方法在doInBackground执行完后执行，并且运行在UI线程当中
		// 可以对UI空间进行设置
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResultStatus().getStatus() == 1) {

					Toast.makeText(FindPwActivity.this.getApplication(),
							"验证码已发送到该手机", Toast.LENGTH_SHORT).show();
					time.start();
					// tv_recode becomes visible here, while the running countdown keeps it
					// unclickable until onFinish.
					tv_recode.setVisibility(View.VISIBLE);
					rl_yanzhengma.setVisibility(View.VISIBLE);
					button_sendCode.setVisibility(View.GONE);
					button_sure.setVisibility(View.VISIBLE);
				} else {
					String str = "";
					ArrayList<Integer> errorList = result.getResultStatus()
							.getErrorList();
					// Known codes replace str rather than appending to it, so only the last known
					// one shows. An unknown code appends the generic text and stops the loop, so
					// [-1045, 7] yields the -1045 message followed by the generic one. An empty
					// list gives a blank toast, and a null result shows nothing.
					for (int i = 0; i < errorList.size(); i++) {
						if (errorList.get(i) == -1045) {
							str = "手机已经被注册~";
						} else if (errorList.get(i) == -1015) {
							str = "手机号码未被注册~";
						} else {
							str = str + "系统错误~";
							break;
						}
					}
					Toast.makeText(FindPwActivity.this.getApplication(), str,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_recode.setText("重新发送");
			tv_recode.setClickable(true);
			tv_recode.setTextColor(Color.parseColor("#0a88e9"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_recode.setTextColor(Color.parseColor("#4a4a4a"));
			tv_recode.setClickable(false);
			// Integer division truncates, so 58999 ms remaining shows 58 seconds.
			tv_recode.setText("剩余" + millisUntilFinished / 1000 + "秒，重新发送");
		}
	}

	public class CheckPhoneIDCodeTask extends AsyncTask<String, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// 该方法并不运行在UI线程当中
		// 主要用于异步操作，所有在该方法中不能对UI当中的空间进行设置和修改
		// 但是可以调用publishProgress方法触发onProgressUpdate对UI进行操作
		@Override
		protected User doInBackground(String... params) {
			// 在doInBackground 方法当中 ， 进行线路连接方面的一些操作
			String numberPhone = params[0];
			String idcode = params[1];
			UserBusiness login = new UserBusiness(FindPwActivity.this);
			User user = null;
			try {

				String uid = URLEncoder.encode(numberPhone, "utf-8");
				user = login.checkPhoneIDCode(uid, idcode);
				if (user != null) {
					return user;
				} else {
					return null;
				}
			} catch (UnsupportedEncodingException e) {
				return user;
			}
		}

		// 这个方法在doInBackground执行完后执行，并且运行在UI线程当中
		// 可以对UI空间进行设置
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResultStatus().getStatus() == 1) {
					Intent in = new Intent(FindPwActivity.this,
							FindPwPhoneActivity.class);
					// The number is read again from the field on completion, so an edit made while
					// the check ran is what gets passed on.
					in.putExtra("phoneNumber", edit_phoneNumber.getText()
							.toString());
					startActivity(in);
				} else {
					String str = "";
					ArrayList<Integer> errorList = result.getResultStatus()
							.getErrorList();
					// As in the request task, -1047 replaces str, while any other code appends the
					// generic failure text and ends the loop.
					for (int i = 0; i < errorList.size(); i++) {
						if (errorList.get(i) == -1047) {
							str = "手机验证码错误~";
						} else {
							str = str + "验证失败~";
							break;
						}
					}
					Toast.makeText(FindPwActivity.this.getApplication(), str,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}
}
