/*
 * Registers an account by email in one step. The click handler checks the nickname, password and
 * email locally and then starts a background task that calls UserBusiness.RegisterBusiness. The
 * register button stays unclickable while the task runs and is re-enabled on each failure path. On
 * success the returned user is saved through ShareUtils and MainActivity opens. This screen, any
 * live RegisterActivity and LoginActivity.login are then finished.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.ShareUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.util.ArrayList;

public class RegisterEmailActivity extends BaseActivity{
	private EditText edit_email,edit_pw,edit_nick;
	private Button button_register;
	private ImageView iv_back;
	private int flag;
	private TextView tv_statement;
	ShareUtils su;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_email);
		su = new ShareUtils(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		edit_nick = (EditText) findViewById(R.id.edit_nick);
		button_register = (Button) findViewById(R.id.button_register);
		tv_statement = (TextView) findViewById(R.id.tv_statement);
		iv_back.setOnClickListener(clickListener);
		tv_statement.setOnClickListener(clickListener);
		button_register.setOnClickListener(clickListener);
		
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==iv_back){
				finish();
			}
			if(v==tv_statement){
				Intent in = new Intent(RegisterEmailActivity.this,StatementActivity.class);
				startActivity(in);
			}
			if (v==button_register) {
				String email = edit_email.getText().toString();
				String pw = edit_pw.getText().toString();
				String nick = edit_nick.getText().toString();
				// The space check returns early; the remaining checks form one else-if chain, so
				// only the first failing rule is reported.
				if(nick.contains(" ")||pw.contains(" ")){
					Toast.makeText(RegisterEmailActivity.this, "昵称或者密码中不允许有空格字符", Toast.LENGTH_LONG).show();
					return;
				}
				if(Utils.isPw(pw)){
					Toast.makeText(RegisterEmailActivity.this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
				} else if (nick.length()<2) {
					Toast.makeText(RegisterEmailActivity.this, "昵称过短", Toast.LENGTH_LONG).show();
				}else if(nick.length()>16){
					Toast.makeText(RegisterEmailActivity.this, "昵称过长", Toast.LENGTH_LONG).show();
				}
				else if ("".equals(email) || "".equals(pw) || "".equals(nick)) {
					if("".equals(email.trim())){
						Toast.makeText(RegisterEmailActivity.this, "邮箱不能为空！", Toast.LENGTH_LONG).show();
					}
					if("".equals(pw.trim())){
						Toast.makeText(RegisterEmailActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
					}
					if("".equals(nick.trim())){
						Toast.makeText(RegisterEmailActivity.this, "昵称不能为空！", Toast.LENGTH_LONG).show();
					}
				} else if (Utils.isEmail(email)) {
					// Same positional order as RegisterActivity's call: nickname, email, password,
					// then empty phone and two empty strings, and "0".
					new RegisterTask().execute(nick,email,pw,"","","","0");
				} else {
					Toast.makeText(RegisterEmailActivity.this, "邮箱格式不正确，请检查", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	public class RegisterTask extends AsyncTask<String, String, User>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks a second submission while the request runs.
			button_register.setClickable(false);
		}

		@Override
		protected User doInBackground(String... params) {
			User user = null;
			UserBusiness login = new UserBusiness(RegisterEmailActivity.this);
			try {
				// Exceptions are swallowed, which leaves user null, so the result is the generic
				// failure toast and a re-enabled button.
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
					Toast.makeText(RegisterEmailActivity.this, "注册成功~", Toast.LENGTH_LONG).show();
					//保存到本地
					su.saveInt("userid", result.getUserid());
					su.saveString("username", result.getUsername());
					if(flag==2){//第三方登陆
						su.saveString("password","third_login_pw");
					}
					// Phone is stored as empty because this flow collects no phone number.
					su.saveString("phone", "");
					su.saveString("email", result.getEmail());
					Intent in = new Intent(RegisterEmailActivity.this,MainActivity.class);
					startActivity(in);
					finish();
					// The static is null when no RegisterActivity is alive or it has been
					// destroyed, so it is checked before finish.
					if (RegisterActivity.register != null) {
						RegisterActivity.register.finish();
					}
					LoginActivity.login.finish();//登陆界面可以取消了
				} else {
					//注册失败弹出toast
					ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
					String str = "";
					// Each recognised code appends its message, so [-1005, -1048] shows the email
					// text and then the nickname text; an unknown code appends the generic error
					// and stops.
					for(int i = 0; i < errorList.size(); i++){
						if(errorList.get(i) == -1001){
							str = str + "昵称已经被注册~";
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
						}else{
							str += "系统错误~";
							break;
						}
					}
					// The button is re-enabled only on failure, because success finishes the
					// activity.
					button_register.setClickable(true);
					Toast.makeText(getApplication(), str, Toast.LENGTH_LONG).show();
				}
			} else {
				button_register.setClickable(true);
				Toast.makeText(getApplication(), "注册失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
