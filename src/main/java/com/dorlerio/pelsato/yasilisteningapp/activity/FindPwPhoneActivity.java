/*
 * Lets a user who reached this screen with a phone number set a new password. The two entries are
 * checked on the main thread, then a background task sends the phone number and both entries to
 * UserBusiness.requestMobilePassword. On success the task closes this screen, the login screen
 * held in LoginActivity.login and, if set, FindPwActivity.findpw, then opens a fresh login screen.
 * On failure it shows a toast built from the returned error codes.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FindPwPhoneActivity extends BaseActivity {
	private ImageView iv_back;
	private EditText edit_newpw;
	private EditText edit_newpw_sure;
	private Button button_surepw;
	/**
	 * Read from the "phoneNumber" extra in onCreate, and stays null when the intent carries no
	 * extras.
	 */
	private String phoneNumber;
	/**
	 * Filled from the two fields on each press of the confirm button, then passed unchanged as the
	 * second and third task arguments.
	 */
	String modifyPasswd1;
	String modifyPasswd2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpw_phone);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phoneNumber = bundle.getString("phoneNumber");
		}
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		edit_newpw = (EditText) findViewById(R.id.edit_newpw);
		edit_newpw_sure = (EditText) findViewById(R.id.edit_newpw_sure);
		button_surepw = (Button) findViewById(R.id.button_surepw);
		
		iv_back.setOnClickListener(clickListener);
		button_surepw.setOnClickListener(clickListener);
	}

	/**
	 * One listener serves both the back icon and the confirm button, and tells them apart by
	 * reference.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				FindPwPhoneActivity.this.finish();
			}
			if (v == button_surepw) {
				modifyPasswd1 = edit_newpw.getText().toString();
				modifyPasswd2 = edit_newpw_sure.getText().toString();
				// Checks run in a fixed order and only the first failing one shows a toast:
				// spaces, then Utils.isPw on each entry, then length, then equality.
				if (!modifyPasswd1.contains(" ")&&!modifyPasswd2.contains(" ")) {
					if(Utils.isPw(modifyPasswd1)){
						Toast.makeText(FindPwPhoneActivity.this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
					}else if(Utils.isPw(modifyPasswd2)){
						Toast.makeText(FindPwPhoneActivity.this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
					}else if(modifyPasswd1.length()<6||modifyPasswd2.length()<6||(modifyPasswd1.length()>16||modifyPasswd2.length()>16)){
						Toast.makeText(getApplication(), "密码长度应为6-16个字符~", Toast.LENGTH_SHORT).show();
					}else {
						if (!"".equals(modifyPasswd1) && !"".equals(modifyPasswd2)) {
							if (modifyPasswd1.equals(modifyPasswd2)) {// 重新输入的密码相同
								// Arguments are positional (phone number, new password,
								// confirmation), and doInBackground reads them by index 0, 1 and
								// 2.
								new ModifyPhoneTask().execute(phoneNumber,modifyPasswd1,modifyPasswd2);
							} else {
								Toast.makeText(getApplication(), "两次密码不一样~", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplication(), "密码不能为空~", Toast.LENGTH_SHORT).show();// 密码为空
						}
					}
				}else {
					Toast.makeText(FindPwPhoneActivity.this, "密码不允许有空格字符", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Runs the password change off the main thread and reports the result on it.
	 */
	public class ModifyPhoneTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected User doInBackground(String... modifyPhoneParams) {
			UserBusiness login = new UserBusiness(FindPwPhoneActivity.this);
			User user = null;
			try {
				// Each argument is URL-encoded as UTF-8 before the request. If encoding throws,
				// the exception is swallowed and null is returned, so onPostExecute shows nothing.
				user = login.requestMobilePassword(URLEncoder.encode(modifyPhoneParams[0], "utf-8"), URLEncoder.encode(modifyPhoneParams[1], "utf-8")
						, URLEncoder.encode(modifyPhoneParams[2], "utf-8"));
				if(user!=null){
				}else {
					user = null;
				}
			} catch (UnsupportedEncodingException e) {
			}
			return user;
		}
		@Override
		protected void onPostExecute(User userBasicInfo) {
			super.onPostExecute(userBasicInfo);
			// Status 1 means success; a non-null result with any other status goes to the error
			// branch below.
			if (userBasicInfo!= null && userBasicInfo.getResultStatus().getStatus()==1) {
				Toast.makeText(FindPwPhoneActivity.this, "密码修改成功,请您重新登录~", Toast.LENGTH_LONG).show();
				FindPwPhoneActivity.this.finish();
				// Finishes the earlier login and find-password screens before a new login screen
				// is started from this one.
				LoginActivity.login.finish();
				if (FindPwActivity.findpw != null) {
					FindPwActivity.findpw.finish();
				}
				Intent in = new Intent(FindPwPhoneActivity.this,LoginActivity.class);
				FindPwPhoneActivity.this.startActivity(in);
			} else if (userBasicInfo != null) {
				String str = "";
				ArrayList<Integer> errorList = userBasicInfo.getResultStatus()
						.getErrorList();
				// Known codes append their message and continue, so several messages can be
				// joined. The first unknown code appends a generic system-error message and stops
				// the loop. For example, [-1006, -1008] gives two messages, while [-1006, -7,
				// -1008] gives the first message plus the system-error one and never reads -1008.
				for (int i = 0; i < errorList.size(); i++) {
					if (errorList.get(i) == -1001) {
						str = str + "用户名已经被注册~";
						continue;
					} else if (errorList.get(i) == -1005
							|| errorList.get(i) == -1010) {
						str = str + "邮箱已经被注册~";
						continue;
					} else if (errorList.get(i) == -1006) {
						str = str + "用户名不合法~";
						continue;
					} else if (errorList.get(i) == -1008) {
						str = str + "密码不合格~";
						continue;
					} else if (errorList.get(i) == -1009) {
						str = str + "邮箱名不合法~";
						continue;
					} else {
						str = str + "系统错误~";
						break;
					}
				}
				// An empty error list leaves str empty, so the toast shows no text.
				Toast.makeText(FindPwPhoneActivity.this.getApplication(), str,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
