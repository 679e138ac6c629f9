// Stand-in for Umeng push (com.umeng.message), which is not served here: there is no push service
// to register the app start with, so onAppStart does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void onAppStart() {
	}
}
