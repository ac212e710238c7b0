/*
 * Shows one mission in the message detail layout. The bundle's title goes into the title view and
 * its type into the time view. A request by id then fills the content view with the answer's
 * "brief". A failed request shows an error. A body that is invalid or not a JSON object leaves the
 * content view as the layout set it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mission (Go2Util name "MyMissionDetail", from a row of MyMissionAdapter): its name and
 * kind from the extras, and what to do for it (brief) from userInfo/member_task_detail.
 */
public class MyMissionDetailActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with message details, so the view with the time id shows the
        // mission's kind here.
        setContentView(R.layout.message_detail_layout);
        ((TextView) findViewById(R.id.message_title)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.message_time)).setText(bundle.getString("type"));
        final TextView brief = (TextView) findViewById(R.id.message_content);
        // The id from the extras is appended as it is, without URL encoding.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/member_task_detail")
                + "&id=" + bundle.getString("id");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String body) {
                // Only a body the validator accepts is parsed; anything else leaves the brief
                // unset.
                if (ValidateHelper.isHogeValidData(mContext, body)) {
                    try {
                        // The JSONObject constructor throws for a body that is not a JSON object,
                        // such as an array. The exception is caught below, so the content view
                        // stays as it was.
                        brief.setText(JsonUtil.parseJsonBykey(new JSONObject(body), "brief"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Only the request's failure path shows an error; a rejected or unparsable body
                // shows nothing.
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_my_mission));
    }
}
