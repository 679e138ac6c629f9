package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class CheckUtil {

	/**
	 * 检测网络是否可用
	 * 
	 * @param mContext
	 * @return
	 */

	public static Boolean checkNetWork(Context mContext) {
		// The result is true only when there is an active network and background data is allowed.
		Boolean flag = false;

		ConnectivityManager mConnectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		TelephonyManager mTelephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info != null && mConnectivity.getBackgroundDataSetting()) {
			int netType = info.getType();

			// Wi-Fi counts whenever it is connected.
			if (netType == ConnectivityManager.TYPE_WIFI) {
				flag = info.isConnected();
			} else if (netType == ConnectivityManager.TYPE_MOBILE
					&& !mTelephony.isNetworkRoaming()) {
				// Mobile data counts on any subtype, but only when not roaming. Any other
				// network type returns false.
				flag = info.isConnected();
			} else {
				flag = false;
			}
		}

		return flag;
	}

}
