/*
 * Stores one contribution as plain fields with getters and setters and no logic beyond storage.
 * Unlike the comment and card beans, it does not implement Serializable, so it cannot be put into
 * a Bundle as a Serializable extra. Every field is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One reader contribution as the contribute API lists it (ContributeJsonUtil.getSubmitList): text,
 * theme, the poster, its pictures and media, and the editor's reply.
 */
public class ContributeBean {
    /**
     * picList holds ImageData objects and picsList holds plain strings. The two lists are set
     * separately, and nothing here keeps them the same length or order.
     */
    private ArrayList<ImageData> picList;
    private ArrayList<String> picsList;
    private String title;
    private String comm_num;
    private String indexPic;
    private String videoSource;
    /**
     * ratioHeight and ratioWidth are text. Code that derives an aspect ratio must parse both and
     * guard against null, empty or zero width; for example, "9" over "16" gives 0.5625 height per
     * unit of width.
     */
    private String ratioHeight;
    private String ratioWidth;
    private String addr;
    private String content_url;
    /**
     * is_audio is a text flag, not a boolean; the values it takes are not checked here.
     */
    private String is_audio;
    private String nickName;
    private String opinion;
    /** Never parsed from the API, so the name falls back past it. */
    private String tel;
    private String userName;
    /**
     * avatarUrl is an ImageData object while indexPic above is a plain String, so the two pictures
     * are read differently.
     */
    private ImageData avatarUrl;
    private String brief;
    private String client;
    private String create_time;
    private String id;
    private String name;
    private String text;
    private String update_time;
    private String videolog;
    private String dname;
    /**
     * duration is kept as text, so its unit and format are whatever was passed to the setter.
     */
    private String duration;
    private String photolog;
    /**
     * shareMap is null until set. The setter and getter pass the map reference through, so changes
     * made via getShareMap change this bean.
     */
    private Map<String,String> shareMap;

    /**
     * Returns the stored list itself, not a copy; callers that modify it modify this bean.
     */
    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<String> getPicsList() {
        return picsList;
    }

    public void setPicsList(ArrayList<String> picsList) {
        this.picsList = picsList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * No setter exists for tel, so nothing in this class ever assigns it; unless it is set some
     * other way, this returns null.
     */
    public String getTel() {
        return tel;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(ImageData avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * id is a String here, unlike the int key in DBAppBean, so compare it with equals, not ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getVideolog() {
        return videolog;
    }

    public void setVideolog(String videolog) {
        this.videolog = videolog;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPhotolog() {
        return photolog;
    }

    public void setPhotolog(String photolog) {
        this.photolog = photolog;
    }

    public Map<String,String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String,String> shareMap) {
        this.shareMap = shareMap;
    }
}
