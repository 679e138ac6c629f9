/*
 * Scrolls the history callback's activity list to its first row, so the end-of-history tip is in
 * view.
 */
package com.sobot.chat.activity;

class ScrollToTopRunnable implements Runnable {
    final HistoryMessageCallback callback;

    ScrollToTopRunnable(HistoryMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.listView.setSelection(0);
    }
}
