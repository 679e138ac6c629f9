// Stand-in for Umeng feedback's UserInfo (com.umeng.fb.model), which is not served here: the user's
// contact entries (e.g. "plain", "Email").
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

	private Map<String, String> contact = new HashMap<String, String>();

	public Map<String, String> getContact() {
		return contact;
	}

	public void setContact(Map<String, String> contact) {
		this.contact = contact;
	}
}
