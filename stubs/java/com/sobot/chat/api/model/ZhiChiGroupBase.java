package com.sobot.chat.api.model;

/**
 * Stand-in for one skill group of the Sobot SDK (the SDK is not served): its name and whether an
 * agent of it is online ("true"/"false").
 */
public class ZhiChiGroupBase {

    final String groupName, online;

    public ZhiChiGroupBase(String groupName, String online) {
        this.groupName = groupName;
        this.online = online;
    }

    public String getGroupName() {
        return groupName;
    }

    public String isOnline() {
        return online;
    }
}
