/*
 * Sends a blocking form POST and hands back the response text.
 */
package com.dorlerio.pelsato.yasilisteningapp.https;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.Arrays;

public class HttpUtils {

	/**
	 * Posts the pairs as a UTF-8 form to url and returns the response body.
	 */
	public static String postByHttpClient(Context context, String url, NameValuePair... params) throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), "UTF-8"));
		// A new DefaultHttpClient runs each call and blocks until the body is read; UTF-8 decodes
		// the body only when the response names no charset, and I/O errors propagate to the
		// caller.
		return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8");
	}
}
