package com.zenbefen.android.factory.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * Shows one module full screen, outside the main screen: modules that are not tabs ("more"
 * modules), level-2 modules, pushes and every detail page without an activity of its own
 * (Go2Util.startExtraModule). The intent's "extra" bundle holds the module's "sign" and whatever
 * the module reads from its arguments; ConfigureUtils.getFragment makes the fragment from it.
 * <p>
 * The page is a second-level page: it closes when the main screen is brought back
 * (Go2Util.clearAllSecondActivity), and "home" from its module means leaving it.
 */
public class ModuleActivity extends BaseActivity implements HomeEvent {
    /**
     * Sent by Go2Util.clearAllSecondActivity after it re-opens the main screen.
     */
    private static final String ACTION_CLEAR_ALL = "com.zenbefen.android.app.clearall";

    /**
     * The module shown in android.R.id.content. goBack and the swipes act on its type, and a null
     * fragment falls to their else branches.
     */
    private Fragment mFragment;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
     */
    private final BroadcastReceiver mClearAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_CLEAR_ALL);
        // The broadcast comes from this app only; Android 13+ wants that said when registering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mClearAllReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mClearAllReceiver, filter);
        }
        if (savedInstanceState != null) {
            // The fragment manager has put the module back already.
            mFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Returning here keeps a restored page from stacking a second module fragment on top
            // of the restored one.
            return;
        }
        mFragment = ConfigureUtils.getFragment(bundle);
        if (mFragment == null) {
            // No fragment class for the module's ui and no outlink to show instead.
            showToast("暂无该模块", 0);
            finish();
            return;
        }
        // Placed in android.R.id.content, the id the restore path above looks it up by; changing
        // one means changing both.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Every path through onCreate registers before returning, so this always has a match.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(mClearAllReceiver);
        super.onDestroy();
    }

    /**
     * The module's own back handling runs first (a web module steps back in its history); module
     * fragments end in toHome, which closes this page.
     */
    @Override
    public void goBack() {
        // A fragment without ModuleBackEvent, or no fragment at all, just closes the page.
        if (mFragment instanceof ModuleBackEvent) {
            ((ModuleBackEvent) mFragment).goBack();
        } else {
            finish();
        }
    }

    /**
     * The main screen is beneath this page, so going home is closing it.
     */
    @Override
    public void toHome() {
        finish();
    }

    /**
     * Another module asked to be shown: it opens as a page of its own on top, so back returns
     * here.
     */
    @Override
    public void gotoChild(Bundle bundle) {
        Go2Util.startExtraModule(this, bundle);
    }

    @Override
    public void rightClick() {
        // The right action-bar button opens the user centre for this page's sign.
        Go2Util.goUserCenterActivity(this, sign);
    }

    /**
     * Swipes go to the module, which may have turned them off (a horizontally scrolling module
     * clears its mCanL2R / mCanR2L).
     */
    @Override
    public void left2Right() {
        // BaseSimpleFragment and BaseFragment each keep their own flags, so each is checked. A
        // cleared flag drops the swipe instead of passing it on.
        if (mFragment instanceof BaseSimpleFragment) {
            if (((BaseSimpleFragment) mFragment).mCanL2R) {
                ((BaseSimpleFragment) mFragment).left2Right();
            }
        } else if (mFragment instanceof BaseFragment) {
            if (((BaseFragment) mFragment).mCanL2R) {
                ((BaseFragment) mFragment).left2Right();
            }
        } else {
            // Other fragments have no swipe handling, so a left-to-right swipe means back.
            goBack();
        }
    }

    @Override
    public void right2Left() {
        // There is no fallback here: for other fragments a right-to-left swipe does nothing.
        if (mFragment instanceof BaseSimpleFragment) {
            if (((BaseSimpleFragment) mFragment).mCanR2L) {
                ((BaseSimpleFragment) mFragment).right2Left();
            }
        } else if (mFragment instanceof BaseFragment) {
            if (((BaseFragment) mFragment).mCanR2L) {
                ((BaseFragment) mFragment).right2Left();
            }
        }
    }

    /**
     * A module page has no side menu.
     */
    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
