/*
 * Lists the audio programs of a vod item one per row and marks the one currently playing. getView
 * picks the marker by comparing two SharedPreferences values, vod_play_name and vod_play_url, with
 * the program passed in and with each bean's video address. It records the matching row in
 * cur_pos, which getPosition returns. A row tap posts PLAY_ACTION with the bean through EventUtil
 * under the module sign, and the optional share button builds a share Bundle and opens the share
 * screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * function:播客详情页音频播放列表
 *
 */
public class MixMediaVodDetailAudioAdapter extends DataListAdapter {
    /**
     * Event name posted on a row tap; receivers match on it together with sign.
     */
    public static String PLAY_ACTION = "mixmedia_vod_play_audio";
    /**
     * Stays -1 until a playing row is bound and then keeps the last matching position; it changes
     * only while rows are being drawn.
     */
    private int cur_pos = -1; //记录当前的 position
    private Context mContext;
    private String program;
    private SharedPreferenceService mSharedPreferenceService;
    private String sign;
    private int buttonColor;
    private String id_2;
    private boolean showShare;

    public MixMediaVodDetailAudioAdapter(Context context, Map<String, String> map, String program, String id) {
        this.mContext = context;
        this.program = program;
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        sign = ConfigureUtils.getMultiValue(map, "sign", null);
        // Highlight color for the playing row's texts; it defaults to #ef4850 when the module sets
        // no button color.
        buttonColor = ConfigureUtils.getMultiColor(map, "attrs/button_backgroundcolor", "#ef4850");
        id_2 = id;
        // The share button shows only when the attrs/isShowAudioPlayItemShare value converts to
        // true; the default "0" hides it.
        showShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(map, "attrs/isShowAudioPlayItemShare", "0"));
    }

    public int getPosition() {
        return cur_pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so the styling
        // below always starts from the layout's defaults.
        ViewHolder holder = new ViewHolder();

        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_detail_audio_program_item, null);
        holder.program_name = (TextView) view.findViewById(R.id.program_name);
        holder.program_time = (TextView) view.findViewById(R.id.program_time);
        holder.program_play_marker = (ImageView) view.findViewById(R.id.program_play_marker);
        holder.program_share_btn = (ImageView) view.findViewById(R.id.program_share_btn);
        // Fixed row height of 46 dip; the name is capped at the screen width less 120 dip.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.toDip(46)));
        holder.program_name.setMaxWidth(Variable.WIDTH - Util.toDip(120));
        holder.program_share_btn.setVisibility(showShare ? View.VISIBLE : View.GONE);

        final VodBean bean = (VodBean) items.get(position);

        // 当前正在播放的条目高亮显示
        if (TextUtils.equals(mSharedPreferenceService.get("vod_play_name", ""), program)
                && TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), bean.getVideo())) {
            cur_pos = position;
            ThemeUtil.setGifResource(mContext, holder.program_play_marker, R.drawable.mixmedia_audio_isliving);
            holder.program_name.setTextColor(buttonColor);
            holder.program_time.setTextColor(buttonColor);
            // MARQUEE lets a long playing title scroll, while the other rows end with an ellipsis.
            holder.program_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            holder.program_name.setEllipsize(TextUtils.TruncateAt.END);
            holder.program_name.setFocusableInTouchMode(false);
            holder.program_name.setTextColor(0xFF333333);
            holder.program_time.setTextColor(0xFF999999);
            ThemeUtil.setImageResource(mContext, holder.program_play_marker, R.drawable.mixmedia_audio_play_icon3);
        }
        holder.program_name.setText(bean.getTitle());
        // The duration is read as milliseconds and formatted by generateTime.
        holder.program_time.setText(generateTime(ConvertUtils.toLong(bean.getDuration())));

        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean is final, so the listener posts the exact item bound to this row.
                EventUtil.getInstance().post(sign, PLAY_ACTION, bean);
            }
        });

        holder.program_share_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                share(bean);
            }
        });

        return view;
    }

    /**
     * Builds a share Bundle with the brief, picture, title and a content address that carries
     * _hgOutLink and id query parameters pointing back to this detail page. If the bean has no
     * content_url, Variable.SHARE_URL_DEFAULT is used; if that is empty too, the empty address is
     * sent unchanged.
     */
    public void share(VodBean bean) {
        String content_url = bean.getContent_url();
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(content_url)) {
            content_url = Variable.SHARE_URL_DEFAULT;
        }
        if (!TextUtils.isEmpty(content_url)) {
            // The parameters are joined with & when the address already has a query, and start one
            // with ? otherwise.
            if (content_url.contains("?")) {
                content_url = content_url + "&_hgOutLink=vod/MixMediaVodDetail&id=" + bean.getId();
            } else {
                content_url = content_url + "?_hgOutLink=vod/MixMediaVodDetail&id=" + bean.getId();
            }
        }

        bundle.putString("content", bean.getBrief());
        bundle.putString("pic_url", bean.getIndexpic());
        bundle.putString("title", bean.getTitle());
        bundle.putString("content_url", content_url);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Plain holder for the row's four views; rows do not keep it in a tag.
     */
    class ViewHolder {
        TextView program_name;
        TextView program_time;
        ImageView program_play_marker;
        ImageView program_share_btn;
    }

    /**
     * Converts milliseconds to minutes and seconds, adding hours only when there is at least one.
     * For example, 3725000 ms is 3725 s, which gives 1 h, 2 min, 5 s and "01:02′05″ ", while
     * 125000 ms gives "02′05″ ". Fractions of a second are dropped, and every result ends with a
     * space.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Return timer text. Using format() to ensure leading zeros.
        String strTimer;
        if (hours > 0) {
            strTimer = String.format("%02d:%02d′%02d″ ", hours, minutes, seconds);
        } else {
            strTimer = String.format("%02d′%02d″ ", minutes, seconds);
        }
        return strTimer;
    }
}
