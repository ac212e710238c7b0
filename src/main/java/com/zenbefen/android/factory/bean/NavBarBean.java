package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A module's action bar described as items on its left, centre and right.
 */
public class NavBarBean {

    /**
     * Each side is null when the reply gives no items for it, so check all three before iterating.
     */
    private ArrayList<NavBarItemBean> left;
    private ArrayList<NavBarItemBean> center;
    private ArrayList<NavBarItemBean> right;

    public ArrayList<NavBarItemBean> getLeft() {
        return left;
    }

    public ArrayList<NavBarItemBean> getCenter() {
        return center;
    }

    public ArrayList<NavBarItemBean> getRight() {
        return right;
    }

    /**
     * One action bar item: an image (a drawable name) or, without one, a text title; tapping it
     * opens outLink. Sizes, ratios and paddings are kept as text because the bar parses them with
     * defaults (scale 1, ratio 1, padding 5 dp, title 18 sp).
     */
    public static class NavBarItemBean {

        private String titleName;
        /**
         * Sizes, scales, ratios and paddings are text and may be null or empty; the bar falls back
         * to its defaults then.
         */
        private String titleSize;
        private String titleColor;
        private String imageName;
        private String imageScale;
        /**
         * Height as a fraction of width: at 40 dp wide, "0.5" gives a height of 20 dp.
         */
        private String imageHeightAsWidthRatio;
        private String leftPadding;
        private String rightPadding;
        /**
         * The link a tap on the item opens; an item without one has nothing to open.
         */
        private String outLink;

        public String getTitleName() {
            return titleName;
        }

        public String getTitleSize() {
            return titleSize;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public String getImageName() {
            return imageName;
        }

        public String getImageScale() {
            return imageScale;
        }

        public String getImageHeightAsWidthRatio() {
            return imageHeightAsWidthRatio;
        }

        public String getLeftPadding() {
            return leftPadding;
        }

        public String getRightPadding() {
            return rightPadding;
        }

        public String getOutLink() {
            return outLink;
        }

    }
}
