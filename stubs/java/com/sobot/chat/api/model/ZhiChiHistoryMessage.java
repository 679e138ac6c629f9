package com.sobot.chat.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sobot SDK's page of chat history (the SDK is not served): its sessions.
 */
public class ZhiChiHistoryMessage {

    final List<ZhiChiHistoryMessageBase> data = new ArrayList<ZhiChiHistoryMessageBase>();

    public List<ZhiChiHistoryMessageBase> getData() {
        return data;
    }
}
