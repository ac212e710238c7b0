/*
 * Shows one explanation page in a full-screen WebView. onCreate picks an address from the extra
 * ABOUT_TYPE and requests it through mDataRequestUtil. On success it loads the "content" field of
 * the answer's first object as HTML; a failed request shows the failure message instead.
 * initActionBar builds the title from the optional "title" extra followed by the user_about
 * string.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The explanation pages that Go2Util opens as "About", chosen by the extra ABOUT_TYPE: "1" the
 * points rules (JiFenCenterActivity's menu), "2" the member levels, anything else about us
 * (UserSettingUtil). The page's HTML is the "content" of the answer, as for the invitation plan.
 */
public class AboutActivity extends BaseSimpleActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(mContext);
        setContentView(mWebView);
        String type = bundle.getString("ABOUT_TYPE");
        // Worked choice: ABOUT_TYPE "1" requests userInfo/about_credits_rules, "2" requests
        // userInfo/about_members_rules, and null or any other value falls through to
        // ConfigureUtils.getAboutUsUrl().
        String url = "1".equals(type) ? ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_credits_rules")
                : "2".equals(type) ? ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_members_rules")
                : ConfigureUtils.getAboutUsUrl();
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String body) {
                if (!ValidateHelper.isHogeValidData(mContext, body)) {
                    return;
                }
                try {
                    // The body must be a JSON array with at least one object. A non-array body or
                    // an empty array throws JSONException, which is only logged, so the WebView
                    // stays blank.
                    String content = JsonUtil.parseJsonBykey(new JSONArray(body).getJSONObject(0), "content");
                    if (!TextUtils.isEmpty(content)) {
                        // An empty or missing content is skipped, so the page is never replaced
                        // with blank HTML.
                        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bundle is null-checked here, unlike in onCreate, so a missing bundle still gives a
        // title of just the user_about text. With title "Help", the bar reads "Help" followed by
        // that string.
        String title = bundle == null ? null : bundle.getString("title");
        actionBar.setTitle((title == null ? "" : title) + getString(R.string.user_about));
    }
}
