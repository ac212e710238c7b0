/*
 * Carries one danmaku's fields as plain strings from whoever fills it to the code that posts it.
 * Each setter stores its value unchanged and each getter returns it, with no checks, defaults or
 * links between fields, so any field never set stays null. The class keeps no shared state and
 * needs no order of calls.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A danmaku (bullet comment) as the player posts it (DanmuUtil turns it into the request);
 * the plainest form, written by the media part because its player needs it.
 */
public class DanmuBean implements Serializable {
    /**
     * Every field is a String, even those holding numbers or times (fontsize, playtime,
     * createtime), so a reader must parse them and handle null or non-numeric text itself. The
     * class is Serializable with no declared serialVersionUID, so Java derives one from the class
     * shape: adding, removing or renaming a field stops copies serialized earlier from reading
     * back.
     */
    private String content;
    private String color;
    private String createtime;
    private String fontsize;
    private String model;
    private String playtime;
    private String bundle_id;
    /**
     * The fields from here on come in groups by prefix (original_content_*, program_*, source_*).
     * Nothing here ties a group together, so code that sets one member of a group must set its
     * partners itself.
     */
    private String original_content_title;
    private String original_content_id;
    private String program_start_time;
    private String program_end_time;
    private String content_id;
    private String source_bundle;
    private String source_title;
    private String source_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFontsize() {
        return fontsize;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getOriginal_content_title() {
        return original_content_title;
    }

    public void setOriginal_content_title(String original_content_title) {
        this.original_content_title = original_content_title;
    }

    public String getOriginal_content_id() {
        return original_content_id;
    }

    public void setOriginal_content_id(String original_content_id) {
        this.original_content_id = original_content_id;
    }

    public String getProgram_start_time() {
        return program_start_time;
    }

    public void setProgram_start_time(String program_start_time) {
        this.program_start_time = program_start_time;
    }

    public String getProgram_end_time() {
        return program_end_time;
    }

    public void setProgram_end_time(String program_end_time) {
        this.program_end_time = program_end_time;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getSource_bundle() {
        return source_bundle;
    }

    public void setSource_bundle(String source_bundle) {
        this.source_bundle = source_bundle;
    }

    public String getSource_title() {
        return source_title;
    }

    public void setSource_title(String source_title) {
        this.source_title = source_title;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }
}
