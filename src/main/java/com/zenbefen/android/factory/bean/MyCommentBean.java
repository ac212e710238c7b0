package com.zenbefen.android.factory.bean;

/**
 * One of my comments (userInfo/comment): my text, the comment it answered, the article it is on,
 * and the ids that open that article (cmid for news, tuji and vod, else contentid).
 */
public class MyCommentBean {
    private String username;
    private String pub_time;
    /**
     * May be null when the reply carries no member info, so check it before reading the avatar.
     */
    private MemberInfo member_info;
    private String ori_content;
    private String ori_username;
    private String content;
    private String content_title;
    /**
     * Read together with cmid and contentid: which of the two ids opens the article depends on the
     * kind of item.
     */
    private String mod_uniqueid;
    /**
     * cmid and contentid are both text and are kept separately; neither is filled from the other.
     */
    private String cmid;
    private String contentid;

    public String getUsername() {
        return username;
    }

    public String getPub_time() {
        return pub_time;
    }

    public MemberInfo getMember_info() {
        return member_info;
    }

    public String getOri_content() {
        return ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public String getContent() {
        return content;
    }

    public String getContent_title() {
        return content_title;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public String getContentid() {
        return contentid;
    }

    /** The commenter as the comment carries them: their avatar. */
    public static class MemberInfo {
        private ImageData avatar;

        public ImageData getAvatar() {
            return avatar;
        }
    }
}
