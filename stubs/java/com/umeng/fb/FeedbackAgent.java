// Stand-in for Umeng feedback's FeedbackAgent (com.umeng.fb), which is not served here: the user's
// contact and replies are kept in the SharedPreferences file "umeng_fb" (contact entries as
// contact_<key>). There is no feedback service to send them to, so sync() does nothing.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.Map;

public class FeedbackAgent {

	private SharedPreferences sp;

	public FeedbackAgent(Context context) {
		sp = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
	}

	public UserInfo getUserInfo() {
		UserInfo info = new UserInfo();
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			if (entry.getKey().startsWith("contact_")) {
				info.getContact().put(entry.getKey().substring(8), (String) entry.getValue());
			}
		}
		return info;
	}

	public void setUserInfo(UserInfo info) {
		SharedPreferences.Editor editor = sp.edit();
		for (Map.Entry<String, String> entry : info.getContact().entrySet()) {
			editor.putString("contact_" + entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	public Conversation getDefaultConversation() {
		return new Conversation(sp);
	}

	public void sync() {
	}
}
