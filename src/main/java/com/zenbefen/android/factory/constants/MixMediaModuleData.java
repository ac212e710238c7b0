/*
 * Attribute keys for VOD detail settings, each prefixed "attrs/". The existing comments list which
 * numeric values each setting accepts.
 */
package com.zenbefen.android.factory.constants;

public class MixMediaModuleData {


    public static final String VODDETAILLINENUM = "attrs/vodDetailLineNum";           //简介显示行数


    public static final String vod_thirdDetail_type = "attrs/vod_thirdDetail_type";//0新闻/1视频


    public static final String VOD_DETAIL_TYPE = "attrs/vod_detail_type";            //点播详情页样式：0默认，1使用类型二，2使用类型三


    public static final String showVodCommentNum = "attrs/showVodCommentNum";//点播详情评论列表显示数量：0不显示/1显示
    public static final String showVodPayNum = "attrs/showVodPayNum";//0点赞按钮中显示阅读数和点赞数/1点赞按钮中只显示点赞数，阅读数量显示在标题下面/2点赞按钮中只显示阅读数，点赞数量显示在标题下面

}
