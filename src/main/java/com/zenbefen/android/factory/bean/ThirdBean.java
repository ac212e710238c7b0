package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The OAuth grant a third-party sign-in (QQ, Weibo, WeChat) hands back, sent on with m_login and
 * m_bind so the server can check it with the platform.
 */
public class ThirdBean implements Serializable {
    private String openid;
    private String access_token;
    /**
     * Kept as the text the platform sent; nothing here turns it into a time.
     */
    private String expires_in;
    private String refresh_token;
    /**
     * The WeChat cross-app user id; null when the platform sends none.
     */
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }
}
