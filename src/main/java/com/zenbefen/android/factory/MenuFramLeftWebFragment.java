/*
 * A web fragment for the side menu that loads the app's module list and opens its first module. On
 * view creation it first applies the module JSON cached in the database, then requests the
 * advertisement endpoint. A valid reply replaces the single cached row and is applied again.
 * Applying the data parses the modules into ConfigureUtils' global lists and navigates to the
 * first entry. mDBIsNull decides whether the loading and failure layouts appear, so users with
 * cached data never see them.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.web.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 配置 侧边栏菜单 的 fragment，承载HTML5的
 */
public class MenuFramLeftWebFragment extends WebFragment {

    /**
     * Stays true until a non-empty cached row has been applied; while true, the loading and
     * failure layouts are shown.
     */
    private boolean mDBIsNull = true;

    public MenuFramLeftWebFragment() {
        super();
    }

    public MenuFramLeftWebFragment(String url) {
        super(true, url);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = super.getContentView(inflater);
        // The database is read before the network so cached modules apply without waiting for the
        // request.
        getAppDataFromDB();
        getAppDataFromNet();
        return view;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        int navigate = ConvertUtils.toInt(ConfigureUtils.getSingleValue(ConfigureUtils.template_map, "show_menu_navigate", "0"));
        // When show_menu_navigate is 1, the bar shows a 40-high logo image. Any other value hides
        // the bar.
        if (navigate == 1) {
            actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff"));
            String gravityStr = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "navigate_magin_left", "left");
            int gravity = Gravity.CENTER;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Util.toDip(40));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // "right" or "left" aligns the logo to that side; any other value keeps it centred.
            if ("right".equals(gravityStr)) {
                gravity = Gravity.RIGHT;
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if ("left".equals(gravityStr)) {
                gravity = Gravity.LEFT;
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            ImageView img = new ImageView(mContext);
            img.setLayoutParams(params);
            ThemeUtil.setImageResource(mContext, img, R.drawable.daohanglogo);

            actionBar.setTitleView(img);
            actionBar.setTitleGravity(gravity);
        } else {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so header text passed here is dropped.
     */
    @Override
    public void setHeaderText(String txt) {
    }

    private void getAppDataFromDB() {
        List<DBAppBean> appDatas = fdb.findAll(DBAppBean.class);
        if (appDatas != null && appDatas.size() > 0) {
            // Only the first cached row is used.
            DBAppBean bean = appDatas.get(0);
            if (bean != null) {
                String data = bean.getData();
                if (!TextUtils.isEmpty(data)) {
                    mDBIsNull = false;
                    adapterModuleData(data);
                }
            }
        }
    }

    private void getAppDataFromNet() {
        if (!Util.isConnected()) {
            // The toast is only a warning; the request below is still sent.
            showToast(R.string.no_connection, 100);
        }

        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "baseset/advertisement")
                + "&version_code=" + String.valueOf(Util.getVersionCode(getActivity()))
                + "&version=" + Util.getVersionName(getActivity())
                + "&debug=" + Util.getDebug()
                + "&adimg=" + mSharedPreferenceService.get("AD_IMG", "");

        if (mDBIsNull) {//如果数据库没有数据，则显示加载中
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
        }


        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(getActivity(), response)) {
                    DBAppBean dbAppBean = new DBAppBean();
                    dbAppBean.setData(response);
                    dbAppBean.setUrl(url);
                    // All rows are deleted before saving, so the table holds just the latest
                    // response. This path applies the data even if cached data was already
                    // applied, so navigation can run twice.
                    fdb.deleteByWhere(DBAppBean.class, null);
                    fdb.save(dbAppBean);
                    adapterModuleData(response);
                } else if (mDBIsNull) {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                } else {
                    showToast(R.string.error_connection, 100);
                }

                if (mDBIsNull) {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * 适配新的模块数据
     *
     * @param response 模块数据
     */
    private void adapterModuleData(final String response) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        ConfigureUtils.mAppList = JsonUtil.parseModule(response);
        // An empty parse still replaces mAppList but leaves module_list as it was and does not
        // navigate.
        if (ConfigureUtils.mAppList == null || ConfigureUtils.mAppList.size() == 0) return;

        ConfigureUtils.module_list = new ArrayList<>();
        for (ModuleBean bean : ConfigureUtils.mAppList) {
            ConfigureUtils.putModuleToAppMap(bean, true);
        }
        // Navigation happens only if the loop left at least one entry in module_list.
        if (ConfigureUtils.module_list.size() > 0) {
            moduleOnClick(mContext, ConfigureUtils.module_list.get(0));
        }
    }

    private void moduleOnClick(Context c, Map<String, String> map) {
        // Joins the module's sign into a link and opens it, passing along the module's webview
        // value.
        Go2Util.goTo(c, Go2Util.join(map.get("sign"), "", null), map.get("webview"), "", null);
    }

}
