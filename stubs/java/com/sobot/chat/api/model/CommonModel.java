package com.sobot.chat.api.model;

/**
 * Stand-in for the Sobot SDK's plain answer (the SDK is not served): a code and a status.
 */
public class CommonModel {

    final String code;
    final CommonModelBase data;

    public CommonModel(String code, String status) {
        this.code = code;
        this.data = new CommonModelBase(status);
    }

    public String getCode() {
        return code;
    }

    public CommonModelBase getData() {
        return data;
    }
}
