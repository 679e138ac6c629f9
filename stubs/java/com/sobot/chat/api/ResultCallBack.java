package com.sobot.chat.api;

/**
 * Stand-in for the Sobot SDK's result callback (the SDK is not served): the answer to one request.
 */
public interface ResultCallBack<T> {

    void onSuccess(T t);

    void onFailure(Exception e, String msg);

    void onLoading(long total, long current, boolean isUploading);
}
