/*
 * Signs a user in with a username and password, and routes to registration, password recovery and
 * two third-party sign-ins. onCreate stores the instance in the static login field so other
 * screens can finish it, binds the views, shows a round default avatar and shows each clear icon
 * only while its field has text. A press of the login button builds a User and hands it to
 * LoginTask. That task shows a progress dialog and calls UserBusiness.getLoginResult in the
 * background. On status 1 it saves the account fields through ShareUtils, then opens MainActivity
 * and finishes.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.account.FindPwActivity;
import com.dorlerio.pelsato.yasilisteningapp.account.RegisterActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
	/**
	 * Set in onCreate, so it refers to the most recently created login screen; FindPwPhoneActivity
	 * calls finish on it after a password change.
	 */
	public static Activity login;
	private ImageView head_defalt;
	private ImageView iv_cancle_1;
	private ImageView iv_cancle_2;
	private EditText edit_username;
	private EditText edit_password;
	private Button button_login;
	/**
	 * Created in onCreate and used by LoginTask to persist the signed-in account.
	 */
	ShareUtils su;
	private TextView tv_register;
	private TextView tv_findpw;
	private RelativeLayout rl_qq;
	private RelativeLayout rl_sina;
	private ImageView iv_sina;
	private ImageView iv_qq;
	private TextView tv_qq;
	private TextView tv_sina;
	/**
	 * LoginTask.onPreExecute replaces this with a new dialog before each login, so the dialog
	 * dismissed in onPostExecute is the one shown for that attempt.
	 */
	AlertProgressDialog progress = new AlertProgressDialog(LoginActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		login = LoginActivity.this;
		su = new ShareUtils(LoginActivity.this);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.yasi_icon);
		head_defalt = (ImageView) findViewById(R.id.head_defalt);
		iv_cancle_1 = (ImageView) findViewById(R.id.iv_cancle_1);
		iv_cancle_2 = (ImageView) findViewById(R.id.iv_cancle_2);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		button_login = (Button) findViewById(R.id.button_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_findpw = (TextView) findViewById(R.id.tv_findpw);
		rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		rl_sina = (RelativeLayout) findViewById(R.id.rl_sina);
		iv_sina = (ImageView) findViewById(R.id.iv_sina);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_sina = (TextView) findViewById(R.id.tv_sina);

		// Utils.toRoundBitmap is applied to the bundled icon decoded above.
		head_defalt.setImageBitmap(Utils.toRoundBitmap(bmp));

		iv_cancle_1.setOnClickListener(clickListener);
		iv_cancle_2.setOnClickListener(clickListener);
		button_login.setOnClickListener(clickListener);
		rl_qq.setOnTouchListener(touchListener);
		rl_sina.setOnTouchListener(touchListener);
		tv_register.setOnClickListener(clickListener);
		tv_findpw.setOnClickListener(clickListener);

		edit_username.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's current text rather than s, so the clear icon is visible
				// exactly while the field is non-empty.
				if (edit_username.getText().toString().length() > 0) {
					iv_cancle_1.setVisibility(View.VISIBLE);
				} else {
					iv_cancle_1.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		edit_password.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edit_password.getText().toString().length() > 0) {
					iv_cancle_2.setVisibility(View.VISIBLE);
				} else {
					iv_cancle_2.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}// onCreate

	/**
	 * Handles the two third-party sign-in rows by hand. ACTION_DOWN swaps in the pressed images
	 * and text colour, and ACTION_UP swaps them back and starts the sign-in through
	 * ActivityJumpControl.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == rl_qq) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The two rows use opposite resource sets. The QQ row shows qq_bg while
					// pressed and qq_bg_un at rest, and the Sina row shows sina_bg_un while
					// pressed and sina_bg at rest, with text colours matching.
					rl_qq.setBackgroundResource(R.drawable.qq_bg_un);
					iv_qq.setBackgroundResource(R.drawable.qq_un);
					tv_qq.setTextColor(Color.parseColor("#4a4a4a"));
					ActivityJumpControl.getInstance(LoginActivity.this)
							.gotoQQLogin();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rl_qq.setBackgroundResource(R.drawable.qq_bg);
					iv_qq.setBackgroundResource(R.drawable.qq);
					tv_qq.setTextColor(Color.parseColor("#ffffff"));
				}
			}
			if (v == rl_sina) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					rl_sina.setBackgroundResource(R.drawable.sina_bg);
					iv_sina.setBackgroundResource(R.drawable.sina);
					tv_sina.setTextColor(Color.parseColor("#ffffff"));
					ActivityJumpControl.getInstance(LoginActivity.this)
							.gotoSinaLogin();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rl_sina.setBackgroundResource(R.drawable.sina_bg_un);
					iv_sina.setBackgroundResource(R.drawable.sina_un);
					tv_sina.setTextColor(Color.parseColor("#4a4a4a"));
				}
			}
			// Returning true consumes every touch event on both rows, so sign-in is started here
			// on ACTION_UP rather than by a click listener.
			return true;
		}
	};

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == button_login) {
				// Both fields are trimmed, so input made only of spaces counts as empty and is
				// rejected below.
				String userString = edit_username.getText().toString().trim();
				String passwordString = edit_password.getText().toString()
						.trim();
				if ("".equals(userString) || "".equals(passwordString)) {
					Toast.makeText(LoginActivity.this, "用户名和密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// Hides the soft keyboard from both fields' windows before the request starts.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							edit_username.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(
							edit_password.getWindowToken(), 0);

					User login = new User();
					login.setUsername(userString);
					login.setUserpassword(passwordString);
					new LoginTask().execute(login);
				}
			}
			if (v == iv_qq) {
				ActivityJumpControl.getInstance(LoginActivity.this)
						.gotoQQLogin();
			}
			if (v == iv_sina) {
				ActivityJumpControl.getInstance(LoginActivity.this)
						.gotoSinaLogin();
			}
			if (v == tv_register) {
				Intent in_register = new Intent(LoginActivity.this,
						RegisterActivity.class);
				LoginActivity.this.startActivity(in_register);
			}
			if (v == tv_findpw) {
				Intent in_findpw = new Intent(LoginActivity.this,
						FindPwActivity.class);
				LoginActivity.this.startActivity(in_findpw);
			}
			// Each clear icon empties its field, and the matching text watcher then hides the icon
			// again.
			if (v == iv_cancle_1) {
				edit_username.setText("");
			}
			if (v == iv_cancle_2) {
				edit_password.setText("");
			}
		}
	};

	/**
	 * Takes one User holding the entered username and password, and returns the server's User or
	 * null.
	 */
	public class LoginTask extends AsyncTask<User, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new AlertProgressDialog(LoginActivity.this);
			progress.showProgress();
		}

		@Override
		protected User doInBackground(User... loginUsers) {
			User user = null;
			User loginUser = loginUsers[0];
			UserBusiness login = new UserBusiness(LoginActivity.this);
			try {
				String username = loginUser.getUsername();
				// Only the password is URL-encoded as UTF-8, while the username is passed as
				// trimmed. An encoding failure is swallowed and leaves user null.
				String password = URLEncoder.encode(
						loginUser.getUserpassword(), "utf-8");
				loginUser = login.getLoginResult(username, password);
				if (loginUser != null) {
					user = loginUser;
				}
			} catch (UnsupportedEncodingException e) {

			}
			return user;
		}

		@Override
		protected void onPostExecute(User userBasicInfo) {
			super.onPostExecute(userBasicInfo);
			// The dialog is dismissed before the result is checked, so it closes on every outcome,
			// including null.
			progress.dismissProgress();
			if (userBasicInfo != null
					&& userBasicInfo.getResultStatus().getStatus() == 1) {
				// Stores the account under the keys passport_id, userid, username, phone and email
				// before MainActivity is opened.
				su.saveInt("passport_id", userBasicInfo.getPassport_id());
				su.saveInt("userid", userBasicInfo.getUserid());
				su.saveString("username", userBasicInfo.getUsername());
				su.saveString("phone", userBasicInfo.getPhoneNumber());
				su.saveString("email", userBasicInfo.getEmail());

				Intent in = new Intent(LoginActivity.this, MainActivity.class);
				LoginActivity.this.startActivity(in);
				// Finishing after startActivity removes the login screen from the back stack.
				LoginActivity.this.finish();
			} else if (userBasicInfo != null
					&& userBasicInfo.getResultStatus().getStatus() == 0) {
				String str = "";
				ArrayList<Integer> errorList = userBasicInfo.getResultStatus()
						.getErrorList();
				// only the first error code is reported
				for (int i = 0; i < errorList.size(); i++) {
					// For example, an error list [-1016, -1015] shows only the wrong-password
					// message.
					if (errorList.get(i) == -1015) {
						str = "用户名不存在.";
						break;
					} else if (errorList.get(i) == -1016) {
						str = str + "密码错误.";
						break;
					} else if (errorList.get(i) == -1008) {
						str = str + "用户名或密码错误.";
						break;
					} else if (errorList.get(i) == -9999) {
						str = str + "系统错误.";
						break;
					} else {
						str = str + "登录失败.";
						break;
					}
				}
				Toast.makeText(LoginActivity.this, str, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
