/*
 * Builds the header grid of live channels for a mixed audio and video module. Each cell shows a
 * logo, the current program, the channel name and a play mark. Image sizes are computed once in
 * the constructor from the screen width, and the interaction mode is read from the module
 * configuration. getView reads beans from the inherited items list and marks the audio channel
 * playing live by comparing against AudioService state and the stored play id. On click it routes
 * to one of three detail screens chosen by that mode.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

public class MixMediaHeaderGridAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;

    private int picWidth;
    private int picHeight;
    private RelativeLayout.LayoutParams imagepar;

    /**
     * Read once from "attrs/isInteract" with default 0. In onClick, 1 and 2 pick the interactive
     * screens and any other value picks the standard live detail.
     */
    private int isInteract = 0;

    public MixMediaHeaderGridAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        isInteract = ConfigureUtils.getMultiNum(module_data, "attrs/isInteract", 0);
        // Three columns share the screen width minus Util.toDip(34). For example, with a width of
        // 1080 and toDip(34) giving 102, each image is (1080 - 102) / 3 = 326 px wide and
        // (int)(326 * 0.7) = 228 px high.
        picWidth = (Variable.WIDTH - Util.toDip(34)) / 3;
        picHeight = (int) (picWidth * 0.7);
        // One LayoutParams instance is shared by the image of every inflated cell.
        imagepar = new RelativeLayout.LayoutParams(picWidth, picHeight);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_header_grid_item, null);
            holder.mixmedia_header_grid_item_image = (ImageView) convertView
                    .findViewById(R.id.mixmedia_header_grid_item_image);
            holder.mixmedia_header_grid_item_curname = (TextView) convertView
                    .findViewById(R.id.mixmedia_header_grid_item_curname);
            holder.mixmedia_header_grid_item_name = (TextView) convertView
                    .findViewById(R.id.mixmedia_header_grid_item_name);
            holder.mixmedia_header_grid_item_mark = (ImageView) convertView
                    .findViewById(R.id.mixmedia_header_grid_item_mark);

            // The size is applied only when a cell is inflated; recycled cells keep it, and it
            // never changes after construction.
            holder.mixmedia_header_grid_item_image.setLayoutParams(imagepar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items come from the parent adapter's list and are cast to MixMediaBean, so that list
        // must hold MixMediaBean at every position shown here.
        final MixMediaBean bean = (MixMediaBean) items.get(position);

        holder.mixmedia_header_grid_item_curname.setText(bean.getProgram());
        holder.mixmedia_header_grid_item_name.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), holder.mixmedia_header_grid_item_image,
                picWidth, picHeight);
        if (ConvertUtils.toBoolean(bean.getAudio_only())) {//音频
            // The highlighted audio icon needs all three conditions: the audio service playing,
            // its MODE equal to "live", and this bean's id equal to the "live_play_id" preference
            // (default empty). Any other audio channel gets the plain audio icon.
            if (AudioService.isPlay && TextUtils.equals("live", AudioService.MODE)
                    && TextUtils.equals(bean.getId(), SharedPreferenceService.getInstance(mContext).get("live_play_id", ""))) {
                ThemeUtil.setImageResource(mContext, holder.mixmedia_header_grid_item_mark, R.drawable.mixmedia_audio_play_icon2);

            } else {
                ThemeUtil.setImageResource(mContext, holder.mixmedia_header_grid_item_mark, R.drawable.mixmedia_audio_play_icon);
            }
        } else {//视频
            ThemeUtil.setImageResource(mContext, holder.mixmedia_header_grid_item_mark, R.drawable.mixmedia_video_play_icon);
        }

        // Rebound on each call so a recycled cell routes with the bean it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values go into the route arguments; isAudio is the raw audio_only string,
                // not the converted boolean.
                Map<String, String> args = new HashMap<String, String>();
                args.put("id", bean.getId());
                args.put("isAudio", bean.getAudio_only());
                // The route name depends on isInteract, while the sign, the arguments and the
                // bean's outlink are passed the same way in all three cases.
                switch (isInteract) {
                    case 1:
                        Go2Util.goTo(mContext, Go2Util.join(module_data.get("sign"),
                                "LiveInteractive", args), bean.getOutlink(), "", null);
                        break;
                    case 2:
                        Go2Util.goTo(mContext, Go2Util.join(module_data.get("sign"),
                                "LiveInteractiveTypeTwo", args), bean.getOutlink(), "", null);
                        break;
                    default:
                        Go2Util.goTo(mContext, Go2Util.join(module_data.get("sign"),
                                "MixMediaLiveDetail", args), bean.getOutlink(), "", null);
                        break;
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView mixmedia_header_grid_item_image, mixmedia_header_grid_item_mark;
        TextView mixmedia_header_grid_item_curname, mixmedia_header_grid_item_name;
    }

}
