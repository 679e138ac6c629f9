package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;

/** Stand-in for xUtils' text part: Apache httpmime's. */
public class StringBody extends org.apache.http.entity.mime.content.StringBody {
	public StringBody(String text) throws UnsupportedEncodingException {
		super(text);
	}
}
