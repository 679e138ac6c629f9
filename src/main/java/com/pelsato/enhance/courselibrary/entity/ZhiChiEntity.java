/*
 * Holds an external user's id, name, email and mobile as strings, set one by one, with no format
 * check.
 */
package com.pelsato.enhance.courselibrary.entity;

public class ZhiChiEntity {
	private String ex_uid;
	private String ex_name;
	private String ex_email;
	private String ex_mobile;

	public void setEx_uid(String ex_uid) {
		this.ex_uid = ex_uid;
	}

	public void setEx_name(String ex_name) {
		this.ex_name = ex_name;
	}

	public void setEx_email(String ex_email) {
		this.ex_email = ex_email;
	}

	public void setEx_mobile(String ex_mobile) {
		this.ex_mobile = ex_mobile;
	}
}
