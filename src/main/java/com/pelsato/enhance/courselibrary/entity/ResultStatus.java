/*
 * Holds one int status code, which is 0 until setStatus is called.
 */
package com.pelsato.enhance.courselibrary.entity;

public class ResultStatus {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
