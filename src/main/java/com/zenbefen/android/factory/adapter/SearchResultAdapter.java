/*
 * Binds search result rows: an optional thumbnail, a title whose em-tagged words are colored in
 * the column check color and rendered as HTML, and the column name underneath. Thumbnail size
 * starts at 86 by 70 dip. List style config can override it, setting the width as a fraction of
 * screen width and the height as that width divided by a ratio. getConfigData reads each style key
 * from this module's _listStyleSet map first and from the global list_style_map after that. A tap
 * builds a link from the result's module id, id and content_fromid, and passes it on with the
 * outlink and a config link derived from sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.newssearch.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SearchParseJson;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> list_data;
    private RelativeLayout.LayoutParams indexpicpar;
    private String sign;
    private int picWidth = Util.toDip(86);
    private int picHeight = Util.toDip(70);
    private String columnCheckColor;

    public SearchResultAdapter(Context context, String sign, int columnCheckColor, Map<String, String> module_data) {
        this.mContext = context;
        this.sign = sign;
        // For an ARGB int with a full alpha byte, toHexString yields eight digits and substring(2)
        // drops the alpha. For example, 0xFF3366CC gives "ff3366cc", which becomes "#3366cc".
        this.columnCheckColor = "#" + Integer.toHexString(columnCheckColor).substring(2);
        // list_data is null when no module data is given.
        this.list_data = module_data != null ? ConfigureUtils.toMap(module_data.get("_listStyleSet")) : null;
        String imgWidthRadio = getConfigData("imageWidthAsScreenRatio", "");
        String imgHeightRadio = getConfigData("imageHeightAsWidthRatio", "");
        if (!TextUtils.isEmpty(imgWidthRadio)) {
            // For example, a ratio of "0.3" with Variable.WIDTH 1080 gives a width of 324.
            picWidth = (int) (ConvertUtils.toFloat(imgWidthRadio) * Variable.WIDTH);
        }
        if (!TextUtils.isEmpty(imgHeightRadio)) {
            // This uses picWidth after any override above, so "1.5" with width 324 gives a height
            // of 216.
            picHeight = (int) (picWidth / ConvertUtils.toFloat(imgHeightRadio));
        }

    }

    /**
     * Returns this module's style value if it is non-empty. Otherwise it returns the global style
     * value, or default_value if that is missing too.
     */
    public String getConfigData(String listStyleName, String default_value) {
        String data = ConfigureUtils.getSingleValue(list_data, listStyleName, "");
        if (TextUtils.isEmpty(data)) {
            data = ConfigureUtils.getSingleValue(ConfigureUtils.list_style_map, listStyleName, default_value);
        }
        return data;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewgroup) {
        ViewHolder holder;
        if (converView == null) {
            holder = new ViewHolder();
            converView = LayoutInflater.from(mContext).inflate(R.layout.search_result_list_item, null);
            holder.search_result_image = (ImageView) converView.findViewById(R.id.search_result_image);
            holder.search_result_title_tv = (TextView) converView.findViewById(R.id.search_result_title_tv);
            holder.search_result_brief_tv = (TextView) converView.findViewById(R.id.search_result_brief_tv);
            holder.search_result_topline = converView.findViewById(R.id.search_result_topline);
            holder.search_result_text = (RelativeLayout)converView.findViewById(R.id.search_result_text);
            // The text block gets the picture's height, so the title and brief line up with the
            // thumbnail.
            if (holder.search_result_text.getLayoutParams()!=null){
                holder.search_result_text.getLayoutParams().height = picHeight;
            }

            // This edits the image's own params object in place; the field only keeps the one from
            // the latest inflation.
            indexpicpar = (RelativeLayout.LayoutParams) holder.search_result_image.getLayoutParams();
            indexpicpar.width = picWidth;
            indexpicpar.height = picHeight;

            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        // Only the first row shows the top line; the branch also resets recycled rows.
        if (position == 0) {
            Util.setVisibility(holder.search_result_topline, View.VISIBLE);
        } else {
            Util.setVisibility(holder.search_result_topline, View.GONE);
        }
        final SearchResultBean bean = (SearchResultBean) items.get(position);
        if (bean != null) {
            // With no URL the image is hidden, so a recycled row never keeps an old picture.
            if (!Util.isEmpty(bean.getImg_url())) {
                holder.search_result_image.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, bean.getImg_url(), holder.search_result_image, picWidth, picHeight);
            } else {
                holder.search_result_image.setVisibility(View.GONE);
            }

            // setWordColorByLabel turns em-labelled words into colored markup, which Html.fromHtml
            // then renders.
            holder.search_result_title_tv.setText(Html.fromHtml(SearchParseJson
                    .setWordColorByLabel(bean.getTitle().toString(), columnCheckColor, "em")));
            holder.search_result_brief_tv.setText(bean.getColumn_name());

            converView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String content_fromid = bean.getContent_fromid();
                    String id = bean.getId();
                    String _moudle_id = bean.getModule_id();
                    String _outLink = bean.getOutlink();
                    // id and content_fromid are joined onto the module id as link parameters.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", id);
                    map.put("content_fromid", content_fromid);
                    Go2Util.goTo(mContext, Go2Util.join(_moudle_id, "", map), _outLink,
                            Go2Util.parseConfigOutLink(sign, "NewsSearch", 1), null);
                }
            });
        }

        return converView;
    }

    class ViewHolder {
        ImageView search_result_image;
        TextView search_result_title_tv;
        TextView search_result_brief_tv;
        View search_result_topline;
        RelativeLayout search_result_text;
    }
}
