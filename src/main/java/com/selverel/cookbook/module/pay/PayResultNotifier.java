/*
 * Process-wide singleton that hands a payment result to the single listener currently set.
 * PayActivity registers one before a WeChat request and clears it on destroy.
 */
package com.selverel.cookbook.module.pay;

/**
 * @description: 支付返回结果通知器
 */
public class PayResultNotifier {

    private PayResultListener listener;
    private static PayResultNotifier instance;

    private PayResultNotifier() {

    }

    public static synchronized PayResultNotifier getInstance() {
        if (instance == null) {
            instance = new PayResultNotifier();
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set, so a result arriving after onDestroy is dropped.
     */
    public void notifySuccess() {
        if (null != listener) {
            listener.onSuccess();
        }
    }

    public void notifyFail() {
        if (null != listener) {
            listener.onFail();
        }
    }

    interface PayResultListener {
        void onSuccess();

        void onFail();
    }
}
