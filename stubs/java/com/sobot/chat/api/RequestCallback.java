package com.sobot.chat.api;

/**
 * Stand-in for the Sobot SDK's request callback (the SDK is not served): the same three answers as
 * ResultCallBack.
 */
public interface RequestCallback<T> extends ResultCallBack<T> {
}
