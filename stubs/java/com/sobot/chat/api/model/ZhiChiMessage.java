package com.sobot.chat.api.model;

/**
 * Stand-in for the Sobot SDK's answer to a transfer request (the SDK is not served).
 */
public class ZhiChiMessage {

    final ZhiChiMessageBase data;

    public ZhiChiMessage(ZhiChiMessageBase data) {
        this.data = data;
    }

    public ZhiChiMessageBase getData() {
        return data;
    }
}
