package com.sobot.chat.api.model;

/**
 * Stand-in for the data of the Sobot SDK's plain answer (the SDK is not served): its status.
 */
public class CommonModelBase {

    final String status;

    CommonModelBase(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
