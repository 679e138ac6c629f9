package com.lidroid.xutils.http.client.multipart;

/**
 * Stand-in for xUtils' multipart form entity (not served here): Apache httpmime's, of the same line
 * as the httpclient the app uses.
 */
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
