/*
 * Links an account created through a third-party sign-in to an existing account, then signs the
 * user in. The account and password typed into the form, plus the uid and siteFrom extras from the
 * launching intent, go to BindTask, which calls UserBusiness.BindBusiness off the main thread. On
 * status 1, the returned userid is kept in a field, and a message to handler starts
 * GetUserInfoTask. That task fetches the full user record, saves it through Utils.writeObject and
 * ShareUtils, opens MainActivity and finishes the sign-in screens. Any failure along the way shows
 * either a toast or the dialog built by listenerSetting_Dialog.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
 * 
 * 第三方登录绑定老账号
 * 
 */
public class BindOldActivity extends BaseActivity {

	private ImageButton back_button;
	private EditText edit_phonenum, edit_pw;
	private Button button_sure;
	private TextView textview_title;
	/**
	 * Written by BindTask.onPostExecute on success and read later by handler, so the value crosses
	 * from the task to the handler through this field.
	 */
	private int userid;
	/**
	 * Replaced on each listenerSetting_Dialog call, and its cancel button dismisses whichever
	 * dialog this field holds at click time.
	 */
	Dialog toastDialog;
	ShareUtils su;
	/**
	 * Filled from the intent extras. Without extras, uid stays 0 and siteFrom stays null, and both
	 * are still sent to BindTask.
	 */
	int uid;
	String siteFrom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_main);
		su = new ShareUtils(BindOldActivity.this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			uid = bundle.getInt("uid");
			siteFrom= bundle.getString("siteFrom");
		}

		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("绑定老账号");
		edit_phonenum = (EditText) findViewById(R.id.edit_phonenum);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		button_sure = (Button) findViewById(R.id.button_sure);

		back_button.setOnClickListener(clickListener);
		button_sure.setOnClickListener(clickListener);

	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == back_button) {
				finish();
			}

			if (v == button_sure) {
				String account = edit_phonenum.getText().toString();
				String pw = edit_pw.getText().toString();
				// Spaces in either field are rejected before any other check. The empty-account
				// test comes after this, and an empty password is never rejected here, so it goes
				// straight to Utils.isPw.
				if (!(account.contains(" ")) && !(pw.contains(" "))) {
					if (account.equals("")) {
						Toast.makeText(BindOldActivity.this, "账号不能为空", Toast.LENGTH_LONG)
								.show();
					} else {
						if (Utils.isPw(pw)) {
							Toast.makeText(BindOldActivity.this, "密码中不允许有中文字符",
									Toast.LENGTH_LONG).show();
						} else {
							// AsyncTask takes String varargs, so uid is turned into text. The
							// order here (account, password, uid, siteFrom) must match the indices
							// read in doInBackground.
							new BindTask().execute(account, pw, uid+"",siteFrom);
						}
					}
				} else {
					Toast.makeText(BindOldActivity.this, "账号或密码中不能有中文字符",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * 绑定老账号逻辑
	 */
	public class BindTask extends AsyncTask<String, String, User> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			User user = null;
			UserBusiness login = new UserBusiness(BindOldActivity.this);
			try {
				// Any exception thrown by the bind call becomes a null result, so onPostExecute
				// shows the generic failure dialog.
				user = login.BindBusiness(params[0], params[1], params[2],params[3]);
				if (user == null) {
					return null;
				}
			} catch (Exception e) {
				user = null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResultStatus() != null) {
					// Status 1 is the only success path. Any other status falls through to the
					// error-list handling below.
					if (result.getResultStatus().getStatus() == 1) {
						userid = result.getUserid();
						handler.sendEmptyMessage(0);
					} else {
						ArrayList<Integer> errorList = result
								.getResultStatus().getErrorList();
						String errorMessage = "";
						// Messages are added in list order to one string. The first unrecognised
						// code adds the generic system-error text and stops the loop, so later
						// codes are dropped. For example, [-1001, -1008] yields both messages,
						// while [-1001, 7, -1008] yields the first message plus system-error. An
						// empty list opens the dialog with no text.
						for (int i = 0; i < errorList.size(); i++) {
							if (errorList.get(i) == -1001) {
								errorMessage = errorMessage + "用户名已经被注册~";
							} else if(errorList.get(i) == -1005 ||errorList.get(i) == -1010){
								errorMessage=errorMessage+"邮箱已经被注册~";
							} 
								else if(errorList.get(i) == -1006)
							{
								errorMessage=errorMessage+"用户名不合法~";
							}
								else if(errorList.get(i) == -1008)
							{
								errorMessage=errorMessage+"密码长度应为6-16个字符~";
							}
								else if(errorList.get(i) == -1009)
							{
								errorMessage=errorMessage+"邮箱名不合法~";
							}
								else if(errorList.get(i) == -1038)
							{
								errorMessage=errorMessage+"昵称少于2个字符~";
							}
								else if(errorList.get(i) == -1037)
							{
								errorMessage=errorMessage+"昵称大于16个字符~";
							}
								else if(errorList.get(i) == -1048)
							{
								errorMessage=errorMessage+"昵称不能以数字开头~";
							}
							else {
								errorMessage = errorMessage + "系统错误~";
								break;
							}
						}
						listenerSetting_Dialog(errorMessage);
					}
				} else {
					listenerSetting_Dialog("注册失败");
				}

			} else {
				listenerSetting_Dialog("注册失败");
			}
		}
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread. Only
	 * what == 0 is acted on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only userid is set on this fresh User, because GetUserInfoTask reads nothing
				// else from it.
				User mUser = new User();
				mUser.setUserid(userid);
				new GetUserInfoTask().execute(mUser);
				break;
			}
		}
	};

	/**
	 * 根据返回帐号id得到对应账号信息
	 */
	public class GetUserInfoTask extends AsyncTask<User, String, User> {
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected User doInBackground(User... params) {
			User user = null;
			User loginUser = (User) params[0];
			UserBusiness login = new UserBusiness(BindOldActivity.this);
			try {
				// The numeric id is URL-encoded as UTF-8 before the lookup. Digits and a leading
				// minus sign come through unchanged.
				String userid = URLEncoder.encode(
						loginUser.getUserid() + "", "utf-8");

				user = login.getUserInfo(userid);
				if (user == null) {
					return null;
				}
			} catch (UnsupportedEncodingException e) {
				user = null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			if (result != null) {
				try {
					// A failed write is only logged. The preference values below are still saved,
					// and navigation goes ahead.
					Utils.writeObject(result, "userinfo");
				} catch (Exception e) {
					e.printStackTrace();
				}
				su.saveInt("passport_id", result.getPassport_id());
				su.saveInt("userid", result.getUserid());
				su.saveString("username", result.getUsername());
				// A fixed placeholder is stored as the password instead of the text typed into the
				// form.
				su.saveString("password", "third_login_pw");
				su.saveString("phone", result.getPhoneNumber());
				su.saveString("email", result.getEmail());
				Toast.makeText(BindOldActivity.this, "登录成功！", Toast.LENGTH_LONG).show();
				Intent in = new Intent(BindOldActivity.this, MainActivity.class);
				startActivity(in);
				BindOldActivity.this.finish();
				// The other sign-in screens are finished through their static references so that
				// Back does not return to them. Each is skipped when null, except
				// LoginActivity.login.
				if(BuChongActivity.buchong_activity!=null){
				BuChongActivity.buchong_activity.finish();
				}
				if(QQAuthorizeActivity.qq_activity!=null){
					QQAuthorizeActivity.qq_activity.finish();
				}
				if(SinaAuthorizeActivity.sina_activity!=null){
					SinaAuthorizeActivity.sina_activity.finish();
				}
				LoginActivity.login.finish();
			} else {
				Toast.makeText(BindOldActivity.this, "登录失败", Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}
	}

	// 弹出错误提示框
	private void listenerSetting_Dialog(String errorMessage) {
		final View view = View.inflate(BindOldActivity.this,
				R.layout.error_dialog, null);
		TextView tv_error_content = (TextView) view
				.findViewById(R.id.tv_error_content);
		tv_error_content.setText(errorMessage);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toastDialog.dismiss();
			}
		});
		// The dialog gets no title, is centred and closes on an outside touch or the cancel text.
		toastDialog = new Dialog(BindOldActivity.this, R.style.choose_dialog);// 创建Dialog并设置样式主题
		toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		toastDialog.setContentView(view);
		toastDialog.setCanceledOnTouchOutside(true);
		Window window = toastDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		toastDialog.show();
	}

}
