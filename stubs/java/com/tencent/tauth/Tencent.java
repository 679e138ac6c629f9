package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the QQ open SDK's entry point (the sign-in service can't be had here): only the
 * members the app calls. No QQ app is present on this machine, so login says so through the
 * listener's onError and no session is ever opened by it.
 */
public class Tencent {
	private String openId;
	private String accessToken;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError("本机没有安装QQ，无法授权"));
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
	}

	public String getOpenId() {
		return openId;
	}

	public void setAccessToken(String token, String expires) {
		accessToken = token;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
