/*
 * Completes a third-party sign-in by asking for an email and nickname, checking them locally, then
 * registering them in the background together with the uid passed in the starting intent. The
 * click listener runs the checks and starts RegisterTask. Its doInBackground calls
 * UserBusiness.RegisterBusiness. Its onPostExecute either stores the returned account through
 * ShareUtils and opens MainActivity, or turns the error codes into a toast. The static
 * buchong_activity reference, along with the static references of the authorize and login screens,
 * lets a successful registration close the whole sign-in stack.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.util.ArrayList;

public class BuChongActivity extends BaseActivity {
	/**
	 * Public static handle to the most recently created instance, assigned in onCreate.
	 */
	public static Activity buchong_activity;

	ShareUtils su;

	private ImageView iv_back;
	private EditText edit_email;
	private EditText edit_nickname;
	/**
	 * Stays 0 when the intent carries no extras or no "uid" entry; it is sent as text in the fifth
	 * register parameter.
	 */
	int uid;
	private Button button_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buchong);
		buchong_activity = this;
		su = new ShareUtils(this);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			uid = bundle.getInt("uid");
		}

		iv_back = (ImageView) findViewById(R.id.iv_back);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_nickname = (EditText) findViewById(R.id.edit_nickname);
		button_next = (Button) findViewById(R.id.button_next);
		iv_back.setOnClickListener(clickListener);
		button_next.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();
			}
			if (v == button_next) {
				String email = edit_email.getText().toString();
				String nick = edit_nickname.getText().toString();
				// Checks run in order and only the first failure is shown: a space anywhere, then
				// fewer than 2 characters, then more than 16. So "a b" stops at the space test and
				// "ab" passes all three.
				if (nick.contains(" ")) {
					Toast.makeText(BuChongActivity.this,
							"昵称或者密码中不允许有空格字符", Toast.LENGTH_LONG).show();
				} else if (nick.length() < 2) {
					Toast.makeText(BuChongActivity.this,
							"昵称过短", Toast.LENGTH_LONG).show();
				} else if (nick.length() > 16) {
					Toast.makeText(BuChongActivity.this,
							"昵称过长",
							Toast.LENGTH_LONG).show();
				} else if ("".equals(email) || "".equals(nick)) {
					// Because the nickname already has at least 2 characters here, this branch is
					// reached only when the email is exactly empty; a whitespace-only email falls
					// through to Utils.isEmail.
					if ("".equals(email.trim())) {
						Toast.makeText(BuChongActivity.this, "邮箱不能为空！",
								Toast.LENGTH_LONG).show();
					}
					if ("".equals(nick.trim())) {
						Toast.makeText(BuChongActivity.this, "昵称不能为空！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					if (Utils.isEmail(email)) {
						// The seven strings reach RegisterBusiness by position as params[0..6],
						// with the nickname first and the email second.
						new RegisterTask()
								.execute(nick, email, "", "", uid + "", "qq",
										"1");
					} else {
						Toast.makeText(BuChongActivity.this,
								"邮箱格式不正确，请检查",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	};

	public class RegisterTask extends AsyncTask<String, String, User> {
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
			UserBusiness login = new UserBusiness(BuChongActivity.this);
			User user = null;
			// An exception leaves user null, so the catch returns null and onPostExecute shows the
			// generic failure toast.
			try {
				user = login.RegisterBusiness(params[0], params[1], params[2],
						params[3], params[4], params[5], params[6]);
				if (user != null) {
					return user;
				} else {
					return null;
				}
			} catch (Exception e) {

				return user;
			}

		}

		// 这个方法在doInBackground执行完后执行，并且运行在UI线程当中
		// 可以对UI空间进行设置
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				// Status 1 is the only success value checked; any other status is explained from
				// the error list.
				if (result.getResultStatus().getStatus() == 1) {
					Toast.makeText(BuChongActivity.this, "登录成功~", Toast.LENGTH_LONG)
							.show();
					su.saveInt("userid", result.getUserid());
					su.saveString("username", result.getUsername());
					// A fixed marker string is stored in place of a password.
					su.saveString("password", "third_login_pw");
					su.saveString("phone", result.getPhoneNumber());
					su.saveString("email", result.getEmail());

					Intent in = new Intent(BuChongActivity.this,
							MainActivity.class);
					startActivity(in);
					// This screen and the authorize screens are finished through their static
					// references, so Back from MainActivity does not return into the sign-in flow.
					BuChongActivity.this.finish();
					if (QQAuthorizeActivity.qq_activity != null)
						QQAuthorizeActivity.qq_activity.finish();
					if (SinaAuthorizeActivity.sina_activity != null)
						SinaAuthorizeActivity.sina_activity.finish();
					LoginActivity.login.finish();
				} else {
					// Messages build up in list order: each known code appends. An unknown code
					// appends the generic text and ends the loop. An empty list leaves str empty, so
					// the toast is blank.
					String str = "";
					ArrayList<Integer> errorList = result.getResultStatus()
							.getErrorList();
					for (int i = 0; i < errorList.size(); i++) {
						if (errorList.get(i) == -1001) {
							str = str + "用户名已经被注册~";
						} else if (errorList.get(i) == -1005) {
							str = str + "邮箱已经被注册~";
						} else if (errorList.get(i) == -1010) {
							str = str + "邮箱已经被注册~";
						} else if (errorList.get(i) == -1006) {
							str = str + "用户名不合法~";
						} else if (errorList.get(i) == -1008) {
							str = str + "密码长度应为6-16个字符~";
						} else if (errorList.get(i) == -1009) {
							str = str + "邮箱名不合法~";
						} else if (errorList.get(i) == -1038) {
							str = str + "昵称少于2个字符~";
						} else if (errorList.get(i) == -1037) {
							str = str + "昵称大于16个字符~";
						} else if (errorList.get(i) == -1048) {
							str = str + "昵称不能以数字开头~";
						} else {
							str = str + "系统错误~";
							break;
						}
					}
					Toast.makeText(BuChongActivity.this.getApplication(), str,
							Toast.LENGTH_LONG).show();
				}

			} else {
				// Reached when the register call returned null or threw.
				Toast.makeText(BuChongActivity.this.getApplication(), "注册失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
