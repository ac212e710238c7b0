package com.zenbefen.android.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.CardJosnUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * The card home page: a module (ui "MixTypeTwo") whose list shows the cards of the module's
 * api "card_url", each drawn by the card view of its cssid (CardListTypeTwoAdapter). Pull down
 * reloads the page; a failed load shows the failure layout, whose tap loads again.
 * <p>
 * The picture modules (WaterfallsFlowFragment, WaterfallsFlow2Fragment) build on it and choose
 * their look with dataView.setListType: the module's news from its api "content_url", two to a
 * row, paged by offset, 20 a page; type 1, the waterfall, lets each picture keep its own height,
 * type 2 gives every cell the same 4:3 picture. A tap opens the item through Go2Util.
 */
public class MixTypeTwoFragment extends BaseSimpleFragment implements DataLoadListener {
    /** A full page of pictures; a shorter one is the last. */
    private static final int PAGE = 20;

    /**
     * Protected so the picture modules can call setListType.
     */
    protected DataView dataView;
    private CardListTypeTwoAdapter adapter;
    /**
     * Handed to NewsJsonUtil on every later page; a refresh passes "" instead.
     */
    private String loadedId = "";

    @Override
    protected View getContentView(LayoutInflater inflater) {
        dataView = new DataView(mContext);
        dataView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f5f5f5"));
        adapter = new CardListTypeTwoAdapter(mContext, module_data, fdb);
        dataView.setAdapter(adapter);
        dataView.setListLoadCall(this);
        // The cards come in one answer, so there is no load more; loadPictures turns it on per
        // page.
        dataView.setPullLoadEnable(false);
        dataView.getmRequestLayout().setVisibility(View.VISIBLE);
        // Registered before firstLoad so the first cards' ad events are heard; onDestroy
        // unregisters.
        EventUtil.getInstance().register(this);
        dataView.firstLoad();
        return dataView;
    }

    /** The whole page comes in one answer, so a refresh replaces every card. */
    @Override
    public void onLoadMore(final DataListView listView, boolean isRefresh) {
        // Once setListType has run, every load, first or later, goes to the pictures.
        if (dataView.listType != 0) {
            loadPictures(isRefresh);
            return;
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "card_url"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<CardItemBean> rows;
                try {
                    // An invalid answer and unparsable JSON both count as a failure, and the cards
                    // already shown stay.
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
            // Keyed by ad id, so repeated events for one ad keep a single entry; only events of
            // this module's sign count.
            adapter.getAdReportedMap().put(((CustomAdBean) event.object).getAd_id(), event.object);
        }
    }

    @Override
    public void onDestroy() {
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /** One page of the picture modules' news. */
    private void loadPictures(final boolean isRefresh) {
        // offset counts items, not rows: after three full pages it is 60, which is 30 rows.
        final int offset = isRefresh ? 0 : dataView.pairs.getSize();
        // The parameters are joined with "&", so content_url must already carry a query.
        String url = ConfigureUtils.getUrl(api_data, "content_url") + "&offset=" + offset + "&count=" + PAGE;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    dataView.showFailure();
                    return;
                }
                // Only a later page passes loadedId; a refresh starts from "".
                ArrayList<NewsBean> items = NewsJsonUtil.getNewsBeanList(fdb, response, offset, isRefresh ? "" : loadedId);
                loadedId = NewsJsonUtil.getLoadedId();
                // Old items are dropped only once a valid answer has arrived, so a failed refresh
                // keeps them.
                if (isRefresh) {
                    dataView.pairs.clearData();
                    dataView.updateRefreshTime();
                } else if (items.isEmpty()) {
                    // An empty later page only toasts; the items shown stay as they are.
                    CustomToast.showToast(mContext, getString(R.string.mix_no_more_data), 0);
                }
                dataView.pairs.appendData(items);
                if (dataView.pairs.getSize() == 0) {
                    dataView.showEmpty();
                } else {
                    dataView.showData(true);
                }
                // Load more stays on only after a full page of 20; a page of 13 is taken as the
                // last.
                dataView.getListView().setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= PAGE);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dataView.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /** The list of picture pairs; setListType picks the look of its cells. */
    public class DataView extends ListViewLayout {

        final PairAdapter pairs = new PairAdapter();
        /** 0 the cards; 1 or 2 the pictures. */
        int listType;

        DataView(Context context) {
            super(context, null);
        }

        /** 1 the waterfall (pictures keep their height), 2 cells of one size; loads them. */
        public void setListType(int listType) {
            this.listType = listType;
            pairs.listType = listType;
            // The pair adapter replaces the card adapter in the list; the card adapter still takes
            // ad events.
            setAdapter(pairs);
            setEmptyImage(R.drawable.nodata_pic);
            // The first page of pictures loads at once, as a refresh.
            loadPictures(true);
        }
    }

    /** Two items a row, in list order. */
    class PairAdapter extends DataListAdapter {

        /**
         * Until setListType sets it, cells take the waterfall look.
         */
        int listType = 1;

        @Override
        public int getCount() {
            // Rounded up: 5 items make 3 rows, the last holding one cell.
            return (items.size() + 1) / 2;
        }

        @Override
        public Object getItem(int position) {
            // A row's item is its left cell only.
            return items.get(position * 2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = position * 2; i < position * 2 + 2; i++) {
                // An odd last row is padded with an empty view so the lone cell keeps half the
                // width.
                row.addView(i < items.size() ? cell((NewsBean) items.get(i)) : new View(mContext),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            return row;
        }

        private View cell(final NewsBean bean) {
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
            ImageView image = new ImageView(mContext);
            // Half the screen less the cell's two 5dp paddings: with WIDTH 720 and toDip(10)
            // giving 20, width is 340.
            int width = Variable.WIDTH / 2 - Util.toDip(10);
            if (listType == 2) {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A 4:3 box: 340 wide gives 255 tall, the picture cropped to fill it.
                cell.addView(image, new LinearLayout.LayoutParams(width, width * 3 / 4));
            } else {
                // With adjustViewBounds and WRAP_CONTENT the height follows the picture's own
                // ratio.
                image.setAdjustViewBounds(true);
                cell.addView(image, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), image, R.drawable.default_logo_50);
            TextView title = new TextView(mContext);
            title.setText(bean.getTitle());
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setMaxLines(2);
            cell.addView(title);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", bean.getId());
                    map.put("title", bean.getTitle());
                    map.put("content_fromid", bean.getContent_fromid());
                    // The item opens by its module with id, title and content_fromid, or by its
                    // outlink.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                }
            });
            return cell;
        }
    }
}
