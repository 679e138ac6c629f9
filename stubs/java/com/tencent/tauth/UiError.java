package com.tencent.tauth;

/** Stand-in for the QQ open SDK's error report: the app reads errorDetail. */
public class UiError {
	public String errorDetail;

	public UiError(String errorDetail) {
		this.errorDetail = errorDetail;
	}
}
