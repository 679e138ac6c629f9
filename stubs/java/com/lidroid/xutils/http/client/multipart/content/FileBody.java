package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

/** Stand-in for xUtils' file part: Apache httpmime's. */
public class FileBody extends org.apache.http.entity.mime.content.FileBody {
	public FileBody(File file) {
		super(file);
	}
}
