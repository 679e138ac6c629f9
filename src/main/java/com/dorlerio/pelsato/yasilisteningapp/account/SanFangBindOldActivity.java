/*
 * Lets the user enter an existing account name and password and posts them, along with the uid and
 * site received in the launching intent, to the server's bind endpoint. onCreate reads those
 * extras and wires both buttons to one shared click listener, which validates the input before
 * calling getBindByPost. A reply with status 1 is written field by field through
 * SharedPreferencesUtil, then MainActivity starts and this screen and any live LoginActivity
 * instance are finished. Other outcomes end in the dialog built by listenerSetting_Dialog. In this
 * file getUserInfoByPost is called only from the handler's message 0, which sends uid as the
 * passport id.
 */
package com.dorlerio.pelsato.yasilisteningapp.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class SanFangBindOldActivity extends BaseActivity {
	/**
	 * Without intent extras, uid stays 0 and siteFrom stays null, and both are forwarded unchanged
	 * to the bind request.
	 */
	int uid;
	String siteFrom;
	private ImageButton back_button;
	private TextView textview_title;
	private EditText edit_phonenum,edit_pw;
	private Button button_sure;
	/**
	 * Holds the most recently built error dialog so its cancel label can dismiss it; each call to
	 * listenerSetting_Dialog replaces it.
	 */
	Dialog toastDialog;
	AlertProgressDialog progress = new AlertProgressDialog(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sanfang_bind_main);
		// getExtras can return null when the activity is started without extras, hence the guard.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			uid = bundle.getInt("uid");
			siteFrom = bundle.getString("siteFrom");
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
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The two checks are separate ifs, so a view matching neither does nothing.
			if(v==back_button){
				finish();
			}
			if(v==button_sure){
				String account = edit_phonenum.getText().toString();
				String pw = edit_pw.getText().toString();
				// A space in either field rejects the input first; only then is an empty account
				// checked, and then Utils.isPw on the password, in that order. An empty password
				// is not rejected here and goes on to Utils.isPw.
				if (!account.contains(" ")&&!pw.contains(" ")) {
					if(account.equals("")){
						Toast.makeText(SanFangBindOldActivity.this, "账号不能为空",Toast.LENGTH_SHORT).show();
					}else if(Utils.isPw(pw)){
						Toast.makeText(SanFangBindOldActivity.this, "密码中不允许有中文字符",Toast.LENGTH_SHORT).show();
					}else{
						// uid becomes text by concatenation, so a missing extra is sent as "0".
						getBindByPost(account,pw,uid+"",siteFrom);
					}
				}else{
					Toast.makeText(SanFangBindOldActivity.this, "账号或密码中不能有中文字符",Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Adds the fixed sourcePort and product_line values to the form fields and posts
	 * asynchronously, so the method returns before any reply; all follow-up happens in the handler
	 * below.
	 */
	public void getBindByPost(String username,String password,String uid,String site){
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://listening.example/member/bind";
		
		RequestParams params = new RequestParams();
		
		params.put("name",username);
		params.put("password",password);
		params.put("uid",uid);
		params.put("site",site);
		params.put("sourcePort","android");
		params.put("product_line", "ielts-tingting");
		client.post(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.i("account","onSuccess/statusCode:"+statusCode);
				// Any status other than 200 that reaches onSuccess shows the network error dialog
				// instead of parsing the body.
				if(statusCode == 200){
					UserJsonParse user = new UserJsonParse(SanFangBindOldActivity.this);
					User result = user.parserBindName(new String(responseBody));
					if (null != result ) {
						// Only status 1 counts as success; a parsed user whose status is set but
						// not 1 falls through to the server's error list.
						if (null != result.getResultStatus() && result.getResultStatus().getStatus() == 1) {
							Toast.makeText(SanFangBindOldActivity.this, "登录成功", Toast.LENGTH_LONG).show();
							// Every field is stored before MainActivity is started, each through
							// its own getInstance call.
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putIntValue("passport_id", result.getPassport_id());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putIntValue("userid", result.getUserid());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putStringValue("username", result.getUsername());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putStringValue("password", result.getUserpassword());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putStringValue("phone", result.getPhoneNumber());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putStringValue("email", result.getEmail());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putStringValue("pic_url", result.getPic_url());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putStringValue("qq_id", result.getQq_id());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putStringValue("sina_id", result.getSina_id());
							SharedPreferencesUtil.getInstance(SanFangBindOldActivity.this).putStringValue("weixin_id", result.getWeixin_id());
							Intent in = new Intent(SanFangBindOldActivity.this,MainActivity.class);
							startActivity(in);
							finish();
							// LoginActivity.login is a static reference to the login screen;
							// finishing it removes that screen from the back stack, so Back from
							// MainActivity does not return to it.
							if(LoginActivity.login!=null){
								LoginActivity.login.finish();
							}
						} else {
							// Utils.GetErrorString turns the server's error codes into the single
							// message shown in the dialog.
							ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
							String str = Utils.GetErrorString(errorList);
							listenerSetting_Dialog(str);
						}
					} else {
						// When the parser yields no user, a generic failure message is shown
						// instead.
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
				// Transport failures are only logged here; this screen shows the user no dialog
				// for them.
				error.printStackTrace();
			}
		});
	}
	/**
	 * Builds a new untitled dialog from error_dialog, with str as its text and centered in the
	 * window. Tapping outside the dialog or its cancel label closes it.
	 */
	private void listenerSetting_Dialog(String str) {
		View view = View.inflate(SanFangBindOldActivity.this,R.layout.error_dialog, null);
		TextView tv_error_content = (TextView) view.findViewById(R.id.tv_error_content);
		tv_error_content.setText(str);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// toastDialog is assigned below before show(), so the field is set by the time
				// this click can fire.
				toastDialog.dismiss();
			}});
		toastDialog = new Dialog(SanFangBindOldActivity.this, R.style.choose_dialog);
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
	/**
	 * Posts a passport id. On a 200 reply that parses to a user, it stores the user through
	 * Utils.putLoginShareUtil, opens MainActivity and finishes this screen and any live guide and
	 * login screens. A null parse result leaves everything as is.
	 */
	public void getUserInfoByPost(String passport_id){
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://listening.example/member/getUserInfo";
		
		RequestParams params = new RequestParams();
		
		params.put("passport_id",passport_id);
		params.put("sourcePort","android");
		params.put("product_line", "ielts-tingting");
		client.post(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.i("account","onSuccess/statusCode:"+statusCode);
				if(statusCode == 200){
					UserJsonParse user = new UserJsonParse(SanFangBindOldActivity.this);
					User mUser = user.parserUserInfoByPassportIdsJson(new String(responseBody));
					if (null != mUser) {
						Utils.putLoginShareUtil(SanFangBindOldActivity.this,mUser);
						Intent in = new Intent(SanFangBindOldActivity.this,MainActivity.class);
						startActivity(in);
						finish();
						if(GuideActivity.guide_act!=null){
							GuideActivity.guide_act.finish();
						}
						if(LoginActivity.login!=null){
							LoginActivity.login.finish();
						}
					}
				}
				else {
					try {
						listenerSetting_Dialog("获取用户信息失败,请检查网络!");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.i("account","onFailure/statusCode:"+statusCode);
				error.printStackTrace();
			}
		});
	}
	/**
	 * Message 0 calls getUserInfoByPost with uid as text; all other message codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				getUserInfoByPost(uid+"");
				break;
			default:
				break;
			}
		}
	};
}
