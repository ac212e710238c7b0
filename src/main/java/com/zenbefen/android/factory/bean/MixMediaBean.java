/*
 * Holds one channel's grid entry as text fields that are set and read back unchanged. It is
 * Serializable so it can go into a Bundle, which works because every field is a String.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live channel of the media module's channel grid (MixMediaHeaderGridAdapter).
 */
public class MixMediaBean implements Serializable {
    private String outlink;
    /**
     * audio_only is a flag kept as text, not a boolean. Nothing here parses it, so readers compare
     * its string value.
     */
    private String audio_only;
    private String id;
    private String logo;
    private String name;
    private String program;

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }
}
