/*
 * Style-setting keys for list rendering: grid columns, spacing, colours, title, logo, brief, image
 * sizing, and which metadata such as source, comments, clicks and time to show. Each value is the
 * text that gets looked up. Most values equal their field name, so where they differ the value is
 * what counts.
 */
package com.zenbefen.android.factory.constants;

public class ListConstant {

    public static final String LIST = "";

    public static final String gridColumn = "gridColumn";
    public static final String horizontalSpacing = "horizontalSpacing";//栏目内容行间距
    public static final String verticalSpacing = "verticalSpacing";//栏目内容列间距
    public static final String contentSideDistance = "contentSideDistance";

    /**
     * The Out variants are separate keys from contentSideDistance and contentTopDistance.
     */
    public static final String contentOutSideDistance = "contentOutSideDistance";
    public static final String contentTopDistance = "contentTopDistance";//圆角卡片模式，行和行之间的高度
    public static final String contentOutTopDistance = "contentOutTopDistance";//圆角卡片模式，与顶部的间距

    /**
     * spaceBriefToTitle and changeTimeFormat are standalone keys outside the colour group below.
     */
    public static final String spaceBriefToTitle = "spaceBriefToTitle";
    public static final String changeTimeFormat = "changeTimeFormat";
    //主题色
    public static final String contentBgColor = "contentBgColor";//列表背景色
    /**
     * globalbackground is all lowercase, unlike the camel-case keys around it, and lookups are
     * case-sensitive.
     */
    public static final String globalbackground = "globalbackground";//页面背景色

    public static final String contentTopLineColor = "contentTopLineColor";
    public static final String contentLineColor = "contentLineColor";
    public static final String spacingColor = "spacingColor";

    public static final String showTitle = "showTitle";
    public static final String titleTopHeight = "titleTopHeight";//roseme/top_height
    public static final String titleFootHeight = "titleFootHeight";//roseme/button_height
    public static final String titleAlign = "titleAlign";//roseme/align
    public static final String titleLineNum = "titleLineNum";//roseme/lines
    public static final String titleFontColor = "titleFontColor";//roseme/color
    public static final String titleFontSize = "titleFontSize";//roseme/size
    public static final String titleLineDistance = "titleLineDistance";//roseme/line_spacing
    public static final String showLogoImage = "showLogoImage";
    public static final String logoImageAlign = "logoImageAlign";

    public static final String showTujiNum = "showTujiNum";
    public static final String playIconWidth = "playIconWidth";
    public static final String showBrief = "showBrief";

    /**
     * The brief keys mirror the title ones for size, colour, line count and line distance, each
     * under its own key.
     */
    public static final String briefFontSize = "briefFontSize";
    public static final String briefFontColor = "briefFontColor";
    public static final String briefLineNum = "briefLineNum";
    public static final String briefLineDistance = "briefLineDistance";

    public static final String showClickImage = "showClickImage";
    public static final String imageHeightAsWidthRatio = "imageHeightAsWidthRatio";
    public static final String imageWidthAsScreenRatio = "imageWidthAsScreenRatio";

    public static final String showSource = "showSource";
    public static final String showCommentsNum = "showCommentsNum";//显示评论数量
    public static final String showClickNum = "showClickNum";
    /**
     * Field and value differ here: showDate holds "showTime", while newShowData below holds
     * "showDate", so the two refer to different settings.
     */
    public static final String showDate = "showTime";
    public static final String timeTextFont = "timeTextFont";
    public static final String newShowData = "showDate";
    public static final String timeTextColor = "timeTextColor";

    public static final String commentNumDisplayMode = "commentNumDisplayMode";//string /roseme/comment_num_display_mode
}
