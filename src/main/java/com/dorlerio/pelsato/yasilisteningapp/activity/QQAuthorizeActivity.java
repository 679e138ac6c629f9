package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;

/**
 * QQ 授权登录. QQ sign-in can't be had here: the screen says that no QQ app is present and closes.
 */
public class QQAuthorizeActivity extends BaseActivity {
	public static Activity qq_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qq_activity = this;
		Toast.makeText(this, "请您先安装QQ客户端!", Toast.LENGTH_SHORT).show();
		finish();
	}
}
