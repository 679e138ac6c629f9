package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态. Each check looks at the active network only.
 */
public class NetWorkHelper {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/** True when any network is connected. */
	public static boolean isConnect(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** True when the connected network is Wi-Fi. */
	public static boolean isWifi(Context context) {
		return isConnect(context) && activeInfo(context).getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** True when the connected network is mobile data. */
	public static boolean isMobile(Context context) {
		return isConnect(context) && activeInfo(context).getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
