package com.zenbefen.android.factory.constants;

/**
 * Alipay account keys. They are not built in: ConfigureUtils fills them from main.json
 * (api.aliPay: pid, private_key, public_key) once the configuration is read, so they stay empty
 * until then and in apps without Alipay.
 */
public class AlipayKeys {

    /** Partner id (aliPay/pid). */
    public static String DEFAULT_PARTNER = "";
    /** Seller account; the configuration uses the partner id here as well. */
    public static String DEFAULT_SELLER = "";
    /** The app's private key (aliPay/private_key), used to sign orders. */
    public static String PRIVATE = "";
    /** Alipay's public key (aliPay/public_key), used to check replies. */
    public static String PUBLIC = "";
}
