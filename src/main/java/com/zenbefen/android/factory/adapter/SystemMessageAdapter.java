/*
 * Binds system message rows: a date strip in the configured list background color, with white as
 * the default, then the date, title and content. An optional index picture follows, loaded at
 * Variable.WIDTH by 140 dip with a default loading drawable. Tapping a row opens the bean's
 * outlink through Go2Util. Rows are inflated only when no recycled view is given, and child views
 * are found through the ViewHolder utility on each bind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class SystemMessageAdapter extends DataListAdapter {

    private LayoutInflater mInflater;
    private Map<String, String> moudle_data;
    private Context context;
    private int listBackColor;

    public SystemMessageAdapter(Context context, Map<String, String> moudle_data) {
        this.context = context;
        this.moudle_data = moudle_data;
        this.mInflater = LayoutInflater.from(context);
        // The color is read once and shared by every row's date strip.
        listBackColor = ConfigureUtils.getMultiColor(moudle_data, "attrs/listBackground", "#ffffff");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.system_message_item, null);

        // Every entry in DataListAdapter's items must be a MessageBean, or this cast throws.
        final MessageBean bean = (MessageBean) items.get(position);
        LinearLayout message_date_layout = (LinearLayout) ViewHolder.getView(convertView, R.id.message_date_layout);
        TextView message_date = (TextView) ViewHolder.getView(convertView, R.id.message_date);
        TextView message_title = (TextView) ViewHolder.getView(convertView, R.id.message_title);
        TextView message_content = (TextView) ViewHolder.getView(convertView, R.id.message_content);
        ImageView message_icon = (ImageView) ViewHolder.getView(convertView, R.id.message_icon);
        message_date_layout.setBackgroundColor(listBackColor);
        message_date.setText(bean.getCreate_time_show());
        message_title.setText(bean.getTitle());
        message_content.setText(bean.getContent());
        // Without an index picture the icon is hidden, so a recycled row shows no image.
        if (bean.getIndexpic() != null) {
            message_icon.setVisibility(View.VISIBLE);
            // default_logo_loading_400 is passed along with a target size of full width by 140
            // dip.
            ImageLoaderUtil.loadingImg(context, bean.getIndexpic().getUrl(), message_icon, R.drawable.default_logo_loading_400, Variable.WIDTH, Util.toDip(140));
        } else {
            message_icon.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so a recycled row opens the message it currently
        // shows.
        convertView.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                Go2Util.goTo(context, "", bean.getOutlink(), "", null);
            }
        });
        return convertView;
    }

}
