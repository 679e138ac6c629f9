/*
 * A pair of strings, rstime and retime, kept and returned exactly as set, with no parsing or
 * ordering check between them.
 */
package com.pelsato.enhance.courselibrary.entity;

public class CoursePulicReplyTime {
	private String rstime;
	private String retime;

	public String getRstime() {
		return rstime;
	}

	public void setRstime(String rstime) {
		this.rstime = rstime;
	}

	public String getRetime() {
		return retime;
	}

	public void setRetime(String retime) {
		this.retime = retime;
	}
}
