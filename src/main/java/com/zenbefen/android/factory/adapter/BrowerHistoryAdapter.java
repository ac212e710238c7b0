package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.util.Go2Util;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * The rows of the browsing history (BrowseHistoryActivity): title and brief of each item opened
 * before; a tap opens it again as the list it came from did, which puts it on top of the history.
 */
public class BrowerHistoryAdapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    private FinalDb fdb;

    /**
     * @param sign     the module the history page belongs to (may be null)
     * @param rowStyle the row style; 0, title over brief, is the only one
     */
    public BrowerHistoryAdapter(Context mContext, String sign, FinalDb fdb, int rowStyle) {
        this.mContext = mContext;
        this.sign = sign;
        this.fdb = fdb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.browse_history_item, null);
        }
        final BrowseHistoryBean bean = (BrowseHistoryBean) items.get(position);
        ((TextView) convertView.findViewById(R.id.browse_history_title)).setText(bean.getTitle());
        TextView brief = (TextView) convertView.findViewById(R.id.browse_history_brief);
        brief.setText(bean.getBrief());
        // Hidden for an empty brief so the title stands alone. Set on every bind because a
        // recycled row may still be hidden from an earlier item.
        brief.setVisibility(TextUtils.isEmpty(bean.getBrief()) ? View.GONE : View.VISIBLE);
        // Set again on every bind, so a recycled row opens the item it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                // The item's content id is passed as "content_fromid". Its outlink goes to goTo as
                // well, so a link item opens its link again.
                map.put("content_fromid", bean.getContent_id());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
            }
        });
        return convertView;
    }
}
