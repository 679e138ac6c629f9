/*
 * Scroll listener that records the chat list's scroll state and position on the activity, and
 * keeps the list pinned to its last item while scrollToBottom is set and no scroll is active.
 */
package com.sobot.chat.activity;

import android.view.View;
import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {

    final SobotChatActivity chatActivity;

    ChatScrollListener(SobotChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        chatActivity.isScrolling = true;
        // Any scroll state change, including a user drag, cancels a pending scroll to the bottom.
        chatActivity.scrollToBottom = false;
        if (scrollState == SCROLL_STATE_IDLE) {
            chatActivity.isScrolling = false;
            chatActivity.firstVisiblePosition = chatActivity.messageListView.getFirstVisiblePosition();
        }

        //获取第一行在当前屏幕的位置
        if (chatActivity.messageAdapter == null) {
            return;
        } else {
            View v = chatActivity.messageListView.getChildAt(0);
            chatActivity.firstItemTop = (v == null) ? 0 : v.getTop();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!chatActivity.isScrolling) {
            if (chatActivity.scrollToBottom) {
                // Selecting the item count, one past the last index, jumps the list to its end.
                chatActivity.messageListView.setSelection(chatActivity.messageListView.getCount());
            }
        }
    }

}
