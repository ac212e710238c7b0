package com.zenbefen.android.factory.utils;

import android.content.Context;

import com.zenbefen.android.factory.widget.CustomToast;

/**
 * WeChat Pay from a web page. The WeChat pay SDK and its app cannot be had (billing is not
 * rebuilt), so a payment is never made: the user is told it was not paid.
 */
public class WXPayUtil {
    private Context mContext;

    public WXPayUtil(Context context) {
        mContext = context;
    }

    /**
     * param is not read. Every call only shows the not-paid toast, so the page never hears of a
     * payment.
     */
    public void goWXPay(String param) {
        CustomToast.showToast(mContext, "支付未完成", 0);
    }
}
