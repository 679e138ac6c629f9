package com.sobot.chat.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one session of the Sobot SDK's chat history (the SDK is not served): its messages.
 */
public class ZhiChiHistoryMessageBase {

    final List<ZhiChiMessageBase> content = new ArrayList<ZhiChiMessageBase>();

    public List<ZhiChiMessageBase> getContent() {
        return content;
    }
}
