/*
 * Handler that forwards the messages arriving on a given looper to a callback held only by a weak
 * reference, so a pending message cannot keep the callback alive.
 */
package com.selverel.cookbook.module.grammar.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {

    private WeakReference<HandlerCallback> listenerRef;

    public MessageHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        this.listenerRef = new WeakReference<>(callback);
    }

    public interface HandlerCallback {
        void handleMessage(Message message);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the callback has been garbage collected, messages are dropped silently.
        HandlerCallback callback = listenerRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
