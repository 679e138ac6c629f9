package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseActivity;

/**
 * 新浪授权登录. Weibo sign-in can't be had here: the screen says that no Weibo app is present and
 * closes.
 */
public class SinaAuthorizeActivity extends BaseActivity {
	public static Activity sina_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sina_activity = this;
		Toast.makeText(this, "请您先安装新浪微博客户端!", Toast.LENGTH_SHORT).show();
		finish();
	}
}
