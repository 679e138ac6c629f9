// Stand-in for Umeng feedback's Conversation (com.umeng.fb.model), which is not served here: the
// user's replies are kept in order in the agent's SharedPreferences file as reply_0, reply_1, ...
package com.umeng.fb.model;

import android.content.SharedPreferences;

public class Conversation {

	private SharedPreferences sp;

	public Conversation(SharedPreferences sp) {
		this.sp = sp;
	}

	public void addUserReply(String reply) {
		int count = sp.getInt("reply_count", 0);
		sp.edit().putString("reply_" + count, reply).putInt("reply_count", count + 1).commit();
	}
}
