package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.CardJosnUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The card home page: a module (ui "MixTypeTwo") whose list shows the cards of the module's
 * api "card_url", each drawn by the card view of its cssid (CardListTypeTwoAdapter). Pull down
 * reloads the page; a failed load shows the failure layout, whose tap loads again.
 */
public class MixTypeTwoFragment extends BaseSimpleFragment implements DataLoadListener {
    protected ListViewLayout dataView;
    private CardListTypeTwoAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        dataView = new ListViewLayout(mContext, null);
        dataView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f5f5f5"));
        adapter = new CardListTypeTwoAdapter(mContext, module_data, fdb);
        dataView.setAdapter(adapter);
        dataView.setListLoadCall(this);
        dataView.setPullLoadEnable(false);
        dataView.getmRequestLayout().setVisibility(View.VISIBLE);
        EventUtil.getInstance().register(this);
        dataView.firstLoad();
        return dataView;
    }

    /** The whole page comes in one answer, so a refresh replaces every card. */
    @Override
    public void onLoadMore(final DataListView listView, boolean isRefresh) {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "card_url"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<CardItemBean> rows;
                try {
                    rows = ValidateHelper.isValidData(mActivity, response) ? CardJosnUtil.getCardList(response) : null;
                } catch (JSONException e) {
                    rows = null;
                }
                if (rows == null) {
                    listView.showFailure();
                    return;
                }
                adapter.clearData();
                adapter.appendData(rows);
                listView.updateRefreshTime();
                listView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listView.showFailure();
            }
        });
    }

    /** A card reports each ad impression once: the ids heard here are not reported again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, sign, "CustomAdBean") && adapter != null) {
            adapter.getAdReportedMap().put(((CustomAdBean) event.object).getAd_id(), event.object);
        }
    }

    @Override
    public void onDestroy() {
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}
