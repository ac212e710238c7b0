package com.zenbefen.android.factory.listeners;

/**
 * The result of a payment started from a web page (util.pay classes, found by reflection).
 */
public interface OrderPayCallBack {
    void paySuccessListener();

    void payFailListener();

    /**
     * The user backed out of paying, which is not the same as a failed payment.
     */
    void payCancleListener();
}
