/*
 * Runs phone-number registration in two steps. The first form collects a nickname, a password and
 * an 11-character phone number, checks them locally and asks the server for a verification code.
 * When that succeeds, the second form appears and a 60-second countdown blocks resending.
 * Submitting the code starts a check task; its success posts message 0 to a Handler, which starts
 * the register task with the stored fields. Each server call runs in an AsyncTask that yields null
 * on failure, and a successful registration saves the returned user through ShareUtils and opens
 * MainActivity.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RegisterActivity extends BaseActivity{
	private Button button_register,button_sendCode;
	private EditText edit_phoneNumber,edit_pw,edit_code,edit_nick;
	private TextView tv_code_time,tv_statement,tv_register_email;
	private LinearLayout ll_step_1,ll_step_2;
	/**
	 * Passed to getPhoneIDCode as its second argument; when it equals 2, a successful registration
	 * also stores a fixed password value.
	 */
	private int flag=0;
	private ImageView iv_back;
	private TimeCount time;
	/**
	 * Static handle to the live instance, so RegisterEmailActivity can finish this screen after an
	 * email registration succeeds; onDestroy clears it.
	 */
	public static Activity register;
	ShareUtils su;
	/**
	 * Filled on the send-code click and read later by the resend click and the Handler, so the
	 * later steps use the values as they were when the code was requested, not the current field
	 * contents.
	 */
	String nick,pw,phoneNumber,code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		register = this;
		su = new ShareUtils(this);
		tv_code_time = (TextView) findViewById(R.id.tv_code_time);
		ll_step_1 = (LinearLayout) findViewById(R.id.ll_step_1);
		ll_step_2 = (LinearLayout) findViewById(R.id.ll_step_2);
		tv_statement = (TextView) findViewById(R.id.tv_statement);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_register_email = (TextView) findViewById(R.id.tv_register_email);
		edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNumber);
		edit_nick = (EditText) findViewById(R.id.edit_nick);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		edit_code = (EditText) findViewById(R.id.edit_code);
		button_sendCode = (Button) findViewById(R.id.button_sendCode);
		button_register = (Button) findViewById(R.id.button_register);
		tv_code_time.setOnClickListener(clickListener);
		iv_back.setOnClickListener(clickListener);
		button_sendCode.setOnClickListener(clickListener);
		button_register.setOnClickListener(clickListener);
		tv_register_email.setOnClickListener(clickListener);
		tv_statement.setOnClickListener(clickListener);
		
		// 60 s in total with 1 s ticks; created here but started only after a code request
		// succeeds.
		time = new TimeCount(60000, 1000);
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching tv_code_time after the activity is
		// gone.
		time.cancel();
		// Clears the static only if it still points at this instance, so a newer RegisterActivity
		// that has already replaced it keeps its reference.
		if (register == this) {
			register = null;
		}
		super.onDestroy();
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==tv_statement){
				Intent in = new Intent(RegisterActivity.this,StatementActivity.class);
				startActivity(in);
			}
			if(v==iv_back){
				finish();
			}
			if(v==tv_register_email){
				Intent in_register_email = new Intent(RegisterActivity.this,RegisterEmailActivity.class);
				startActivity(in_register_email);
			}
			if (v==button_sendCode) {
				phoneNumber = edit_phoneNumber.getText().toString();
				pw = edit_pw.getText().toString();
				nick = edit_nick.getText().toString();
				// Checks run in order: spaces, then nickname length 2 to 16 inclusive ("ab"
				// passes, "a" fails), then Utils.isPw, then phone length; each failure shows a
				// toast and stops.
				if(nick.contains(" ")||pw.contains(" ")){
					Toast.makeText(RegisterActivity.this, "昵称或者密码中不允许有空格字符", Toast.LENGTH_LONG).show();
					return;
				}
				if (nick.length()<2||nick.length()>16) {
					Toast.makeText(RegisterActivity.this, "昵称长度应为2-16", Toast.LENGTH_LONG).show();
					return;
				}
				// A true result from Utils.isPw rejects the password with the
				// no-Chinese-characters message.
				if(Utils.isPw(pw)){
					Toast.makeText(RegisterActivity.this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
					return;
				}
				// Only the length is checked here, so any 11 characters are sent to the server.
				if (phoneNumber.length()==11) {
					new GetPhoneIDCodeTask().execute(phoneNumber);
				}else {
					Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_SHORT).show();
				}
			}
			if (v==tv_code_time) {
				// Resending reuses the phoneNumber stored by the last send-code click; while the
				// countdown runs, onTick keeps this view unclickable.
				new GetPhoneIDCodeTask().execute(phoneNumber);
			}
			if (v==button_register) {
				code = edit_code.getText().toString();
				// Only an empty code is rejected locally; the server judges its value.
				if (code.equals("")) {
					Toast.makeText(RegisterActivity.this, "请先输入验证码", Toast.LENGTH_LONG).show();
				}else {
					// Uses the phone number from the send-code step, not a fresh read of the
					// field.
					new CheckPhoneIDCodeTask().execute(phoneNumber,code);
				}
			}
		}
	};
	public class GetPhoneIDCodeTask extends AsyncTask<String, String, User>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected User doInBackground(String... params) {
			String numberPhone = params[0];
			User user = null;
			UserBusiness login = new UserBusiness(RegisterActivity.this);
			String uid;
			try {
				// UTF-8 support is required on every Java platform, so the catch is not expected
				// to run; if it did, user stays null and onPostExecute takes the failure path.
				uid = URLEncoder.encode(numberPhone, "utf-8");
				user = login.getPhoneIDCode(uid,flag);
				if (user == null) {
					return null;
				}
			} catch (UnsupportedEncodingException e) {
			}
			return user;
			
		}	
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// Status 1 is the success case; swapping the two layouts moves the user to code entry,
			// and starting the timer locks the resend view.
			if (result != null && result.getResultStatus().getStatus() == 1) {
				ll_step_1.setVisibility(View.GONE);
				ll_step_2.setVisibility(View.VISIBLE);
				time.start();
			} else {
				//获取验证码失败弹出toast
				ArrayList<Integer> errorList = result != null
						? result.getResultStatus().getErrorList() : new ArrayList<Integer>();
				String str = "";
				// Code -1045 or -1015 replaces str with its message, while any other code appends
				// a generic error and ends the loop; for example [-1045] gives only the
				// already-registered text, and [-1045, -9] gives that text followed by the
				// system-error text.
				for(int i = 0; i < errorList.size(); i++){
					if(errorList.get(i) == -1045){
						str = "手机已经被注册~";
					}else if(errorList.get(i) == -1015){
						str = "手机号码未被注册~";
					}else{
						str += "系统错误~";
						break;
					}
				}
				Toast.makeText(getApplication(), str, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Created on the main thread, so posting to it defers starting the register task until after
	 * the check task's onPostExecute has returned.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Positional arguments: nickname, empty email, password, phone, two empty strings
				// and "0"; RegisterEmailActivity fills position 1 with the email and leaves
				// position 3 empty instead.
				new RegisterTask().execute(nick,"",pw,phoneNumber,"","","0");
				break;
			default:
				break;
			}
		};
	};
	public class CheckPhoneIDCodeTask extends AsyncTask<String, String, User>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected User doInBackground(String... params) {
			String numberPhone = params[0];
			String idcode = params[1];
			User user = null;
			UserBusiness login = new UserBusiness(RegisterActivity.this);
			String uid;
			try {
				uid = URLEncoder.encode(numberPhone, "utf-8");
				// The code is sent as typed, while the phone number is URL-encoded.
				user = login.checkPhoneIDCode(uid,idcode);
				if (user == null) {
					return null;
				}
			} catch (UnsupportedEncodingException e) {
			}
			return user;
			
		}	
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			
			if (result != null && result.getResultStatus().getStatus() == 1) {
				handler.sendEmptyMessage(0);
			} else {
				//验证失败弹出toast
				ArrayList<Integer> errorList = result != null
						? result.getResultStatus().getErrorList() : new ArrayList<Integer>();
				String str = "";
				// Only -1047 has its own message; any other code appends a generic failure and
				// ends the loop.
				for(int i = 0; i < errorList.size(); i++){
					if(errorList.get(i) == -1047){
						str = "手机验证码错误~";
					}else{
						str += "验证失败~";
						break;
					}
				}
				Toast toast = Toast.makeText(RegisterActivity.this,str, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER , 0, 0);
				// getView can return null for text toasts on newer Android versions, so the error
				// image is added only when a view exists; index 0 places it before the message
				// text.
				LinearLayout toastView = (LinearLayout) toast.getView();
				if (toastView != null) {
					ImageView imageCodeProject = new ImageView(RegisterActivity.this);
					imageCodeProject.setImageResource(R.drawable.error);
					toastView.addView(imageCodeProject, 0);
				}
				toast.show();
			}
		}
	}
	public class RegisterTask extends AsyncTask<String, String, User>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			User user = null;
			UserBusiness login = new UserBusiness(RegisterActivity.this);
			try {
				// Any exception from RegisterBusiness is swallowed, which leaves user null, so
				// onPostExecute shows the generic failure toast.
				user = login.RegisterBusiness(params[0], params[1], params[2], params[3], params[4], params[5],params[6]);
				if (user == null) {
					return null;
				}
			} catch (Exception e) {
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResultStatus().getStatus() == 1) {
					Toast.makeText(RegisterActivity.this, "注册成功~", Toast.LENGTH_LONG).show();
					//保存到本地
					su.saveInt("userid", result.getUserid());
					// The saved values come from the server's response, not from the form fields.
					su.saveString("username", result.getUsername());
					if(flag==2){//第三方登陆
						su.saveString("password","third_login_pw");
					}
					su.saveString("phone", result.getPhoneNumber());
					su.saveString("email", result.getEmail());
					Intent in = new Intent(RegisterActivity.this,MainActivity.class);
					startActivity(in);
					// Finishing here keeps this registration screen out of the back stack behind
					// MainActivity.
					finish();
					LoginActivity.login.finish();//登陆界面可以取消了
				} else {
					//注册失败弹出toast
					ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
					String str = "";
					// Here every known code appends, so several errors combine; for example
					// [-1001, -1008] shows both messages in that order, and an unknown code
					// appends the generic error and stops.
					for(int i = 0; i < errorList.size(); i++){
						if(errorList.get(i) == -1001){
							str = str + "用户名已经被注册~";
						}else if(errorList.get(i) == -1005
								|| errorList.get(i) == -1010){
							str += "邮箱已经被注册~";
						}else if(errorList.get(i) == -1006){
							str += "用户名不合法~";
						}else if(errorList.get(i) == -1008){
							str += "密码长度应为6-16个字符~";
						}else if(errorList.get(i) == -1009){
							str += "邮箱名不合法~";
						}else if(errorList.get(i) == -1048){
							str += "昵称不能以数字开头~";
						}
						else if(errorList.get(i) == -1038){
							str += "昵称少于2个字符~";
						}
						else if(errorList.get(i) == -1037){
							str += "昵称大于16个字符~";
						}
						else{
							str += "系统错误~";
							break;
						}
					}
					Toast.makeText(getApplication(), str, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplication(), "注册失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	/*
	 * 验证码重新获取的倒计时类
	 * */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the view becomes clickable again and shows the resend text
			// in the accent colour.
			tv_code_time.setText("重新发送");
			tv_code_time.setClickable(true);
			tv_code_time.setTextColor(Color.parseColor("#0a88e9"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_code_time.setTextColor(Color.parseColor("#4a4a4a"));
			tv_code_time.setClickable(false);
			// Integer division truncates, so 45500 ms left shows "45s".
			tv_code_time.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
