package com.sobot.chat.api.model;

import java.util.List;

/**
 * Stand-in for the Sobot SDK's list of skill groups (the SDK is not served).
 */
public class ZhiChiGroup {

    final List<ZhiChiGroupBase> data;

    public ZhiChiGroup(List<ZhiChiGroupBase> data) {
        this.data = data;
    }

    public List<ZhiChiGroupBase> getData() {
        return data;
    }
}
