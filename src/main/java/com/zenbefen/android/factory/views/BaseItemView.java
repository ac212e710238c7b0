package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DateUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * A news row of one cssid (view.ItemView1, 10..16 extend it). The subclass inflates its layout
 * and sets the defaults of its look; the list adapter then runs one cycle: initView finds the
 * views once, setImageSize works out the picture size, and each bind calls setData, which draws
 * the bean through resetView, the read colour and setListener. Subclasses override the steps that
 * differ (image size, time format, colours).
 */
public class BaseItemView extends LinearLayout {

    protected Context context;
    /** Colour of the divider under the row ("#rrggbb"); empty keeps the layout's own. */
    protected String default_line_color = "";
    /** Where the corner mark sits on the picture; 0 is the layout's own place. */
    protected int cornerPicLocationInt = 0;
    /**
     * Picture size in pixels, set by setImageSize. It stays 0 until then, and resetView keeps the
     * layout's own size while the width is 0.
     */
    protected int index_pic_width;
    protected int index_pic_height;
    protected String default_title_color = "#333333";
    protected int default_sideDistance = 10;
    protected int default_topDistance = 10;
    /** 1 shows the time even when the list style does not ask for it. */
    protected int default_showTime = 0;
    protected int placeIndexpic = R.drawable.default_logo_50;
    /** Gap between the screen edge and the row, in dp (list style "outSideDistance"). */
    protected int outSideDistance = 0;
    /** Gap between the row edge and its content, in dp (list style "sideDistance"). */
    protected int sideDistance;
    /**
     * Colour of an unread title: the list style's titleFontColor, else default_title_color.
     */
    protected int title_color;

    protected FinalDb fdb;
    protected NewsBean bean;
    protected Map<String, String> module_data;
    protected Map<String, String> list_data;

    public BaseItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Takes the module and its list style (the "_listStyleSet" map, keyed "cssid/key") before the
     * first bind; the style wins over the subclass defaults.
     */
    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data, String cssid) {
        this.module_data = module_data;
        this.list_data = list_data;
        // Each value falls back on the subclass default. outSideDistance falls back on its own
        // current value, so a subclass must set it before this call.
        sideDistance = ConfigureUtils.getMultiNum(list_data, cssid + "/sideDistance", default_sideDistance);
        outSideDistance = ConfigureUtils.getMultiNum(list_data, cssid + "/outSideDistance", outSideDistance);
        title_color = ConfigureUtils.getMultiColor(list_data, cssid + "/titleFontColor", default_title_color);
    }

    /** Finds the row's views in view (the row itself) once; later binds reuse the holder. */
    public void initView(ListViewHolder holder, View view, FinalDb fdb) {
        this.fdb = fdb;
        holder.index_layout = (RelativeLayout) view.findViewById(R.id.index_layout);
        holder.index_img = (ImageView) view.findViewById(R.id.index_img);
        holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
        holder.brief_tv = (TextView) view.findViewById(R.id.brief_tv);
        holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
        holder.source_tv = (TextView) view.findViewById(R.id.source_tv);
        holder.comment_num_tv = (TextView) view.findViewById(R.id.comment_num_tv);
    }

    /** Sets index_pic_width/height; the default is a 100x75dp thumbnail. */
    public void setImageSize() {
        index_pic_width = Util.toDip(100);
        index_pic_height = Util.toDip(75);
    }

    /** Applies the sizes, gaps and colours to the views before the bean is drawn. */
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        // Example: sideDistance 10 and outSideDistance 5 give 15dp left and right, and
        // default_topDistance above and below.
        int side = Util.toDip(sideDistance);
        int top = Util.toDip(default_topDistance);
        baseView.setPadding(side + Util.toDip(outSideDistance), top, side + Util.toDip(outSideDistance), top);
        // The layout params object is changed in place. A width of 0 means setImageSize has not
        // run, or the subclass wants the layout's size.
        if (holder.index_img != null && index_pic_width > 0) {
            holder.index_img.getLayoutParams().width = index_pic_width;
            holder.index_img.getLayoutParams().height = index_pic_height;
        }
        // The divider is taken to be the row's second child. A colour Color.parseColor rejects is
        // logged, and the layout's own colour stays.
        if (!TextUtils.isEmpty(default_line_color) && getChildCount() > 1) {
            try {
                getChildAt(1).setBackgroundColor(Color.parseColor(default_line_color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /** Draws the bean into the holder's views. */
    public void setData(ListViewHolder holder, NewsBean bean) {
        // Stored before anything else, since isReaded and the click listener read this field, not
        // the argument.
        this.bean = bean;
        resetView(holder, this);
        setText(holder.title_tv, bean.getTitle());
        setText(holder.brief_tv, bean.getBrief());
        setText(holder.source_tv, bean.getSource());
        setText(holder.comment_num_tv, bean.getComment_num());
        if (holder.time_tv != null) {
            // An empty time shows blank text. The view stays visible only when default_showTime is
            // 1.
            holder.time_tv.setText(TextUtils.isEmpty(bean.getPublish_time()) ? "" : getFormatTime(bean.getPublish_time()));
            holder.time_tv.setVisibility(default_showTime == 1 || !TextUtils.isEmpty(bean.getPublish_time()) ? VISIBLE : GONE);
        }
        if (holder.index_img != null) {
            ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), holder.index_img, placeIndexpic);
        }
        if (holder.title_tv != null) {
            // Rows are reused, so the title colour is set on every bind, read or not.
            changeOtherColorAfterClick(holder.title_tv, isReaded());
        }
        setListener(holder);
    }

    /**
     * Null becomes "" so a reused row never keeps the text of the previous bean.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** Opens the bean's page on a tap, as the other lists do, and marks it read. */
    public void setListener(final ListViewHolder holder) {
        // The listener is replaced on each bind and reads the field bean at tap time, so it opens
        // the latest bound bean.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                // The read mark is recorded in fdb under "news" by id. setRead makes a rebind of
                // the same bean draw it dimmed.
                ReadedUtil.saveReaded(fdb, "news", bean.getId());
                bean.setRead(true);
                if (holder.title_tv != null) {
                    changeTextColorOfListener(holder.title_tv, context.getResources().getColor(R.color.list_item_dark_after_click));
                }
            }
        });
    }

    /** The time as the row shows it, month, day and clock time; subclasses choose other forms. */
    protected String getFormatTime(String time) {
        // Example output: "03-07 14:05".
        return DateUtil.getFormatDataTime(time, "MM-dd HH:mm");
    }

    protected boolean isReaded() {
        // With no bean yet, the row counts as unread.
        return bean != null && bean.isRead();
    }

    /** Dims the title once it is tapped. */
    public void changeTextColorOfListener(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /** Gives the title its read or unread colour when the row is drawn. */
    public void changeOtherColorAfterClick(TextView textView, boolean isReaded) {
        textView.setTextColor(isReaded ? context.getResources().getColor(R.color.list_item_dark_after_click) : title_color);
    }
}
