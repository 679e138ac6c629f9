/*
 * Requests a password reset by email: the next button checks the address with Utils.isEmail and
 * runs RequestEmailPasswordTask, whose background step calls UserBusiness.RequestEmailPassword. On
 * status 1 a success text is revealed. Other statuses turn error codes into a toast, and a null
 * result from a failed or throwing call shows nothing.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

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
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.util.ArrayList;

public class FindPwEmailActivity extends BaseActivity {

	private ImageView iv_back;
	private EditText edit_email;
	private Button button_next;
	private TextView tv_success;
	/**
	 * Holds the last address submitted from the next button.
	 */
	String userEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpw_email);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		edit_email = (EditText) findViewById(R.id.edit_email);
		button_next = (Button) findViewById(R.id.button_next);
		tv_success = (TextView) findViewById(R.id.tv_success);
        iv_back.setOnClickListener(clickListener);
        button_next.setOnClickListener(clickListener);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v==iv_back){
				FindPwEmailActivity.this.finish();
			}
			
			if(v==button_next){
				userEmail=edit_email.getText().toString();
				// Addresses failing Utils.isEmail never reach the network and get a format toast
				// instead.
				if(Utils.isEmail(userEmail)){
					new RequestEmailPasswordTask().execute(userEmail);
				}else{
					Toast.makeText(FindPwEmailActivity.this.getApplication(), "邮箱名不合法", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	public class RequestEmailPasswordTask extends AsyncTask<String, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(FindPwEmailActivity.this);
			User user = null;
			try {
				user = login.RequestEmailPassword(params[0]);
				if (user != null) {
					return user;
				} else {
					return null;
				}
			} catch (Exception e) {
				// Any exception from the request leaves user null, so null is returned.
				return user;
			}
		}
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResultStatus().getStatus() == 1) {
					// The success text is only made visible; the screen stays open.
					tv_success.setVisibility(View.VISIBLE);
				} else {
					String str = "";
					ArrayList<Integer> errorList = result.getResultStatus()
							.getErrorList();
					// -1051 and -1015 each replace str with their own message, while any other
					// code appends the generic failure text and stops the loop; an empty list
					// gives a blank toast.
					for (int i = 0; i < errorList.size(); i++) {
						if (errorList.get(i) == -1051) {
							str = "邮箱没有注册过(检查邮箱格式)";
						} else if (errorList.get(i) == -1015) {
							str = "检查邮箱格式";
						} else {
							str = str + "修改密码失败~";
							break;
						}
					}
					Toast.makeText(FindPwEmailActivity.this.getApplication(), str,
							Toast.LENGTH_SHORT).show();
				}

			} 
		}
	}
}
