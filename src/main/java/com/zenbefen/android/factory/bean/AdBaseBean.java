/*
 * Serializable holder for up to five optional ad entries, three non-live and two live, plus a live
 * flag and an isNull flag. Each ad setter that gets a non-null value clears isNull, so isNull
 * reports whether any ad was ever supplied.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Function : 广告
 */

public class AdBaseBean implements Serializable {

    private AdBean start_bean;
    private AdBean pause_bean;//视频广告暂停时调用图片广告
    private AdBean end_bean;

    private AdBean live_start_bean;
    private AdBean live_pause_bean;
    private boolean isLive;

    /**
     * Starts true, and only setNull can make it true again. Setting an ad back to null leaves it
     * false, so an object whose ads were all cleared still reads as non-empty.
     */
    private boolean isNull = true;

    public AdBean getStart_bean() {
        return start_bean;
    }

    public void setStart_bean(AdBean start_bean) {
        this.start_bean = start_bean;
        if (start_bean != null)
            setNull(false);
    }

    public AdBean getPause_bean() {
        return pause_bean;
    }

    public void setPause_bean(AdBean pause_bean) {
        this.pause_bean = pause_bean;
        if (pause_bean != null)
            setNull(false);
    }

    public AdBean getEnd_bean() {
        return end_bean;
    }

    public void setEnd_bean(AdBean end_bean) {
        this.end_bean = end_bean;
        if (end_bean != null)
            setNull(false);
    }

    public AdBean getLive_start_bean() {
        return live_start_bean;
    }

    public void setLive_start_bean(AdBean live_start_bean) {
        this.live_start_bean = live_start_bean;
        if (live_start_bean != null)
            setNull(false);
    }

    public AdBean getLive_pause_bean() {
        return live_pause_bean;
    }

    public void setLive_pause_bean(AdBean live_pause_bean) {
        this.live_pause_bean = live_pause_bean;
        if (live_pause_bean != null)
            setNull(false);
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * Changing this flag leaves isNull as it is.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }
}
