/*
 * Stores one comment as sixteen String fields with getters and setters and no logic. It is
 * Serializable and every field is a String, so the whole comment can go into a Bundle or Intent as
 * one extra. Every field is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * One comment on an article or a contribution, as the comment list replies give it.
 */
public class CommentBean implements java.io.Serializable {
    private String id;
    private String memberId;
    private String avatar;
    /**
     * content is stored as given; no trimming or length check happens in this bean.
     */
    private String content;
    private String nickName;
    /**
     * pubTime keeps the reply's raw text; any formatting for display is done outside this bean.
     */
    private String pubTime;
    /**
     * useful and replyNum are counts held as text. Parse them before doing arithmetic, and expect
     * null or non-numeric values, since nothing here checks them.
     */
    private String useful;
    /**
     * ori_content and ori_username are set independently of content and nickName; either pair may
     * be null on its own.
     */
    private String ori_content;
    private String ori_username;
    private String replyNum;
    private String tablename;
    private String userName;
    private String app_uniqueid;
    private String cmid;
    /**
     * Spelt contentID here, with getter getContentID, unlike content_id in the card and history
     * beans; code that maps fields by name must match this spelling.
     */
    private String contentID;
    private String mod_uniqueid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }
}
