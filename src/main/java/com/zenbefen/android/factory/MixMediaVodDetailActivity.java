/*
 * Shows the detail page for one on-demand item. It requests column data for the bundle's "id",
 * keeps the first parsed item, and hosts an audio or a video detail fragment in root_view
 * depending on that item's is_audio flag. Swipe gestures are passed on to the hosted fragment.
 * Back first turns a landscape screen back to portrait and leaves only from portrait. When the
 * template value "canShowQuickEntry" is "1" and an audio fragment is shown, menu clicks and
 * leaving call the fragment's saveSharePre.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.MixMediaVodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.MixMediaVodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

public class MixMediaVodDetailActivity extends BaseActivity implements HomeEvent {
    private VodBean bean;
    private String id_2;
    private RelativeLayout root_view;
    private String isOpenQuitEnter;
    private BaseSimpleFragment mFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia_vod_detail_layout);

        root_view = (RelativeLayout) findViewById(R.id.root_view);
        mCanL2R = false;
        initBaseViews();
        loadVodData();
        isOpenQuitEnter = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "canShowQuickEntry", "0");
        // Keeps a sign already set and falls back to the bundle's "sign" only when it is empty.
        sign = !Util.isEmpty(sign) ? sign : bundle.getString("sign");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();

        // Clearing the item means that if the next response cannot be parsed, getDetailFragment
        // shows the failure layout instead of rebuilding the old item.
        bean = null;

        // The reload runs 100 ms after the new intent has been set and getModuleData has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVodData();
            }
        }, 100);
    }

    public void onMenuClick(int mid, View v) {
        if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter) && mFragment != null && mFragment instanceof MixMediaVodDetailAudioFragment)
            ((MixMediaVodDetailAudioFragment) mFragment).saveSharePre();
    }

    private void loadVodData() {
        // The id is read again on every call and kept in id_2, which is later handed to the
        // fragment's constructor.
        id_2 = bundle.getString("id");

        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mContext, t)) {
                    showLoadingFailureContainer(false, root_view);
                } else {
                    try {
                        // Only the first parsed item is used. A parse error leaves bean unchanged,
                        // so getDetailFragment decides between content and failure.
                        bean = MixMediaJsonParse.getVodList(t).get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getDetailFragment();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener () {

                    @Override
                    public void errorResponse(String error) {
                        // The connection toast is shown only while connected, so offline users see
                        // just the failure layout.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        showLoadingFailureContainer(false, root_view);
                        // Tapping the failure layout shows the progress view and retries the same
                        // request.
                        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressView(false, root_view);
                                loadVodData();
                            }
                        });
                    }
                });
    }
    private void getDetailFragment() {
        if (bean == null) { //如果此时都为空,就显示loadingFailure
            showLoadingFailureContainer(false, root_view);
            return;
        }
        showContentView(false, root_view);
        // is_audio, converted to a boolean, picks the audio fragment; any other value picks the
        // video fragment.
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new MixMediaVodDetailAudioFragment(sign, id_2, bean);
        } else {
            mFragment = new MixMediaVodDetailVideoFragment(sign, id_2, bean);
        }
        // The fragment also gets the activity's whole bundle as arguments, on top of the
        // constructor values.
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.root_view, mFragment);
        // The response can arrive after the activity state is saved; a plain commit would then
        // throw IllegalStateException, so state loss is allowed.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void goBack() {
        // In landscape, back only requests portrait; the page stays open until back is pressed
        // again in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
            if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter) && mFragment != null && mFragment instanceof MixMediaVodDetailAudioFragment)
                ((MixMediaVodDetailAudioFragment) mFragment).saveSharePre();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default key handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter) && mFragment != null && mFragment instanceof MixMediaVodDetailAudioFragment)
                ((MixMediaVodDetailAudioFragment) mFragment).saveSharePre();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
