/*
 * Account-settings screen that shows the user's name, phone, e-mail, head image and which QQ,
 * Weibo and WeChat accounts are bound, and lets the user change any of them. When online, onCreate
 * loads the profile from the server; offline, it fills the labels from SharedPreferences. Binding
 * starts an SDK login and then posts the returned open id to the binding endpoint, while unbinding
 * goes through a confirm dialog to a separate endpoint. Server replies are written back with
 * Utils.putLoginShareUtil and redrawn into the same labels, and mUser holds the profile that the
 * click handlers read. A new head image is scaled to 300x300, saved under Configs.local_path and
 * uploaded on a worker thread.
 */
package com.dorlerio.pelsato.yasilisteningapp.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.account.BindPhoneOrEmailAct;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.account.modifyPasswordActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.json.UserJsonParse;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.BitmapUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class AccountActivity extends BaseActivity {
	/**
	 * Multipart endpoint that onActivityResult passes to uploadHead; the other endpoints are local
	 * strings inside their request methods.
	 */
	public static String url = "https://passport.listening-app.example/passport/modifyicon";
	/**
	 * One file name serves as the camera output target and as the name of the saved scaled image,
	 * both under Configs.local_path.
	 */
	private static String headName = "head.png";
	private static int headWidth = 300;
	private static int headHeight = 300;
	/**
	 * DialogPhotoAdvisory passes 100 to openCamera and 200 to openPhotosNormal, and
	 * onActivityResult's cases 100 and 200 handle those same two flows.
	 */
	public static int ALBUM_REQUEST_CODE = 100;
	public static int PHOTOGRAPH_REQUEST_CODE = 200;
	private ImageButton back_button;
	private TextView textview_title;
	private RelativeLayout rl_change_password, rl_0, rl_4, rl_5, rl_6, rl_7, rl_8;
	private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
	private ImageView iv_head_0;
	Dialog dialog;
	Dialog headDialog;
	/**
	 * Static so that the static initOpenidAndToken can reach it; each onCreate replaces it with a
	 * new instance.
	 */
	static Tencent mTencent = null;
	/**
	 * Read only in qq_login; both assignments in this class set it to false.
	 */
	private static boolean isServerSideLogin = false;
	private Uri uri;
	private Bitmap bitmap;
	/**
	 * Camera output file, set just before openCamera and read by case 100 when the camera returns.
	 */
	private File file;
	BroadcastReceiver mReceiver;
	Dialog toastDialog;
	/**
	 * Set to 1 for phone or 2 for e-mail before BindPhoneOrEmailAct starts; the fresh_bind
	 * receiver uses it to pick which label to refresh.
	 */
	int bind_type;
	String qq_sina_url = "";
	private DialogPhotoAdvisory mDialogPhotoAdvisory;
	
	AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private AuthListener mLoginListener = new AuthListener();
	/**
	 * Provider tag sent with the last binding request, "qq" or "sinaweibo" in the code here.
	 */
	String site = "";
	/**
	 * Null until a profile request assigns it; the rl_4, rl_5 and rl_6 handlers and both SDK
	 * listeners call its getters without a null check, so a profile must have loaded first.
	 */
	User mUser = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_main);
		// The Weibo auth info and SSO handler are built once per creation; rl_4 starts web
		// authorisation through mSsoHandler.
		mAuthInfo = new AuthInfo(AccountActivity.this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html", "all");
		mSsoHandler = new SsoHandler(AccountActivity.this, mAuthInfo);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AccountActivity.this);
		textview_title = (TextView) findViewById(R.id.textview_title);
		back_button = (ImageButton) findViewById(R.id.back_button);
		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_0 = (RelativeLayout) findViewById(R.id.rl_0);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
		rl_5 = (RelativeLayout) findViewById(R.id.rl_5);
		rl_6 = (RelativeLayout) findViewById(R.id.rl_6);
		rl_7 = (RelativeLayout) findViewById(R.id.rl_7);
		rl_8 = (RelativeLayout) findViewById(R.id.rl_8);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		tv_6 = (TextView) findViewById(R.id.tv_6);
		iv_head_0 = (ImageView) findViewById(R.id.iv_head_0);
		// Online, every label is filled asynchronously by getUserInfoByPost. Offline, the cached
		// preference values are used and the password row is always shown.
		if (Utils.isConnect(this)) {
			// The int passport id is turned into text by concatenation, so a missing id (default
			// 0) is sent as "0".
			getUserInfoByPost(""+ SharedPreferencesUtil.getInstance(this).getInt("passport_id", 0));
		} else {
			tv_1.setText(SharedPreferencesUtil.getInstance(this).getString(
					"username", ""));
			rl_change_password.setVisibility(View.VISIBLE);
			// An empty cached phone shows the "未绑定" text; any other value, including "null", is
			// shown as the number.
			if (SharedPreferencesUtil.getInstance(this).getString("phone", "")
					.equals("")) {
				tv_2.setText("未绑定");
			} else {
				tv_2.setText(SharedPreferencesUtil.getInstance(this).getString("phone", ""));
			}

			// For the three third-party ids, both an empty string and the literal text "null"
			// count as unbound.
			if ("".equals(SharedPreferencesUtil.getInstance(this).getString("sina_id", ""))
					|| SharedPreferencesUtil.getInstance(this).getString("sina_id",
							"").equals("null")) {
				tv_4.setText("点击绑定");
			} else {
				tv_4.setText("已绑定");
			}
			if ("".equals(SharedPreferencesUtil.getInstance(this).getString(
					"weixin_id", ""))
					|| SharedPreferencesUtil.getInstance(this).getString(
							"weixin_id", "").equals("null")) {
				tv_5.setText("点击绑定");
			} else {
				tv_5.setText("已绑定");
			}

			if ("".equals(SharedPreferencesUtil.getInstance(this).getString(
					"qq_id", ""))
					|| SharedPreferencesUtil.getInstance(this).getString(
							"qq_id", "").equals("null")) {
				tv_6.setText("点击绑定");
			} else {
				tv_6.setText("已绑定");
			}
		}
		textview_title.setText("账号设置");
		back_button.setOnClickListener(viewClickListener);
		rl_change_password.setOnClickListener(viewClickListener);
		rl_0.setOnClickListener(viewClickListener);
		rl_4.setOnClickListener(viewClickListener);
		rl_5.setOnClickListener(viewClickListener);
		rl_6.setOnClickListener(viewClickListener);
		rl_7.setOnClickListener(viewClickListener);
		rl_8.setOnClickListener(viewClickListener);
		tv_2.setOnClickListener(viewClickListener);
		tv_3.setOnClickListener(viewClickListener);
		// Refreshes the phone label (bind_type 1) or the e-mail label (any other value) from
		// preferences. The label is chosen by the last bind_type, not by the broadcast's content.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (bind_type == 1) {
					tv_2.setText(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("phone", ""));
				} else {
					tv_3.setText(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("email", ""));
				}
			}
		};
		
		IntentFilter intentFilter = new IntentFilter("fresh_bind");
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. onDestroy unregisters the
		// receiver, so it lives only as long as this activity.
		registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		
	    // Shows the head image from the cached pic_url. The photo dialog is built here so that
	    // tapping rl_0 can show it.
	    Utils.showHttpImage(SharedPreferencesUtil.getInstance(this).getString("pic_url", ""), iv_head_0);
	    mDialogPhotoAdvisory =new DialogPhotoAdvisory(this);
	}
	
	// QQ login used for binding the QQ account
	public void qq_login() {
		// With no valid session, this starts an interactive login that reports to loginListener.
		// With a valid session and isServerSideLogin false, it only logs out, so a second tap is
		// needed to log in.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
			Log.d("ssss", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			if (isServerSideLogin) {
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				isServerSideLogin = false;
				Log.d("ssss", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
			} else {
				mTencent.logout(this);
			}
		}
	}
	
	/**
	 * doComplete runs after BaseUiListener.onComplete has already shown progress and sent the
	 * binding request. It copies the token, expiry and open id into mTencent.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("ssss", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);

		}
	};
	
	/**
	 * Shared QQ callback: a non-empty JSON reply triggers a binding request with site "qq" and an
	 * empty unionid. Errors and cancellation are only logged.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null reply or an empty JSON object ends the flow with no request. Any reply that
			// is not a JSONObject would fail the cast below.
			if (null == response) {
				Log.i("ssss", "返回为空");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Log.i("ssss", "返回为空");
				return;
			}
			Log.i("ssss", "登录成功" + response.toString());
			
			// getBindingByPost shows the same progress dialog again and dismisses it in its
			// callbacks.
			progress.showProgress();
			site = "qq";
			Log.i("ssss", "mTencent.getOpenId()" + mTencent.getOpenId());
			getBindingByPost(""+mUser.getPassport_id(), mTencent.getOpenId(), site, 
					"");
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Log.i("ssss", "onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			Log.i("ssss", "onCancel: ");
		}
	}
	
	/**
	 * All three keys must be present and non-empty. A missing key throws JSONException, which is
	 * swallowed, leaving mTencent's token and open id as they were.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * One listener for every clickable view. Each branch compares the view by identity, so a click
	 * matches at most one branch.
	 */
	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back_button) {
				finish();
			}
			if (v == rl_change_password) {
				if (Utils.isConnect(AccountActivity.this)) {
					Intent in = new Intent(AccountActivity.this,
							modifyPasswordActivity.class);
					startActivity(in);
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Opens the bottom sheet that offers the gallery (code 200) or the camera (code 100).
			if (v == rl_0) {
				mDialogPhotoAdvisory.show();
			}
			if (v == rl_4) {
				if (Utils.isConnect(AccountActivity.this)) {
					// An unbound Weibo account starts web authorisation, reported to a fresh
					// AuthListener. A bound one opens the unbind dialog only when
					// judgmentIsCanBind allows it; otherwise the tap does nothing. The open id
					// sent comes from preferences, not from mUser.
					if ("".equals(mUser.getSina_id()) || mUser.getSina_id().equals("null")) {
						mSsoHandler.authorizeWeb(new AuthListener());
					} else {
						if(judgmentIsCanBind()){
							quitBindingDialog(""+SharedPreferencesUtil.getInstance(AccountActivity.this).getInt("passport_id", 0), 
									""+SharedPreferencesUtil.getInstance(AccountActivity.this).getString("sina_id", ""), "sinaweibo");
						}
					}
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			if (v == rl_5) {
				if (Utils.isConnect(AccountActivity.this)) {
					// WeChat binding sets the shared static WX_FLAG to 1 before sending a
					// snsapi_userinfo auth request; no listener in this class receives the reply.
					if ("".equals(mUser.getWeixin_id()) || mUser.getWeixin_id().equals("null")) {
						if (AppStartActivity.api.isWXAppInstalled()) {
									AppStartActivity.WX_FLAG = 1;
									SendAuth.Req req = new SendAuth.Req();
									req.scope = "snsapi_userinfo";
									req.state = "wechat_sdk_demo_test";
									AppStartActivity.api.sendReq(req);
								} else {
									Toast.makeText(AccountActivity.this,
											"请您先安装微信客户端!", Toast.LENGTH_SHORT).show();
						}
					} else {
						if(judgmentIsCanBind()){
							quitBindingDialog(""+SharedPreferencesUtil.getInstance(AccountActivity.this).getInt("passport_id", 0), 
									""+SharedPreferencesUtil.getInstance(AccountActivity.this).getString("weixin_id", ""), "weixin");
						}
					}
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			if (v == rl_6) {
				if (Utils.isConnect(AccountActivity.this)) {
					// QQ follows the same pattern as Weibo: unbound goes to qq_login, bound goes
					// to the guarded unbind dialog.
					if ("".equals(mUser.getQq_id()) || mUser.getQq_id().equals("null")) {
						qq_login();
					} else {
						if(judgmentIsCanBind()){
							quitBindingDialog(""+SharedPreferencesUtil.getInstance(AccountActivity.this).getInt("passport_id", 0), 
									""+SharedPreferencesUtil.getInstance(AccountActivity.this).getString("qq_id", ""), "qq");
						}
					}
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			if (v == rl_7) {
				quitDialog();
			}
			if (v == rl_8) {
				headImageDialog();
			}
			// Opens the phone-binding screen whenever online, whatever the label shows, passing
			// the stored userid and bind_type 1.
			if (v == tv_2) {
				if (Utils.isConnect(AccountActivity.this)) {
					bind_type = 1;
					Intent in = new Intent(AccountActivity.this,
							BindPhoneOrEmailAct.class);
					in.putExtra("uid", 
							SharedPreferencesUtil.getInstance(AccountActivity.this).getIntValue("userid"));
					in.putExtra("bind_type", bind_type);
					startActivity(in);
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Opens the e-mail-binding screen only while the label still reads "未绑定". Otherwise
			// the label is disabled, so later taps on it are ignored for this activity's lifetime.
			if (v == tv_3) {
				if(tv_3.getText().equals("未绑定")){
					bind_type = 2;
					Intent in = new Intent(AccountActivity.this,
							BindPhoneOrEmailAct.class);
					in.putExtra("uid", 
							SharedPreferencesUtil.getInstance(AccountActivity.this).getIntValue("userid"));
					in.putExtra("bind_type", bind_type);
					startActivity(in);
				}else{
					tv_3.setEnabled(false);
				}
			}
		}
	};

	/**
	 * Weibo callback: only a parsed token with a valid session leads to a binding request. The
	 * token's uid is sent as the open id, with an empty unionid.
	 */
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken != null && accessToken.isSessionValid()) {
				
				progress.showProgress();
				Log.i("ssss", "sinaopenid:" + accessToken.getUid());
				site = "sinaweibo";
				getBindingByPost(""+mUser.getPassport_id(), accessToken.getUid(), site, 
						"");
			}

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(AccountActivity.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(AccountActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * MyDialogView reports the user's answer through its cancel listener and choose(). On confirm,
	 * this finishes the main and settings activities held in static fields and this one, opens
	 * LoginActivity, then calls Utils.quitLoginShareUtil.
	 */
	private void quitDialog() {
		final MyDialogView mydialog = new MyDialogView(AccountActivity.this,
				"确定退出登录？", "");
		mydialog.show();
		mydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				if (mydialog.choose()) {
					mydialog.dismiss();
					if (MainActivity.main_act != null) {
						MainActivity.main_act.finish();
					}
					if (SettingActivity.setting_act != null) {
						SettingActivity.setting_act.finish();
					}
					AccountActivity.this.finish();
					Intent in = new Intent(AccountActivity.this, LoginActivity.class);
					startActivity(in);
					Utils.quitLoginShareUtil(AccountActivity.this);
				} else {
					mydialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * The site tag picks the prompt text; any other tag keeps the layout's default text. The
	 * confirm button sends the unbind request and then closes the dialog.
	 */
	private void quitBindingDialog(final String passport_id, final String open_id, final String site) {
		View view = View.inflate(this, R.layout.quit_dialog, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setTextColor(getResources().getColor(R.color.color_c1));
		if ("qq".equals(site)) {
			tv_content.setText("取消对qq的绑定");
		} else if ("sinaweibo".equals(site)) {
			tv_content.setText("取消对新浪微博的绑定");
		} else if ("weixin".equals(site)) {
			tv_content.setText("取消对微信的绑定");
		}
		
		TextView tv_quit = (TextView) view.findViewById(R.id.tv_quit);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		tv_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getUnBindingByPost(passport_id, open_id, site);
				// The buttons dismiss whatever the dialog field holds when tapped; each call to
				// this method replaces that field with the new dialog built below.
				dialog.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(AccountActivity.this, R.style.choose_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		dialog.show();

	}

	/**
	 * Bottom dialog that starts the camera with request code 1 or the gallery with request code 2,
	 * separate from the 100/200 codes used by DialogPhotoAdvisory.
	 */
	private void headImageDialog() {
		View view = View.inflate(this, R.layout.head_dialog, null);
		TextView tv_head_camera = (TextView) view
				.findViewById(R.id.tv_head_camera);
		TextView tv_head_photo = (TextView) view
				.findViewById(R.id.tv_head_photo);

		tv_head_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 1);
				headDialog.dismiss();
			}
		});

		tv_head_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 2);
				headDialog.dismiss();
			}
		});
		headDialog = new Dialog(this, R.style.choose_dialog);
		headDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		headDialog.setContentView(view);
		headDialog.setCanceledOnTouchOutside(true);
		Window window = headDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		headDialog.show();

	}

	/**
	 * The argument is used as the request code; DialogPhotoAdvisory passes 200 here.
	 */
	private void openPhotosNormal(int resultCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, resultCode);
	}

	/**
	 * With EXTRA_OUTPUT set, the full-size photo is written to photoFile, and case 100 reads it
	 * back through the file field.
	 */
	public void openCamera(int requestCode, File photoFile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// the camera writes the photo into photoFile
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code selects where the picture comes from. Both paths scale to headWidth by
		// headHeight, 300 by 300, through BitmapUtils.convertImageSize.
		switch (requestCode) {
		case 100: // 从相机获取
			if (file != null) {
				uri = Uri.fromFile(file);
				bitmap = BitmapUtils.convertImageSize(uri.getPath(), headWidth,
						headHeight);
			}
			break;
		case 200: // 从相册获取
			// Turns the picked content Uri into a file path through the MediaStore DATA column,
			// using the first row of the query, and scales the image from that path.
			if (data != null) {
				this.getContentResolver();
				uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				bitmap = BitmapUtils.convertImageSize(path, headWidth, headHeight);
			}
			break;

		default:
			break;
		}
		
		// The bitmap field keeps its value between results. On a successful save, the upload runs
		// on a new thread because uploadHead blocks on the network.
		if (bitmap !=null){
		boolean success = BitmapUtils.savePhotoToSDCard(bitmap,
				Configs.local_path, headName);
		if (success) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					File file = new File(Configs.local_path + "/"
							+ headName);
					// Uploads the saved file and parses the reply. Only status 1 updates pic_url
					// and the head image, on the UI thread. The local mUser here shadows the
					// field, so the activity's profile is not replaced.
					if (file.exists()) {

						String uploadHead = uploadHead(
								url,
								file,
								String.valueOf(SharedPreferencesUtil.getInstance(AccountActivity.this).getIntValue("passport_id")));
						
						try {
							UserJsonParse user = new UserJsonParse(AccountActivity.this);
							final User mUser = user.parsermodifyicon(uploadHead);
							if (mUser != null) {
								if (mUser.getResultStatus().getStatus() == 1) {
									runOnUiThread(new Runnable() {
										public void run() {
											SharedPreferencesUtil.getInstance(AccountActivity.this).putStringValue("pic_url", 
		    										mUser.getPic_url());
											Utils.showHttpImage(mUser.getPic_url(), iv_head_0);
											
										}
									});
								}
							}
							// The saved head file is deleted once the reply is parsed, whatever
							// the status; an exception during parsing skips the deletion.
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
		}
	}

	/**
	 * Blocking multipart POST carrying passport_id and the image as "icon". For a 200 reply it
	 * returns the body's lines joined without line breaks. Any other status or an IOException
	 * returns an empty string.
	 */
	public String uploadHead(String url, File file,String passport_id) {
		String result = "";
		try {
			HttpPost post = new HttpPost(url);
			HttpClient client = new DefaultHttpClient();
			com.lidroid.xutils.http.client.multipart.MultipartEntity entity = new com.lidroid.xutils.http.client.multipart.MultipartEntity();
			entity.addPart("passport_id",
					new com.lidroid.xutils.http.client.multipart.content.StringBody(
							passport_id));
			// file参数
			FileBody fileBody = new FileBody(file);

			if (fileBody != null) {
				entity.addPart("icon",
						new com.lidroid.xutils.http.client.multipart.content.FileBody(
								file));
			}
			post.setEntity(entity);
			HttpResponse httpResponse = client.execute(post);
			int stateCode = httpResponse.getStatusLine().getStatusCode();
			StringBuffer sb = new StringBuffer();
			if (stateCode == 200) {
				HttpEntity Re_entity = httpResponse.getEntity();
				if (Re_entity != null) {
					InputStream is = Re_entity.getContent();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					String tempLine;
					while ((tempLine = br.readLine()) != null) {
						sb.append(tempLine);
					}
				}
			}
			// Aborting the request after the body has been read releases the connection.
			post.abort();
			result = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * One progress dialog is shared by the three request methods and the SDK callbacks. Each
	 * request shows it, and both its success and failure callbacks dismiss it.
	 */
	AlertProgressDialog progress = new AlertProgressDialog(this);
	
	/**
	 * Asynchronous profile fetch. A result whose status is 1 is stored through putLoginShareUtil
	 * and redrawn into every label; any other parsed result only produces a toast.
	 */
	public void getUserInfoByPost(String passport_id) {
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		String url = "https://api.listening-app.example/member/getUserInfo";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("passport_id", passport_id);
		params.put("sourcePort", "android");
		params.put("product_line", "ielts-tingting");
		progress.showProgress();
		client.post(url, params,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							byte[] responseBody) {
						Log.i("account", "onSuccess/statusCode:" + statusCode);
						progress.dismissProgress();
						if (statusCode == 200) {
							UserJsonParse user = new UserJsonParse(AccountActivity.this);
							User result = user
									.parserUserInfoByPassportIdsJson(new String(
											responseBody));
							// mUser is assigned before the status check, so a null or failed
							// result also replaces the profile the click handlers read.
							mUser = result;
							if (result != null && "1".equals(""+result.getResultStatus().getStatus()) ) {
								Utils.putLoginShareUtil(AccountActivity.this, result);
								
								if ("".equals(result.getSina_id()) || result.getSina_id().equals("null")) {
									tv_4.setText("点击绑定");
								} else {
									tv_4.setText("已绑定");
								}
								if ("".equals(result.getWeixin_id()) || result.getWeixin_id().equals("null")) {
									tv_5.setText("点击绑定");
								} else {
									tv_5.setText("已绑定");
								}
								if ("".equals(result.getQq_id()) || result.getQq_id().equals("null")) {
									tv_6.setText("点击绑定");
								} else {
									tv_6.setText("已绑定");
								}
								// The username comes from preferences, which putLoginShareUtil has
								// just written.
								tv_1.setText(SharedPreferencesUtil.getInstance(
										AccountActivity.this).getString("username", ""));
								// An empty or "null" phone shows "点击绑定" in color_c12; otherwise
								// the number is shown in color_c15.
								if (result.getPhoneNumber().equals("")
										|| result.getPhoneNumber().equals(
												"null")) {
									tv_2.setText("点击绑定");
									tv_2.setTextColor(getResources().getColor(
											R.color.color_c12));
								} else {
									tv_2.setTextColor(getResources().getColor(
											R.color.color_c15));
									tv_2.setText(""
											+ result.getPhoneNumber());
								}
								// An empty or "null" e-mail leaves tv_3's text unchanged, and the
								// tv_3 click branch depends on that text.
								if (!result.getEmail().equals("") && !result.getEmail().equals("null")) {
									tv_3.setText(result.getEmail());
								}
								// The password row is hidden only when neither a phone nor an
								// e-mail is bound. For example, phone "null" with e-mail "" gives
								// GONE, while either one set gives VISIBLE.
								if ((result.getPhoneNumber().equals("") || result.getPhoneNumber()
												.equals("null")) 
										&& (result
										.getEmail().equals("")|| result
										.getEmail().equals("null"))) {
									rl_change_password
											.setVisibility(View.GONE);
								} else {
									rl_change_password
											.setVisibility(View.VISIBLE);
								}
								// Once a profile is confirmed, the guide and login screens still
								// held in static fields are finished.
								if (GuideActivity.guide_act != null) {
									GuideActivity.guide_act.finish();
								}
								if (LoginActivity.login != null) {
									LoginActivity.login.finish();
								}
							} else {
								Toast.makeText(AccountActivity.this, 
										"获取信息失败", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							try {
								Toast.makeText(AccountActivity.this,
										"获取用户信息失败,请检查网络!", Toast.LENGTH_SHORT)
										.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode,
							org.apache.http.Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("account", "onFailure/statusCode:" + statusCode);
						progress.dismissProgress();

						error.printStackTrace();
					}

				});
	}

	/**
	 * Asynchronous unbind. Any non-null parsed result is stored and redrawn without checking its
	 * status; a null result only produces a toast, though it still replaces mUser.
	 */
	public void getUnBindingByPost(String passport_id, String open_id, String site) {
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		String url = "https://api.listening-app.example/member/unbinding";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("passport_id", passport_id);
		params.put("openid", open_id);
		params.put("site", site);
		params.put("sourcePort", "android");
		params.put("product_line", "ielts-tingting");
		progress.showProgress();
		client.post(url, params,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							byte[] responseBody) {
						Log.i("account", "onSuccess/statusCode:" + statusCode);
						progress.dismissProgress();
						if (statusCode == 200) {
							UserJsonParse user = new UserJsonParse(AccountActivity.this);
							User result = user
									.parserunBindingTaskJson(new String(
											responseBody));
							mUser = result;
							if (result != null) {
								Utils.putLoginShareUtil(AccountActivity.this, result);
								if ("".equals(result.getSina_id()) || result.getSina_id().equals("null")) {
									tv_4.setText("点击绑定");
								} else {
									tv_4.setText("已绑定");
								}
								if ("".equals(result.getWeixin_id()) || result.getWeixin_id().equals("null")) {
									tv_5.setText("点击绑定");
								} else {
									tv_5.setText("已绑定");
								}
								if ("".equals(result.getQq_id()) || result.getQq_id().equals("null")) {
									tv_6.setText("点击绑定");
								} else {
									tv_6.setText("已绑定");
								}
								tv_1.setText(SharedPreferencesUtil.getInstance(
										AccountActivity.this).getString("username", ""));
								if (result.getPhoneNumber().equals("")
										|| result.getPhoneNumber().equals(
												"null")) {
									tv_2.setText("点击绑定");
									tv_2.setTextColor(getResources().getColor(
											R.color.color_c12));
								} else {
									tv_2.setTextColor(getResources().getColor(
											R.color.color_c15));
									tv_2.setText(""
											+ result.getPhoneNumber());
								}
								if ((result.getPhoneNumber().equals("") || result.getPhoneNumber()
												.equals("null")) 
										&& (result
										.getEmail().equals("")|| result
										.getEmail().equals("null"))) {
									rl_change_password
											.setVisibility(View.GONE);
								} else {
									rl_change_password
											.setVisibility(View.VISIBLE);
								}
								if (GuideActivity.guide_act != null) {
									GuideActivity.guide_act.finish();
								}
								if (LoginActivity.login != null) {
									LoginActivity.login.finish();
								}
							} else {
								Toast.makeText(AccountActivity.this, 
										"解绑失败", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							try {
								Toast.makeText(AccountActivity.this,
										"解绑失败,请检查网络!", Toast.LENGTH_SHORT)
										.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode,
							org.apache.http.Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("account", "onFailure/statusCode:" + statusCode);
						progress.dismissProgress();

						error.printStackTrace();
					}

				});
	}

	/**
	 * Asynchronous bind. Status 1 stores the result and refreshes the third-party and phone
	 * labels; status 0 shows the server's error list. Unlike the other two callbacks, this one
	 * leaves mUser, tv_1 and the password row unchanged.
	 */
	public void getBindingByPost(String passport_id, String open_id, String site, String unionid) {
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		String url = "https://api.listening-app.example/member/addbinding";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("passport_id", passport_id);
		params.put("openid", open_id);
		params.put("site", site);
		params.put("unionid", unionid);
		params.put("sourcePort", "android");
		params.put("product_line", "ielts-tingting");
		progress.showProgress();
		client.post(url, params,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							byte[] responseBody) {
						Log.i("account", "onSuccess/statusCode:" + statusCode);
						progress.dismissProgress();
						if (statusCode == 200) {
							UserJsonParse user = new UserJsonParse(AccountActivity.this);
							User result = user
									.parserunBindingTaskJson(new String(
											responseBody));
							if (result != null) {
								if (result.getResultStatus().getStatus() == 1) {
									Utils.putLoginShareUtil(AccountActivity.this, result);
									if ("".equals(result.getSina_id()) || result.getSina_id().equals("null")) {
										tv_4.setText("点击绑定");
									} else {
										tv_4.setText("已绑定");
									}
									if ("".equals(result.getWeixin_id()) || result.getWeixin_id().equals("null")) {
										tv_5.setText("点击绑定");
									} else {
										tv_5.setText("已绑定");
									}
									if ("".equals(result.getQq_id()) || result.getQq_id().equals("null")) {
										tv_6.setText("点击绑定");
									} else {
										tv_6.setText("已绑定");
									}
									if (result.getPhoneNumber().equals("")
											|| result.getPhoneNumber().equals(
													"null")) {
										tv_2.setText("点击绑定");
										tv_2.setTextColor(getResources().getColor(
												R.color.color_c12));
									} else {
										tv_2.setTextColor(getResources().getColor(
												R.color.color_c15));
										tv_2.setText(""
												+ result.getPhoneNumber());
									}
									if (GuideActivity.guide_act != null) {
										GuideActivity.guide_act.finish();
									}
									if (LoginActivity.login != null) {
										LoginActivity.login.finish();
									}
								} else if ((result != null)
										&& (result.getResultStatus().getStatus() == 0)) {

									// Utils.GetErrorString turns the numeric error codes into the
									// text shown in the error dialog.
									ArrayList<Integer> errorList = result
											.getResultStatus().getErrorList();
									String str = Utils.GetErrorString(errorList);
									listenerSetting_Dialog(str);
								}
							
							}
						} else {
							try {
								Toast.makeText(AccountActivity.this,
										"解绑失败,请检查网络!", Toast.LENGTH_SHORT)
										.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode,
							org.apache.http.Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("account", "onFailure/statusCode:" + statusCode);
						progress.dismissProgress();

						error.printStackTrace();
					}

				});
	}

	/**
	 * Centered error dialog with one close button. The toastDialog field always holds the latest
	 * dialog, and the close button dismisses that one.
	 */
	private void listenerSetting_Dialog(String str) {
		View view = View.inflate(this, R.layout.error_dialog, null);
		TextView tv_error_content = (TextView) view
				.findViewById(R.id.tv_error_content);
		tv_error_content.setText(str);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toastDialog.dismiss();
			}
		});
		toastDialog = new Dialog(this, R.style.choose_dialog);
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

	@Override
	protected void onDestroy() {
		// 注销广播
		if (mReceiver != null) {
			// Setting mReceiver to null after unregistering prevents a second unregister on the
			// same object.
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
	
	// unbinding is allowed while a phone, an e-mail or at least two third-party accounts are bound
	public boolean judgmentIsCanBind() {
		return !"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("phone", ""))
				|| !"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("email", ""))
				|| "".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("email", ""))
				&& "".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("phone", ""))
				&& (!"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("qq_id", ""))
						&& (!"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("sina_id", ""))
								|| !"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("weixin_id", "")))
						|| !"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("sina_id", ""))
						&& (!"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("qq_id", ""))
								|| !"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("weixin_id", "")))
						|| !"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("weixin_id", ""))
						&& (!"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("sina_id", ""))
								|| !"".equals(SharedPreferencesUtil.getInstance(AccountActivity.this).getString("qq_id", ""))));
	}
	
	/**
	 * Bottom dialog for choosing the head image from the album or the camera.
	 */
	class DialogPhotoAdvisory extends Dialog {
		/**
		 * Full-width bottom sheet. onCreate runs on its first show, and initView wires the album
		 * and camera rows there.
		 */
		private Context mContext = null;

		public DialogPhotoAdvisory(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.fragment3_popup_window);
			getWindow().setWindowAnimations(R.style.dialogWindowAnim);
			getWindow().setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			this.getWindow().setAttributes(lp);
			initView();
		}

		private void initView() {
			findViewById(R.id.ll_album).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							openPhotosNormal(PHOTOGRAPH_REQUEST_CODE);
							mDialogPhotoAdvisory.dismiss();
						}
					});
			findViewById(R.id.ll_photograph).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// The file field must be set before the camera starts, because
							// onActivityResult case 100 reads it when the camera returns.
							file = new File(Configs.local_path 
									+ "/" + headName);
							openCamera(ALBUM_REQUEST_CODE, file);
							mDialogPhotoAdvisory.dismiss();
						}
					});
		}
	}
}
