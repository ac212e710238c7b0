/*
 * Shows the signed-in user's points balance and a paged log of point records grouped by date. The
 * balance is set in three steps, each overwriting the displayed text: first the launching bundle,
 * then the locally stored UserBean matching the current token, then Util.getUserInfo. The log is
 * driven by ListViewLayout, which calls onLoadMore for refresh and paging, and onStart triggers
 * the first refresh unless data is already shown. A refresh with an empty adapter first shows a
 * copy cached under the request URL, then replaces it with the network answer, which is cached
 * again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyJiFenAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class JiFenCenterActivity extends BaseSimpleActivity implements DataLoadListener {
    private LinearLayout jifeng_main_ll;
    private TextView jifeng_tv_lab;
    private TextView jifeng_tv;
    private Button jifeng_shop_btn;
    private RelativeLayout listview_layout;
    /**
     * Menu id passed to actionBar.addMenu and matched in onMenuClick.
     */
    public static final int JIFENQAMID = 106;
    public static final String JIFEN = "JIFEN";
    public static final String JIFEN_CARD = "JIFEN_CARD";


    private ArrayList<MyJiFenBean> mMyJiFenBean = new ArrayList<MyJiFenBean>();
    private ListViewLayout listViewLayout;
    private MyJiFenAdapter adapter;
    /**
     * Page size sent as count; a page with fewer records than this turns pull-to-load off.
     */
    public static final int DETAULT_COUNT = 10;
    private int currentoffset = 0;//当前偏移量
    private LinearLayout jifeng_checkout_list_bg;
    /**
     * Set once cached or network data reaches the list, so later onStart calls, such as when
     * returning to this screen, do not reload.
     */
    private boolean  dataIsInView = false ;

    private String jifen = "0";
    private String jifen_center_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myjifen_layout);
        bindViews();
        // Read after bindViews and before initView, which copies it into jifeng_tv as the value
        // shown until stored or fetched data arrives.
        jifen = bundle.getString(JIFEN);
        jifen_center_type = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/jifen_center_type", getString(R.string.user_score));
        jifeng_tv_lab.setText(getString(R.string.vailable) + jifen_center_type);
        // Called explicitly here because the title depends on jifen_center_type, which is only
        // read two lines above.
        initActionBar();
        initView();
        getUserFromDB();
    }

    private void bindViews() {
        jifeng_main_ll = (LinearLayout) findViewById(R.id.jifeng_main_ll);
        jifeng_tv_lab = (TextView) findViewById(R.id.jifeng_tv_lab);
        jifeng_tv = (TextView) findViewById(R.id.jifeng_tv);
        jifeng_shop_btn = (Button) findViewById(R.id.jifeng_shop_btn);
        listview_layout = (RelativeLayout) findViewById(R.id.listview_layout);
        jifeng_checkout_list_bg = (LinearLayout)findViewById(R.id.jifeng_checkout_list_bg);
    }

    private void getUserFromDB() {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // The token is embedded in a quoted SQL literal, so each single quote is doubled; a
            // token a'b becomes the condition access_token='a''b'.
            List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token" + "='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
            if (list != null && list.size() > 0) {
                UserBean bean = list.get(0);
                if (bean != null) {
                    jifen = bean.getCredit1();
                    jifeng_tv.setText(jifen);
                }
            }
        }
        // Runs whether or not a token or stored user exists, so the balance can still be refreshed
        // from getUserInfo.
        getUserInfo();
    }

    private void getUserInfo()
    {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                if(bean!=null)
                {
                    jifen = bean.getCredit1();
                    jifeng_tv.setText(jifen);
                }
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(jifen_center_type + getString(R.string.center));
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "navBarBackground", "#ffffff"));
        actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
        ImageView qaBut = new ImageView(mContext);
        qaBut.setImageResource(R.drawable.navbar_icon_jifen);
        actionBar.addMenu(JIFENQAMID, qaBut, false);

    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case JIFENQAMID:
                Bundle bundle = new Bundle();
                // The About screen receives type "1" and uses the configured points name as its
                // title.
                bundle.putString("ABOUT_TYPE", "1");
                bundle.putString("title", jifen_center_type);
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
                break;
        }
    }

    private void initView() {
        int bg_color = ConfigureUtils.getMultiColor(ConfigureUtils.api_map, "userInfo/jifencenter_bg", "#58a9ce");
        jifeng_main_ll.setBackgroundColor(bg_color);
        jifeng_tv.setText(jifen);
        jifeng_shop_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Go2Util.goTo(mContext, "", "duihuan", "", null);

            }
        });
        // The shop button appears only when the configuration reports a credits shop.
        jifeng_shop_btn.setVisibility(ConfigureUtils.isHasCreditsShop() ? View.VISIBLE : View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(10));
        listViewLayout.setListLoadCall(this);
        adapter = new MyJiFenAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(getString(R.string.user_not_now) + jifen_center_type + getString(R.string.user_record));
        listViewLayout.setEmptyTextColor("#999999");
        // Colour 0 is fully transparent, so the background of jifeng_main_ll shows through.
        listViewLayout.setBackgroundColor(0);
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-to-load starts enabled; onLoadMore turns it off when a page is empty or short.
        listViewLayout.getListView().setPullLoadEnable(true);
        listViewLayout.getListView().setDividerHeight(0);
        listview_layout.addView(listViewLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!dataIsInView){
            onLoadMore(listViewLayout, true);
        }

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {

        MyJiFenAdapter adapter = (MyJiFenAdapter) xListLayout.getAdapter();
        if (isRefresh) {
            // A refresh restarts paging at offset 0, so the first page URL ends with
            // &offset=0&count=10.
            currentoffset = 0;
        }

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_credit_log") + "&offset=" + currentoffset + "&count=" + DETAULT_COUNT;
        // The cache is keyed by the exact URL, which on a refresh always carries offset 0. The
        // cached list is shown with a refresh indicator while the request below still runs.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<MyJiFenBean> mCityList = null;
                try {
                    mCityList = WidgetJsonUtil.parseMyjiFen(bean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCityList != null && mCityList.size() > 0) {
                    jifeng_checkout_list_bg.setVisibility(View.VISIBLE);
                    adapter.clearData();
                    adapter.appendData(mCityList);
                    xListLayout.setRefreshTime(bean.getSave_time());
                    xListLayout.showData(true);
                    dataIsInView = true;
                    listViewLayout.getListView().showRefreshProgress((int)(60 * Variable.DESITY));
                }
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String resultData) {
                try {
                    // An invalid answer at offset 0 clears the list and returns, though the
                    // finally block still marks the data as shown. At later offsets the code falls
                    // through to parsing.
                    if (!ValidateHelper.isValidData(mActivity, resultData) && currentoffset == 0) {
                        adapter.clearData();
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh answers are cached, under the same offset-0 URL that the
                        // cache lookup uses.
                        Util.save(fdb, DBListBean.class, resultData, url);
                    }
                    ArrayList<MyJiFenBean> mCityList = WidgetJsonUtil.parseMyjiFen(resultData);
                    if (mCityList == null || mCityList.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getString(R.string.user_nomore_data), 0);
                        } else {
                            // An empty refresh hides the list header background; an empty later
                            // page shows a no-more-data toast instead.
                            jifeng_checkout_list_bg.setVisibility(View.INVISIBLE);
                        }
                        listViewLayout.getListView().setPullLoadEnable(false);
                    } else {
                        // The offset advances by record count, not by date groups. Two groups
                        // holding 4 and 6 records move an offset of 0 to 10, and since 10 reaches
                        // DETAULT_COUNT, pull-to-load stays on.
                        int beanscount = setOffsetNum(mCityList);
                        if (isRefresh) {
                            jifeng_checkout_list_bg.setVisibility(View.VISIBLE);
                            // On refresh the adapter is cleared before appending, which replaces
                            // any cached rows shown earlier.
                            adapter.clearData();
                            xListLayout.updateRefreshTime();

                        } else {
                            if (mMyJiFenBean != null && mMyJiFenBean.size() > 0) {
                                MyJiFenBean endBean = mMyJiFenBean.get(mMyJiFenBean.size() - 1);
                                MyJiFenBean startBean = mCityList.get(0);
                                if (endBean.getDateline().equals(startBean.getDateline())) {
                                    mMyJiFenBean.remove(endBean);
                                    mCityList.remove(startBean);
                                    endBean.getLists().addAll(startBean.getLists());
                                    mCityList.add(0, endBean);
                                }
                            }
                        }
                        adapter.appendData(mCityList);
                        listViewLayout.getListView().setPullLoadEnable(beanscount >= DETAULT_COUNT ? true : false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after the early return and after parse exceptions as well, so the list
                    // leaves its loading state once any success answer arrives.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Request errors are reported only when the device is offline; other failures
                // leave the list as it was.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * Sums the records inside each group's getLists, adds that total to currentoffset, and returns
     * it for the page-size check.
     */
    private int setOffsetNum(ArrayList<MyJiFenBean> bean) {
        int beanscount = 0;
        for (MyJiFenBean myJiFenBean : bean) {
            beanscount += myJiFenBean.getLists().size();
        }
        currentoffset += beanscount;
        return beanscount;
    }

}
