package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.listener.WebCanGoBackListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * The page every http(s) link opens (Go2Util.goTo, "Web"): the extra bundle's "url" (or a home
 * screen shortcut's "shortcut_url") full screen in the web fragment that the template's
 * webViewStyle names, as for a web module: "OutLink" is OutLinkFragment, anything else
 * WebFragment. Back steps through the page's history first, then closes the page.
 */
public class WebActivity extends BaseActivity implements HomeEvent {
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation, the fragment manager has already restored the fragment. This only
        // takes the reference back, so a second fragment is never added over it.
        if (savedInstanceState != null) {
            mFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        String url = bundle.getString("url");
        // The "url" of the extra bundle wins; a home screen shortcut's "shortcut_url" is used only
        // when it is empty.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("shortcut_url");
        }
        String webViewStyle = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "webViewStyle", "web");
        mFragment = TextUtils.equals(webViewStyle, "OutLink") ? new OutLinkFragment() : new WebFragment();
        // A copy of everything the page was opened with, plus the address under "outLink", which
        // the fragment reads.
        Bundle args = new Bundle(bundle);
        args.putString("outLink", url);
        mFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();
    }

    @Override
    public void goBack() {
        // webGoBack returns true when the page stepped back in its history; only otherwise does
        // the page close.
        if (mFragment instanceof WebCanGoBackListener && ((WebCanGoBackListener) mFragment).webGoBack()) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /** The page lies over the main screen, so going home is closing it. */
    @Override
    public void toHome() {
        finish();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        Go2Util.startExtraModule(this, bundle);
    }

    @Override
    public void rightClick() {
        Go2Util.goUserCenterActivity(this, sign);
    }

    @Override
    public void left2Right() {
        // A left-to-right swipe acts as back.
        goBack();
    }

    @Override
    public void right2Left() {
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
