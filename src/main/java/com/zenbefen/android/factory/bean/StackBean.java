package com.zenbefen.android.factory.bean;

/**
 * One stock quote of card 19: name, current price and change, red when rise, green when not.
 */
public class StackBean {
    private String name;
    private String nowPrice;
    /**
     * Change as ready display text; the colour comes from rise, so set the two together or they
     * can disagree.
     */
    private String range;
    private boolean rise;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public boolean getRise() {
        return rise;
    }

    public void setRise(boolean rise) {
        this.rise = rise;
    }
}
