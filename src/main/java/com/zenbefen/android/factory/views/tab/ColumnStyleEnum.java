package com.zenbefen.android.factory.views.tab;

/**
 * How a list container shows its columns (tabs). The configuration names the style either by text
 * (module attrs/columnStyle) or by number (attrs/columnStyle2); anything unknown is the normal
 * style, so callers may switch on the result without a null check.
 */
public enum ColumnStyleEnum {

    /** Tabs in a strip below the action bar. */
    normal(0),
    /** The tab strip takes the action bar's place. */
    StyleInActionBar(1),
    /** Columns chosen from a drop-down; the action bar then shows a logo, not a title. */
    drop(2);

    /** The number that names this style in attrs/columnStyle2. */
    private final int mValue;

    ColumnStyleEnum(int value) {
        mValue = value;
    }

    /** The style with this name, e.g. "drop"; normal for an empty or unknown name. */
    public static ColumnStyleEnum parseEnum(String name) {
        for (ColumnStyleEnum style : values()) {
            // Names match the constant name exactly, so "Drop" or null gives normal.
            if (style.name().equals(name)) {
                return style;
            }
        }
        return normal;
    }

    /** The style with this number; normal for an unknown number. */
    public static ColumnStyleEnum parseEnum(int value) {
        for (ColumnStyleEnum style : values()) {
            // These numbers are what attrs/columnStyle2 stores; renumbering a constant changes
            // which style existing configurations get.
            if (style.mValue == value) {
                return style;
            }
        }
        return normal;
    }
}
