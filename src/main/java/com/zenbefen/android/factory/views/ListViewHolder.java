/*
 * Public fields for the child views of one list row, so each view is looked up once and then
 * reused. It has no behaviour, and every field is null until assigned.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListViewHolder {

    public View top_line;
    public View bottom_line;
    public LinearLayout item_title_layout;
    public RelativeLayout index_layout;
    public ImageView index_img;
    public ImageView pic_1;
    public ImageView pic_2;
    public ImageView pic_3;
    public TextView tuji_num;
    public TextView img_type_tv;
    public TextView vodtime_tv;
    public ImageView play_img;
    public TextView mark_ad;
    public ImageView mark_video_icon;
    public ImageView mark_icon;
    public ImageView mark_tuji_icon;
    public ImageView mark_audio_icon;
    public LinearLayout content_layout;
    public TextView title_tv;
    public TextView brief_tv;
    public TextView column_tv;
    public TextView source_tv;
    public TextView time_tv;
    public TextView keywords_tv;
    public LinearLayout list_item_comment_layout;
    public TextView click_num_tv;
    public TextView comment_num_tv;
    public TextView click_tv;
    public TextView comment_tv;

    /**
     * Fields used by rows that show a dialog image or an author name, next to the common title,
     * picture and counter views above.
     */
    public ImageView dialog_show_img;
    public TextView author_tv;
}
