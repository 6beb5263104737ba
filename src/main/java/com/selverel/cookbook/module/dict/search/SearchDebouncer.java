/*
 * Delays each query by 500 ms and delivers only the last one given within that window.
 * scheduleSearch stores the query and re-posts one shared Runnable. When that Runnable runs, it
 * sends message 1 through WeakHandler, which calls handleMessage here, passing the stored query to
 * the listener.
 */
package com.selverel.cookbook.module.dict.search;

import android.os.Looper;
import android.os.Message;

/**
 * 搜索防抖处理
 */

public class SearchDebouncer implements WeakHandler.MessageListener {

    public interface QueryListener {
        void onQuery(String search);
    }

    private DelayedSearchTask searchTask;
    private WeakHandler weakHandler;
    private QueryListener listener;
    private String query;

    public SearchDebouncer(Looper looper) {
        searchTask = new DelayedSearchTask();
        weakHandler = new WeakHandler(looper, this);
    }

    public void setListener(QueryListener listener) {
        this.listener = listener;
    }

    /**
     * Example: "a" then "ab" 200 ms apart cancels the first post; the listener gets "ab" 500 ms
     * after the second call.
     */
    public void scheduleSearch(String search) {
        this.query = search;
        if (searchTask != null) {
            weakHandler.removeCallbacks(searchTask);
        }
        weakHandler.postDelayed(searchTask, 500);
    }

    private class DelayedSearchTask implements Runnable {
        @Override
        public void run() {
            weakHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.onQuery(query);
        }
    }
}
