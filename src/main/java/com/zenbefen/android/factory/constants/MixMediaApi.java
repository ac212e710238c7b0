/*
 * Name strings for mixed-media screens and data parts: live and VOD detail, VOD player, column,
 * channel, item, program and related content, plus two versions of the live interactive area. The
 * values are plain names with no prefix.
 */
package com.zenbefen.android.factory.constants;

public class MixMediaApi {

    public static final String MIX_LIVE_DETAIL = "MixMediaLiveDetail";

    public static final String MIX_VOD_DETAIL = "MixMediaVodDetail";

    public static final String MIX_VOD_PLAYER = "MixMediaVodPlayer";

    public static final String COLUMN = "column";

    public static final String CHANNEL = "channel";

    public static final String ITEM = "item";

    public static final String VOD = "vod";

    public static final String PROGRAM = "program";

    public static final String CHANNEL_DETAIL = "channel_detail";

    public static final String related_content = "related_content";

    //互动区
    public static final String LIVE_IINTERACTIVE = "LiveInteractive";//第一版
    public static final String LIVE_IINTERACTIVE_TYPE_TWO = "LiveInteractiveTypeTwo";//第二版

}
