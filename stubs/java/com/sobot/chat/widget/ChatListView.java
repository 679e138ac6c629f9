package com.sobot.chat.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for the Sobot SDK's pull-to-refresh message list (the SDK is not served): a ListView
 * that keeps whether older messages may still be pulled in; it has no pull gesture.
 */
public class ChatListView extends ListView {

    public boolean refreshEnabled = true;

    public ChatListView(Context context) {
        super(context);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }
}
