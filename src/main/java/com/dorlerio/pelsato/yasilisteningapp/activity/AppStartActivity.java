package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.CorpusDBHelper;
import com.dorlerio.pelsato.yasilisteningapp.db.MyDBHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Launcher: registers the WeChat API, makes the app's storage and databases, then opens the home
 * screen when a user is logged in and the guide otherwise.
 */
public class AppStartActivity extends BaseActivity {
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static IWXAPI api;
	/** 1 while a WeChat bind (not a login) is running. */
	public static int WX_FLAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		new MyDBHelper(this).getWritableDatabase().close();
		new CorpusDBHelper(this).getWritableDatabase().close();
		if (SharedPreferencesUtil.getInstance(this).getIntValue("userid") != 0) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			startActivity(new Intent(this, GuideActivity.class));
		}
		finish();
	}
}
