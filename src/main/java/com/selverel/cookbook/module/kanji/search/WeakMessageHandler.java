/*
 * Handler that forwards every message on its looper to a listener held through a WeakReference.
 * Once the listener has been garbage collected, handleMessage finds null and drops the message.
 */
package com.selverel.cookbook.module.kanji.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {
    /**
     * Only a weak reference is held, so this handler alone does not keep the listener reachable.
     */
    private WeakReference<MessageListener> listenerRef;

    public WeakMessageHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface MessageListener {

        void handleMessage(Message msg);

    }

}
