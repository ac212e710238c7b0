/*
 * Shows the detail page for one video column: a header built from the VodBean (cover image and
 * brief), then a list of items requested for column id_2. getContentView builds the view once,
 * picks the adapter from the configured style, registers a receiver for the package's media-state
 * broadcast and starts the first load through ListViewLayout, which calls back into onLoadMore.
 * onLoadMore builds a paged URL from the adapter's current size, shows a cached copy on an empty
 * refresh, then replaces or appends the network result. id_2 and bean are kept across recreation
 * through the saved-state Bundle, and the receiver is unregistered in onDestroyView.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MixMediaNewSingleListAdapter;
import com.zenbefen.android.factory.adapter.MixMediaVodDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class MixMediaVodDetailVideoFragment extends BaseSimpleFragment implements DataLoadListener {

    private ListViewLayout listViewLayout;
    private DataListAdapter adapter;
    /**
     * "0" selects MixMediaVodDetailAdapter; any other value selects MixMediaNewSingleListAdapter.
     */
    private String listType;// 列表样式
    private VodBean bean;
    /**
     * Sent as column_id in every list request and used as part of the cache key, since the key is
     * the full URL.
     */
    private String id_2 = "";
    private ImageView mixmedia_vod_detail_topview_indeximage;
    private ExpandableTextView mixmedia_vod_detail_topview_brief;

    private LinearLayout mixmedia_vod_detail_topview_markerlayout;
    private TextView mixmedia_detail__list_header_mark;
    private TextView mixmedia_detail__list_header_text;

    private AudioStateReceiver receiver;

    /**
     * sign goes into the inherited field; bean supplies the action bar title and the header image
     * and brief, so it must not be null.
     */
    public MixMediaVodDetailVideoFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id_2 = id;
        this.bean = bean;
    }

    /** Made again by the system, the fragment takes its column back from the saved state. */
    public MixMediaVodDetailVideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only a recreated fragment has a Bundle, so a fresh instance keeps the values its
        // constructor set.
        if (savedInstanceState != null) {
            id_2 = savedInstanceState.getString("id_2");
            bean = (VodBean) savedInstanceState.getSerializable("bean");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id_2", id_2);
        // The keys must match the ones read in onCreate; putSerializable requires VodBean to be
        // Serializable.
        outState.putSerializable("bean", bean);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {

        // Falls back to "0", the MixMediaVodDetailAdapter style, when the attribute is absent.
        listType = ConfigureUtils.getMultiValue(module_data, "attrs/mixMediaVodDetailStyle", "0");

        // The view, adapter and receiver are created only on the first call; later calls return
        // the same view, so the list keeps its loaded data.
        if (mContentView == null) {
            mContentView = new RelativeLayout(mContext);
            listViewLayout = new ListViewLayout(mContext, null, Util.toDip(45), Util.toDip(15));
            listViewLayout.setListLoadCall(this);
            listViewLayout.setHeaderView(getHeaderView());
            listViewLayout.setEmptyText("无相关数据");
            // Paging up is off until onLoadMore receives a full page.
            listViewLayout.getListView().setPullLoadEnable(false);
            if ("0".equals(listType)) {
                adapter = new MixMediaVodDetailAdapter(mContext, module_data);
            } else {
                adapter = new MixMediaNewSingleListAdapter(mContext, module_data);
            }
            listViewLayout.setAdapter(adapter);
            ((ViewGroup) mContentView).addView(listViewLayout);

            receiver = new AudioStateReceiver();
            // Matches only broadcasts whose action is this app's package name followed by
            // ".media.state".
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
            mContext.registerReceiver(receiver, filter);

            listViewLayout.firstLoad();
        }
        // A View can have only one parent, so the kept view is detached from its old container
        // before it is returned; adding it again while attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.setTitle(bean.getName());
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows one second after resume, on the thread that created the Handler.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    @SuppressLint("InflateParams")
    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_detail_list_header, null);
        mixmedia_vod_detail_topview_indeximage = (ImageView) headView.findViewById(R.id.mixmedia_vod_detail_topview_indeximage);
        mixmedia_vod_detail_topview_brief = (ExpandableTextView) headView.findViewById(R.id.mixmedia_vod_detail_topview_brief);

        mixmedia_vod_detail_topview_markerlayout = (LinearLayout) headView.findViewById(R.id.mixmedia_vod_detail_topview_markerlayout);
        mixmedia_detail__list_header_mark = (TextView) headView.findViewById(R.id.mixmedia_detail__list_header_mark);
        mixmedia_detail__list_header_text = (TextView) headView.findViewById(R.id.mixmedia_detail__list_header_text);

        // "#ef4850" is used when the module sets no button background color.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                "#ef4850");


        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int radius = Util.toDip(2);
        // GradientDrawable takes an x and y radius for each of the four corners, so eight equal
        // values give every corner the same 2dp rounding.
        mark_bg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        mixmedia_detail__list_header_mark.setBackgroundDrawable(mark_bg);

        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(),
                mixmedia_vod_detail_topview_indeximage, Util.toDip(110), Util.toDip(80));
        mixmedia_vod_detail_topview_brief.setText("简介：" + bean.getBrief());

        return headView;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (adapter == null) {
            return;
        }
        // A refresh always asks from 0; a load-more asks from the item count already shown, e.g.
        // 20 loaded items give offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getSize();
        }
        final String url = ConfigureUtils.getUrl(api_data, "vod")
                + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + id_2 + "&offset="
                + offset;
        // The cache is read only for a refresh of an empty list, so saved data appears at once
        // while the network request is still running.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbbean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbbean != null) {
                ArrayList<VodBean> list = MixMediaJsonParse.getVodList(dbbean.getData());
                adapter.clearData();
                // 60 is scaled by screen density, e.g. 120 px at density 2.0.
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(dbbean.getSave_time());
                adapter.appendData(list);
                xListLayout.showData(false);
            }
        }
        // No network request is made when the list layout reports isLocal.
        if (!xListLayout.isLocal()) {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String json) {
                    // An invalid reply ends the refresh display on a refresh; on a load-more it
                    // returns without touching the list.
                    if (!ValidateHelper.isValidData(mActivity, json)) {
                        if (isRefresh) {
                            xListLayout.showData(true);
                        }
                        return;
                    }
                    // Only refresh replies are saved, under the offset-0 URL that the cache lookup
                    // above uses.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, json, url);
                    }
                    ArrayList<VodBean> list = null;
                    try {
                        list = MixMediaJsonParse
                                .getVodList(json);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    if (list.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext,
                                    "没有更多数据", 0);
                        }
                    } else {
                        // A refresh replaces the rows and updates the refresh time; a load-more
                        // appends to them.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(list);
                    }
                    xListLayout.showData(true);
                    // A short page means the end was reached, e.g. with DEFAULT_COUNT 20 a reply
                    // of 7 items turns paging off and a reply of 20 keeps it on.
                    xListLayout.setPullLoadEnable(
                            list.size() < Variable.DEFAULT_COUNT ? false : true);
                }

            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String arg0) {
                    // On failure the loading display ends and the rows already shown stay.
                    xListLayout.showData(true);
                }

            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the single registration in getContentView; setting the field to null stops a
        // second onDestroyView from unregistering twice.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Redraws the list one second after each media-state broadcast, so rows can reflect the new
     * playback state.
     */
    private class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (adapter != null) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        }

    }
}
