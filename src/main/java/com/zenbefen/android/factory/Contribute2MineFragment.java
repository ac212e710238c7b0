/*
 * Shows the signed-in user's own contributions in a list, or a login prompt when no user token is
 * set. Each time the fragment resumes it checks Variable.SETTING_USER_TOKEN. With a token it hides
 * the prompt and refreshes the list through onLoadMore. onLoadMore first fills an empty list from
 * the cached response stored under the request URL, then asks the server and caches fresh refresh
 * results. The login button starts login and re-runs onResume on success. The fragment registers
 * with LoginUtil when it builds its view and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ContributeAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.contribute2.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeJsonUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Contribute2MineFragment extends BaseSimpleFragment implements DataLoadListener{

    private RelativeLayout root;
    private ListViewLayout mlistView;
    private LinearLayout login_layout;
    private Button submit_login_btn;
    private ContributeAdapter adapter;

    /**
     * Corner radius of 5 dp, converted to pixels once per instance; ALLCorner repeats it eight
     * times because setCornerRadii takes an x and a y radius for each of the four corners.
     */
    private int corner = Util.dip2px(5);
    private float[] ALLCorner = new float[]{
            corner, corner, corner, corner, corner, corner, corner, corner
    };


    /**
     * Needs mContentView to be inflated already; it is called only right after inflation, so the
     * view references are bound once per inflated layout.
     */
    private void bindViews() {
        root = (RelativeLayout) mContentView.findViewById(R.id.root);
        mlistView = (ListViewLayout) mContentView.findViewById(R.id.mlistView);
        login_layout = (LinearLayout)mContentView.findViewById(R.id.login_layout);
        submit_login_btn = (Button)mContentView.findViewById(R.id.submit_login_btn);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {

        // The inflated view is kept across calls so the layout is built only once. A reused view
        // is detached from its old parent below, since a view that still has a parent cannot be
        // added to a new container.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.contribute2_mine_layout, null);
            bindViews();
        }

        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (null != parent) {
            parent.removeView(mContentView);
        }
        // Runs on every call, so a new adapter is created and the listeners are set again even
        // when the view is reused.
        initViews();
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void initViews() {
        submit_login_btn.setBackgroundDrawable(getModuleIconSelector());
        mlistView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground",""));
        mlistView.setListLoadCall(this);
        // The adapter gets the module's "sign" entry from module_data.
        adapter = new ContributeAdapter(mContext,module_data.get("sign"));
        mlistView.setAdapter(adapter);
        mlistView.setEmptyText(getString(R.string.no_data));
        mlistView.setEmptyTextColor("#999999");
        mlistView.setEmptyHeadImage(R.drawable.default_null_icon);
        // Paging starts off and is turned on only when a server page brings at least ten items, in
        // successResponse.
        mlistView.getListView().setPullLoadEnable(false);
        mlistView.getListView().setDividerHeight(0);
        setListener();
    }

    /*
        获取登录按钮的圆角背景选择器
     */
    public StateListDrawable getModuleIconSelector() {
        GradientDrawable normalBG = new GradientDrawable();
        normalBG.setCornerRadii(ALLCorner);
        normalBG.setShape(GradientDrawable.RECTANGLE);
        normalBG.setColor(ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#2f8dd2"));

        GradientDrawable clickableBG = new GradientDrawable();
        clickableBG.setCornerRadii(ALLCorner);
        clickableBG.setShape(GradientDrawable.RECTANGLE);
        clickableBG.setColor(Color.parseColor("#dddddd"));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_focused }, normalBG);
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, clickableBG);
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, normalBG);
        // An empty state array matches any state, so this entry is the default background.
        stateListDrawable.addState(new int[] {}, normalBG);

        return stateListDrawable;
    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On success, onResume is called directly to re-check the token and load the list.
                // On cancel, the context is cast to BaseActivity and sent back, which needs the
                // host to be a BaseActivity.
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        onResume();
                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                        ((BaseActivity)mContext).goBack();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The token decides the screen. If it is empty, only the login prompt is visible.
        // Otherwise only the list is visible, and it is refreshed from offset 0.
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            Util.setVisibility(login_layout,View.VISIBLE);
            Util.setVisibility(mlistView,View.GONE);
        }else {
            Util.setVisibility(login_layout,View.GONE);
            Util.setVisibility(mlistView,View.VISIBLE);
            onLoadMore(mlistView,true);
        }

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {

        // With no adapter set there is nothing to fill, so no request is made.
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }

        // A refresh always starts at offset 0, while loading more continues from the current item
        // count; for example, 10 loaded items give offset=10.
        int offset = 0;
        if (!isRefresh) {
            offset = xListLayout.getAdapter().getCount();
        }

        Map<String, String> map = new HashMap<>();
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        map.put("user_id", Variable.SETTING_USER_ID);
        map.put("offset", offset + "");

        // The built URL carries token, user id and offset, and it is also the cache key for both
        // lookup and save.
        final String publishUrl = ConfigureUtils.getUrl(api_data, "contribute_show_self", map);

            // 刷新且列表为空时先显示缓存数据
            if(isRefresh){
                // Cached items are shown only when the list is empty, so refreshing a filled list
                // keeps its current items until the server answers.
                if (xListLayout.getAdapter().isEmpty()) {
                    DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, publishUrl);

                    if (dbBean != null) {
                        ArrayList<ContributeBean> newItems = ContributeJsonUtil.getSubmitList(dbBean.getData());
                        if (newItems != null && newItems.size() != 0) {
                            adapter.clearData();
                            xListLayout.setRefreshTime(dbBean.getSave_time());
                            adapter.appendData(newItems);
                            xListLayout.showData(false);
                        }
                    }
                }
            }

            mDataRequestUtil.request(publishUrl,new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {

                    // For an empty result, a refresh clears the list and a load-more turns paging
                    // off; both show the no-more-data toast and then go on to the validity check.
                    if(Util.isEmpty(result)){
                        if (isRefresh) {
                            xListLayout.getAdapter().clearData();
                        }
                        if (!isRefresh) {
                            xListLayout.setPullLoadEnable(false);
                        }

                        CustomToast.showToast(mContext,getString(R.string.no_more_data),0);
                    }

                    // An invalid response ends handling here, so the list is not cleared and the
                    // cache is not overwritten.
                    if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                        xListLayout.showData(true);
                        return;
                    }

                    // Only a valid, non-empty refresh response replaces the list and overwrites
                    // the cached copy for this URL.
                    if (isRefresh && !Util.isEmpty(result)) {
                        xListLayout.getAdapter().clearData();
                        Util.save(fdb,DBListBean.class,result,publishUrl);
                    }

                    ArrayList<ContributeBean> newItems = ContributeJsonUtil.getSubmitList(result);
                    if (newItems != null && newItems.size() > 0) {
                        xListLayout.getAdapter().appendData(newItems);

                        // Paging stays on only for a full page; 10 items keep it on, 7 turn it
                        // off. An empty page leaves the setting unchanged.
                        xListLayout.setPullLoadEnable(newItems.size()>=10?true:false);
                    }
                    xListLayout.showData(true);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // On failure the list shows what it already holds. A toast appears only when
                    // offline or when the error text is empty; otherwise nothing is shown.
                    xListLayout.showData(false);
                    if(!Util.isConnected()){
                        CustomToast.showToast(mActivity, R.string.error_connection, 100);
                        return;
                    }else {
                        if(TextUtils.isEmpty(error)){
                            CustomToast.showToast(mActivity, R.string.error_connection,100);
                            return;
                        }
                    }

                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
