/*
 * Debounces searches. Each queueSearch call stores the word and reschedules one shared runnable
 * 500 ms later on the handler's looper, so a burst of calls ends in a single callback carrying the
 * last word. When the runnable fires, it sends message 1 through the weak handler. That handler's
 * handleMessage then passes the stored query to the callback, if one is set.
 */
package com.selverel.cookbook.module.kanji.search;

import android.os.Looper;
import android.os.Message;

public class DebouncedSearcher implements WeakMessageHandler.MessageListener {

    private String query;
    private SearchCallback callback;

    private DelayedSearchTask delayedTask = new DelayedSearchTask();
    private WeakMessageHandler handler;

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public DebouncedSearcher(Looper looper) {
        this.handler = new WeakMessageHandler(looper, this);
    }

    public void queueSearch(String word) {
        this.query = word;
        // restart the delay so only the latest input gets searched
        if (delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
        handler.postDelayed(delayedTask, 500);
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.callback != null) {
            // query is read when the message is handled, not when it was queued, so it is always
            // the most recent word.
            this.callback.onQuery(query);
        }
    }

    private class DelayedSearchTask implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    public interface SearchCallback {
        void onQuery(String query);
    }

}
