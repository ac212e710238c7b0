/*
 * Applies template style settings to the views of a card list item. Each setter reads values from
 * ConfigureUtils with a key built from cssid, a general key and a default, then sets size, colour,
 * visibility, padding or layout rules on views held by a CardItemViewHolder or passed in directly.
 * The methods share no state of their own and can be called separately. They read the global
 * Variable.WIDTH, Variable.READED_ITEM_IDS and ConfigureUtils.template_map.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import java.util.Map;

public class CardItemUIUtil {
    /**
     * 卡片UI 数据设置 专门从模版配置中获取CSS数据 来渲染UI
     */

    public static void setIndexImage(Context mContext, int cssid, Map<String, String> listStyleSet, RelativeLayout card_index_img_layout,
                                     ImageView image, String imgUrl,
                                     int index_pic_width, int index_pic_height,
                                     int placeholder,BaseCardItemView itemView) {
        // Nothing is sized or loaded without an image view. The caller's width and height are
        // replaced only when the template gives a height ratio. The width becomes the width ratio
        // times Variable.WIDTH, except for cssid 4, which keeps the caller's width. The height is
        // that width divided by the height ratio. Example: width ratio "0.5", WIDTH 1080, height
        // ratio "1.5" gives a 540 x 360 image.
        if (image != null) {
            String imgWidthRadio = ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map,
                    cssid + "/imageWidthAsScreenRatio", "imageWidthAsScreenRatio", "1");
            String imgHeightRadio = ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map,
                    cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "");

            if (!TextUtils.isEmpty(imgHeightRadio)) {
                if (cssid!=4){
                    index_pic_width = (int) (ConvertUtils.toFloat(imgWidthRadio) * Variable.WIDTH);
                }
                index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(imgHeightRadio));
                }
            // With a wrapper layout and a cssid other than 1 or 27, the computed size goes onto
            // the wrapper and the image view's own params stay as they are. Otherwise the size
            // goes onto the image itself.
            if (card_index_img_layout != null
                    && (cssid != 1
                    && cssid !=27
            )) {
                ViewGroup.LayoutParams layoutlp = card_index_img_layout.getLayoutParams();
                layoutlp.width = index_pic_width;
                layoutlp.height = index_pic_height;
                // Vertical centring needs RelativeLayout params, and cssid 7 is left where its
                // layout puts it.
                if ((layoutlp instanceof RelativeLayout.LayoutParams)
                        && (cssid != 7)) {
                    ((RelativeLayout.LayoutParams) layoutlp).addRule(RelativeLayout.CENTER_VERTICAL);
                }
                // The params must be set back so the new width, height and rule take effect.
                card_index_img_layout.setLayoutParams(layoutlp);
            } else {
                ViewGroup.LayoutParams imagelp = image.getLayoutParams();
                imagelp.width = index_pic_width;
                imagelp.height = index_pic_height;
                image.setLayoutParams(imagelp);
            }

            // The loader is given the same computed size. A successful load reports "1" through
            // upLoadAdData when an item view was passed, and a failed load is ignored.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoaderUtil.loadingImg(mContext, imgUrl, image,placeholder, new ImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T t) {
                        if (itemView!=null){
                            itemView.upLoadAdData("1");

                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                },index_pic_width,index_pic_height);
            }
        }
    }


    /**
     * Sets the card background and the divider under the item. The divider is hidden for the last
     * item and shown for all others.
     */
    public static void setCardBaseView(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder, boolean isInnerTip, int card_content_side_distance,boolean isLast) {

        int card_content_color = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid + "/contentBgColor", "contentBgColor", "#ffffff");

        if (holder.card_item_layout != null) {
            holder.card_item_layout.setBackgroundColor(card_content_color);
        }
        if (holder.mBottomLine != null) {
            if (!isLast) {
                // The divider must sit in a LinearLayout, or this cast throws. Inner-tip cards get
                // an edge-to-edge divider, and other cards get one inset by the side distance on
                // both ends.
                LinearLayout.LayoutParams bottom_par = (LinearLayout.LayoutParams) holder.mBottomLine.getLayoutParams();
                if (isInnerTip) {
                    bottom_par.setMargins(0, 0, 0, 0);
                } else {
                    bottom_par.setMargins(card_content_side_distance, 0, card_content_side_distance, 0);
                }
                holder.mBottomLine.setLayoutParams(bottom_par);
                // Without a style map the divider keeps whatever colour it already has.
                if (listStyleSet != null) {
                    holder.mBottomLine.setBackgroundColor(ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid + "/contentLineColor", "contentLineColor", "#e0e0e0"));
                }
                Util.setVisibility(holder.mBottomLine, View.VISIBLE);
            } else {
                Util.setVisibility(holder.mBottomLine, View.GONE);
            }
        }
    }

    @SuppressLint("InlinedApi")
    public static void setViewPadding(int cssid, CardItemViewHolder holder, boolean isInnerTip, int card_content_top_distance, int card_content_side_distance) {
        // inner style: only a few card styles keep their vertical padding
        if (isInnerTip) {

            if ((cssid == 8)
                    || (cssid == 20)
                    || (cssid == 21)
                    || (cssid == 23)) {
                holder.card_item_layout.setPadding(0, card_content_top_distance, 0, card_content_top_distance);
            } else {
                holder.card_item_layout.setPadding(0, 0, 0, 0);
            }
        } else {
            // Outside the inner style, the side distance pads left and right and the top distance
            // pads both top and bottom.
            holder.card_item_layout.setPadding(card_content_side_distance, card_content_top_distance, card_content_side_distance, card_content_top_distance);
        }
    }

    /**
     * Fills and styles the title and brief views, then applies the titleAlign option. The
     * titleAlign step runs last and may hide a brief that was just shown.
     */
    public static void setCardTitleBrief(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,
                                         boolean isTitlCanGone, String title, String brief, boolean isBriefHtml,boolean isAD) {
        if (holder.card_title_tv != null) {
            // An empty title is hidden only when the caller allows it; otherwise the view stays
            // visible with empty text.
            if (TextUtils.isEmpty(title) && isTitlCanGone) {
                Util.setVisibility(holder.card_title_tv, View.GONE);
            } else {
                Util.setVisibility(holder.card_title_tv, View.VISIBLE);
                holder.card_title_tv.setText(title);

                // Styles 1 and 27 default to a white title, and all others to dark grey.
                String defaultColor = "#222222";
                if (cssid==1 || cssid==27){
                    defaultColor="#ffffff";
                }

                int titleFontColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid + "/titleFontColor", "titleFontColor", defaultColor);

                int titleLineDistance = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/titleLineDistance", "titleLineDistance", 4);

                int titleFontSize = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/titleFontSize", "titleFontSize", 16);

                int titleLineNum = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/titleLineNum", "titleLineNum", 2);


                // When showTitle is off, styles 1 and 27 keep the title visible but clear its
                // background, and other styles hide it. The text styling below runs either way.
                if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map, cssid + "/showTitle", "showTitle", "1"), true)) {

                    if ((cssid == 1 || cssid ==27)) {
                        holder.card_title_tv.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        Util.setVisibility(holder.card_title_tv, View.GONE);
                    }
                }
                CardItemUIUtil.initText(holder.card_title_tv,titleFontSize,titleFontColor,titleLineDistance,titleLineNum);
            }
        }
        if (holder.card_brief_tv != null) {
            // The brief is hidden when it is empty, or when showBrief is off and the item isn't an
            // ad. A non-empty brief on an ad is always shown. showBrief defaults to on only for
            // cssid 5.
            if (TextUtils.isEmpty(brief) || (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map, cssid + "/showBrief", "showBrief", cssid == 5 ? "1" : "0")) && !isAD)) {
                Util.setVisibility(holder.card_brief_tv, View.GONE);
            } else {
                Util.setVisibility(holder.card_brief_tv, View.VISIBLE);

                if (isBriefHtml) {
                    holder.card_brief_tv.setText(Html.fromHtml(brief));
                } else {
                    holder.card_brief_tv.setText(brief);
                }

                int briefFontColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid + "/briefFontColor", "briefFontColor", "#858585");

                int briefLineDistance = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/briefLineDistance", "briefLineDistance", 0);

                int briefFontSize = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/briefFontSize", "briefFontSize", 14);

                // cssid 5 allows three brief lines by default, and every other style allows one.
                int briefLineNum = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/briefLineNum", "briefLineNum", cssid == 5 ? 3 : 1);

                CardItemUIUtil.initText(holder.card_brief_tv,briefFontSize,briefFontColor,briefLineDistance,briefLineNum);


            }
        }
        // For cssid 2 and 3 this overrides the brief visibility chosen above. Other styles except
        // 5 stretch the title with weight 1, which needs LinearLayout params. cssid 5 centres it
        // horizontally instead.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map, cssid + "/titleAlign", "titleAlign", "0"))) {
            if ((cssid == 2 || cssid == 3) && holder.card_brief_tv != null) {
                Util.setVisibility(holder.card_brief_tv, View.GONE);
            }
            if (holder.card_title_tv != null) {
                if (cssid != 5) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.card_title_tv.getLayoutParams();
                    lp.weight = 1;
                    holder.card_title_tv.setLayoutParams(lp);
                    holder.card_title_tv.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    holder.card_title_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        }
    }
    /**
     * The play icon is shown only for module ids "live" and "vod". Its position is then chosen
     * from the template, and an unknown position hides it even for those modules.
     */
    public static void setPlayIcon(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,String moudleId) {
        if (holder.card_playBtn_img != null && !TextUtils.isEmpty(moudleId)) {
                if ((moudleId.equals("live") || moudleId.equals("vod"))) {
                    Util.setVisibility(holder.card_playBtn_img, View.VISIBLE);
                }else{
                    Util.setVisibility(holder.card_playBtn_img, View.GONE);
                }
                // cssid 2 and 3 default to 6, which no case below handles. Unless the template
                // sets logoImageAlign, these styles hide the play icon. Position 6 is the value
                // seBottomCommentView uses to draw the module label.
                int defaultValue = 3;

                if ((cssid == 2)
                        || (cssid == 3)) {
                    defaultValue = 6;
                }
                // When showLogoImage is off, the icon's position rules are left untouched.
                if (ConvertUtils.toBoolean(
                        ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map
                                , cssid + "/showLogoImage", "showLogoImage", "1"))) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.card_playBtn_img.getLayoutParams();
                    // 1, 2, 4, 5: corners of the image; 3: centre; any other value hides the icon
                    int logoImageAlign = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/logoImageAlign", "logoImageAlign", defaultValue);
                    switch (logoImageAlign) {
                        case 1:
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            break;
                        case 2:
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            break;
                        case 3:
                            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            break;
                        case 4:
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            break;
                        case 5:
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            break;
                        default:
                            Util.setVisibility(holder.card_playBtn_img, View.GONE);
                            break;

                    }
                    // Rules added to the params only take effect once the params are set back on
                    // the view.
                    holder.card_playBtn_img.setLayoutParams(lp);
                }
        } else {
            Util.setVisibility(holder.card_playBtn_img, View.GONE);
        }
    }
    /**
     * Greys out the text of an item that has been read, but only for items with a content id.
     */
    public static void setReadedText(Context mContext, TextView text, CardItemBean bean, boolean delayed) {

        if (text != null) {

            if (!TextUtils.isEmpty(bean.getContent_id())) {
                int time = 0;
                if (delayed) {
                    time = 500;
                }
                // A no-argument Handler posts to the calling thread's Looper, so this must run on
                // a thread that has one, normally the UI thread. Even with a delay of 0 the check
                // runs after the current message. The read state is read when the task runs, so
                // ids added to READED_ITEM_IDS during the delay still count.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.isRead() || Variable.READED_ITEM_IDS.contains(bean.getContent_id())) {
                            text.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
                        }
                    }
                }, time);
            }
        }
    }
    /**
     * Sets the source, time, counters and module label in the card footer. All of it is skipped
     * for ads. Each switch is numeric, and only the value 1 shows its part.
     */
    public static void seBottomCommentView(Context mContext, int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder, CardItemBean bean) {
        if (!bean.isAD()) {
            if (holder.source_tv != null) {
                if (ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/showSource", "showSource", 0) == 1) {
                    holder.source_tv.setVisibility(View.VISIBLE);
                    holder.source_tv.setText(bean.getSource_from());
                } else {
                    holder.source_tv.setVisibility(View.GONE);
                }
            }
            if (holder.time_tv != null) {
                int showDate = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/showTime", "showTime", 0);
                int titleFontColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid + "/timeTextColor", "timeTextColor", "#999999");
                int timeTextFont = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/timeTextFont", "timeTextFont", 10);
                if (showDate == 1) {
                    holder.time_tv.setVisibility(View.VISIBLE);
                    // The value is multiplied by 1000 to get milliseconds before formatting as
                    // yyyy-MM-dd. The colour and size are set before parsing, so a non-numeric
                    // time still restyles the view but leaves its text unchanged.
                    if (!TextUtils.isEmpty(bean.getCreate_time())) {// create_time is in seconds
                        try {
                            holder.time_tv.setTextColor(titleFontColor);
                            holder.time_tv.setTextSize(timeTextFont);
                            holder.time_tv.setText(DataConvertUtil.timestampToString(Long.parseLong(bean.getCreate_time()) * 1000,"yyyy-MM-dd"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    holder.time_tv.setVisibility(View.GONE);
                }
            }
            if (holder.comment_num_tv != null) {
                if (ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/showCommentsNum", "showCommentsNum", 0) == 1) {
                    // Showing either counter also shows cardnew_bottom_layout2, but hiding both
                    // does not hide it. Unlike this line, the click branch calls setVisibility on
                    // that layout directly, so it must exist there.
                    Util.setVisibility(holder.cardnew_bottom_layout2, View.VISIBLE);
                    holder.comment_num_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.comment_num_tv.setVisibility(View.GONE);
                }
            }
            if (holder.click_num_tv != null) {
                if (ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/showClickNum", "showClickNum", 0) == 1) {
                    holder.click_num_tv.setVisibility(View.VISIBLE);
                    holder.cardnew_bottom_layout2.setVisibility(View.VISIBLE);
                } else {
                    holder.click_num_tv.setVisibility(View.GONE);
                }
            }
            if (holder.mark_icon != null) {
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(listStyleSet,
                        ConfigureUtils.template_map, cssid + "/showLogoImage", "showLogoImage", "1"))) {
                    // Here the default position is 6, and the module label is drawn only for that
                    // value. That is the value setPlayIcon treats as hiding the play icon, so the
                    // two markers share one setting.
                    int logoImageAlign = ConfigureUtils.getMultiNum(listStyleSet,
                            ConfigureUtils.template_map, cssid + "/logoImageAlign", "logoImageAlign", 6);
                    if (logoImageAlign == 6) {
                        CardModuleUtil.getModuleLabModuleResource(mContext, bean.getModule_id(),holder.mark_icon, holder.cardnew_bottom_layout2 );
                    }
                }
            }
        }
    }

    /**
     * For an ad, draws an outlined pill badge whose border and text use card_mark_color. For a
     * non-ad or a null marker, the marker is hidden.
     */
    public static void setAMakerData(TextView marker, CardItemBean bean) {
        if (marker != null && bean.isAD()) {
                    Util.setVisibility(marker, View.VISIBLE);
                    int bg_color;
                    try {
                        // Color.parseColor throws IllegalArgumentException for an unknown colour
                        // string, so an empty or unparsable value both fall back to white.
                        if (TextUtils.isEmpty(bean.getCard_mark_color())) {
                            bg_color = Color.WHITE;
                        } else {
                            bg_color = Color.parseColor(bean.getCard_mark_color());
                        }
                    } catch (Exception e) {
                        bg_color = Color.WHITE;
                        e.printStackTrace();
                    }

                    GradientDrawable mark_bg = new GradientDrawable();
                    mark_bg.setColor(Color.TRANSPARENT);
                    mark_bg.setStroke(Util.dip2px(1.0f), bg_color);
                    int r = Util.dip2px(11.5f);
                    // The eight values are an x and y radius for each of the four corners. The
                    // 11.5dp radius rounds every corner.
                    mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
                    marker.setBackgroundDrawable(mark_bg);
                    marker.setTextColor(bg_color);
                    // Without a card_mark, the badge shows the card_promote string resource.
                    marker.setText(TextUtils.isEmpty(bean.getCard_mark()) ? BaseApplication.getInstance().getString(R.string.card_promote) : bean.getCard_mark());
        } else {
            Util.setVisibility(marker, View.GONE);
        }
    }
    /**
     * Applies the size, colour, extra line spacing and maximum line count to a text view. The view
     * must not be null; the callers in this class check it before calling. setTextSize with a
     * plain number uses sp units. The line distance is converted through Util.toDip and added to
     * the spacing with a multiplier of 1.0, so 0 adds no extra space.
     */
    public static void initText(TextView textView,int textSize,int textColor,int textLineDistance,int textLineNum){
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setLineSpacing(Util.toDip(textLineDistance),1.0f);
        textView.setMaxLines(textLineNum);
        textView.invalidate();
    }
}
