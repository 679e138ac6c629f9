package com.sobot.chat.api.model;

/**
 * Stand-in for the Sobot SDK's start-up settings (the SDK is not served). Nothing sets them here: no
 * init mode (0, so the service's type holds) and no theme colour.
 */
public class Information {

    int initModeType;
    String color;

    public int getInitModeType() {
        return initModeType;
    }

    public String getColor() {
        return color;
    }
}
