/*
 * Handler that passes each message to a listener held only through a WeakReference. Once that
 * listener has been garbage-collected, messages are dropped.
 */
package com.selverel.cookbook.module.dict.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 搜索 handler
 */

public class WeakHandler extends Handler {

    public interface MessageListener {

        void handleMessage(Message msg);
    }

    private WeakReference<MessageListener> listenerRef;

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is null once collected; only the reference is held here.
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}
