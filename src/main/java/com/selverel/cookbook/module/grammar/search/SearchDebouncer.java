/*
 * Debounces search keywords. Each submitQuery cancels the pending run and schedules a new one 500
 * ms later. When it fires, the listener receives the newest keyword through the handler. For
 * example, typing "a", "ab" and "abc" 200 ms apart yields a single call with "abc".
 */
package com.selverel.cookbook.module.grammar.search;

import android.os.Looper;
import android.os.Message;

public class SearchDebouncer implements MessageHandler.HandlerCallback {
    private MessageHandler handler;
    private SearchRunnable task = new SearchRunnable();
    private String keyword;
    private ResultListener listener;

    public SearchDebouncer(Looper looper) {
        handler = new MessageHandler(looper, this);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public void submitQuery(String keyword) {
        this.keyword = keyword;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        handler.postDelayed(task, 500);
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.onResult(keyword);
        }
    }

    public interface ResultListener {
        void onResult(String keyword);
    }

    private class SearchRunnable implements Runnable {
        @Override
        public void run() {
            // handleMessage ignores the message code and reads keyword only at delivery time.
            handler.sendEmptyMessage(1);
        }
    }
}
