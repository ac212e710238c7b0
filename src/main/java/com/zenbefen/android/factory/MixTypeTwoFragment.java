package com.zenbefen.android.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A module's news as pictures in two columns (WaterfallsFlowFragment and WaterfallsFlow2Fragment
 * choose the look with dataView.setListType): type 1, the waterfall, lets each picture keep its
 * own height; type 2 gives every cell the same 4:3 picture. The list pages by offset from the
 * module's content_url, 20 a page, like the other lists; a tap opens the item through Go2Util.
 */
public class MixTypeTwoFragment extends BaseSimpleFragment implements DataLoadListener {

    /** A full page; a shorter one is the last. */
    private static final int PAGE = 20;

    protected DataView dataView;
    private String loadedId = "";

    @Override
    protected View getContentView(LayoutInflater inflater) {
        dataView = new DataView(mContext);
        dataView.setListLoadCall(this);
        dataView.setEmptyImage(R.drawable.nodata_pic);
        dataView.getListView().setPullLoadEnable(false);
        onLoadMore(dataView, true);
        return dataView;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final int offset = isRefresh ? 0 : dataView.adapter.getSize();
        String url = ConfigureUtils.getUrl(api_data, "content_url") + "&offset=" + offset + "&count=" + PAGE;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    dataView.showFailure();
                    return;
                }
                ArrayList<NewsBean> items = NewsJsonUtil.getNewsBeanList(fdb, response, offset, isRefresh ? "" : loadedId);
                loadedId = NewsJsonUtil.getLoadedId();
                if (isRefresh) {
                    dataView.adapter.clearData();
                    dataView.updateRefreshTime();
                } else if (items.isEmpty()) {
                    CustomToast.showToast(mContext, getString(R.string.mix_no_more_data), 0);
                }
                dataView.adapter.appendData(items);
                if (dataView.adapter.getSize() == 0) {
                    dataView.showEmpty();
                } else {
                    dataView.showData(true);
                }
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

        final PairAdapter adapter = new PairAdapter();

        DataView(Context context) {
            super(context, null);
            setAdapter(adapter);
        }

        /** 1 the waterfall (pictures keep their height), 2 cells of one size. */
        public void setListType(int listType) {
            adapter.listType = listType;
            adapter.notifyDataSetChanged();
        }
    }

    /** Two items a row, in list order. */
    class PairAdapter extends DataListAdapter {

        int listType = 1;

        @Override
        public int getCount() {
            return (items.size() + 1) / 2;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position * 2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = position * 2; i < position * 2 + 2; i++) {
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
            int width = Variable.WIDTH / 2 - Util.toDip(10);
            if (listType == 2) {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new LinearLayout.LayoutParams(width, width * 3 / 4));
            } else {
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
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                }
            });
            return cell;
        }
    }
}
