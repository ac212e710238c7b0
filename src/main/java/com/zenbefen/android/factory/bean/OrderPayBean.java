package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One way to pay an order, in the list Go2Util.goPayOrder hands to the pay page in a Bundle
 * ("ORDER_PAY_TYPE_LIST"), hence Serializable. No code here reads its contents yet: the pay page
 * that does is not part of this app.
 */
public class OrderPayBean implements Serializable {
}
