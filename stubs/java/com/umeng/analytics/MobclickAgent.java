// Stand-in for Umeng analytics (com.umeng.analytics), which is not served here: there is no
// analytics service to report page time to, so these do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
