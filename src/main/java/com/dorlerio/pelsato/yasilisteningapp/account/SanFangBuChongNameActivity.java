/*
 * Collects a nickname for the account identified by the passport_id in the launching intent and
 * posts it to the server. The tv_bund label instead opens SanFangBindOldActivity, forwarding uid
 * and siteFrom. The activity itself is the click listener for back, next and tv_bund, and onClick
 * dispatches by view id. A reply with status 1 stores the returned user's fields through
 * SharedPreferencesUtil and moves to MainActivity. Failures show the dialog from
 * listenerSetting_Dialog.
 */
package com.dorlerio.pelsato.yasilisteningapp.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class SanFangBuChongNameActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both stay 0 when the intent has no extras; passport_id is then sent as "0".
	 */
	int uid,passport_id;
	/**
	 * Set from the edit box on each tap of the next button before validation.
	 */
	String username;
	String siteFrom;
	private EditText edit_username;
	private TextView textview_title, tv_bund,tv_right;
	private ImageButton back_button;
	private Button button_next;
	Dialog toastDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buchong_name);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			uid = bundle.getInt("uid");
			passport_id = bundle.getInt("passport_id");
			siteFrom = bundle.getString("siteFrom");
		}
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		back_button = (ImageButton) findViewById(R.id.back_button);
		button_next = (Button) findViewById(R.id.button_next);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("完善账户信息");
		edit_username = (EditText) findViewById(R.id.edit_username);
		tv_bund = (TextView) findViewById(R.id.tv_bund);
		back_button.setOnClickListener(this);
		tv_bund.setOnClickListener(this);
		button_next.setOnClickListener(this);
	}
	
	/**
	 * Posts the passport id and nickname with the fixed sourcePort and product_line values. The
	 * call is asynchronous, so the outcome is handled only in the callbacks below.
	 */
	public void getBuChongByPost(String passport_id,String userName){
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://listening.example/member/boundname";
		
		RequestParams params = new RequestParams();
		
		params.put("passport_id",passport_id);
		params.put("userName",userName);
		params.put("sourcePort","android");
		params.put("product_line", "ielts-tingting");
		client.post(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.i("account","onSuccess/statusCode:"+statusCode);
				if(statusCode == 200){
					UserJsonParse user = new UserJsonParse(SanFangBuChongNameActivity.this);
					User result = user.parserBindName(new String(responseBody));
					if (null != result ) {
						// Only status 1 counts as success; the store-and-navigate steps match the
						// bind screen's.
						if (null != result.getResultStatus() && result.getResultStatus().getStatus() == 1) {
							Toast.makeText(SanFangBuChongNameActivity.this, "登录成功", Toast.LENGTH_LONG).show();
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putIntValue("passport_id", result.getPassport_id());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putIntValue("userid", result.getUserid());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putStringValue("username", result.getUsername());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putStringValue("password", result.getUserpassword());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putStringValue("phone", result.getPhoneNumber());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putStringValue("email", result.getEmail());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putStringValue("pic_url", result.getPic_url());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putStringValue("qq_id", result.getQq_id());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putStringValue("sina_id", result.getSina_id());
							SharedPreferencesUtil.getInstance(SanFangBuChongNameActivity.this).putStringValue("weixin_id", result.getWeixin_id());
							Intent in = new Intent(SanFangBuChongNameActivity.this,MainActivity.class);
							startActivity(in);
							finish();
							if(LoginActivity.login!=null){
								LoginActivity.login.finish();
							}
							if(LoginActivity.login!=null){
								LoginActivity.login.finish();
							}
						} else if (null == result.getResultStatus()) {
							listenerSetting_Dialog("注册失败");
						} else {
							ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
							String str = Utils.GetErrorString(errorList);
							listenerSetting_Dialog(str);
						}
					} else {
						listenerSetting_Dialog("注册失败");
					}
				}else{
					try {
						listenerSetting_Dialog("注册失败,请检查网络!");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				listenerSetting_Dialog("注册失败,请检查网络!");
			}
		});
	}
	private void listenerSetting_Dialog(String str) {
    	// Any exception while inflating, building or showing the dialog is printed rather than
    	// propagated into the HTTP callback that called this.
    	try {
    		View view = View.inflate(SanFangBuChongNameActivity.this,R.layout.error_dialog, null);
    		TextView tv_error_content = (TextView) view.findViewById(R.id.tv_error_content);
    		tv_error_content.setText(str);
    		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
    		tv_cancle.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// toastDialog is assigned below before show(), so it is set by the time this
					// click can fire.
					toastDialog.dismiss();   
				}});
    		toastDialog = new Dialog(SanFangBuChongNameActivity.this, R.style.choose_dialog);
    		toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		toastDialog.setContentView(view);
    		toastDialog.setCanceledOnTouchOutside(true);
    		Window window = toastDialog.getWindow();
    		WindowManager.LayoutParams lp = window.getAttributes();
    		window.setGravity(Gravity.CENTER);
    		getWindowManager().getDefaultDisplay();
    		window.setAttributes(lp);
    		toastDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_next:
			username = edit_username.getText().toString();
			// Spaces are checked before length, and the length bounds are inclusive. For example,
			// "a" is rejected, "ab" and a 16-character name are accepted, and 17 characters are
			// rejected. An empty name fails the length check.
			if (username.contains(" ")) {
				Toast.makeText(SanFangBuChongNameActivity.this, "昵称中不允许有空格字符",
						Toast.LENGTH_SHORT).show();
			}else if (username.length() < 2 || username.length() > 16) {
				Toast.makeText(SanFangBuChongNameActivity.this, "昵称长度应为2-16",
						Toast.LENGTH_SHORT).show();
			} else {
				// passport_id becomes text by concatenation before posting.
				getBuChongByPost(passport_id+"",username);
			}
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.tv_bund:
			// This screen is not finished, so Back from the bind screen returns here.
			Intent in = new Intent(this,SanFangBindOldActivity.class);
			in.putExtra("uid", uid);
			in.putExtra("siteFrom", siteFrom);
			startActivity(in);
			break;
		default:
			break;
		}
	}
}
