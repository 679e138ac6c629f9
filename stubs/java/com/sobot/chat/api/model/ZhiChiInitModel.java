package com.sobot.chat.api.model;

/**
 * Stand-in for the Sobot SDK's init answer (the SDK is not served): a code and the init data.
 */
public class ZhiChiInitModel {

    final String code;
    final ZhiChiInitModelBase data;

    public ZhiChiInitModel(String code, ZhiChiInitModelBase data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public ZhiChiInitModelBase getData() {
        return data;
    }
}
