package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Base of the detail screens that carry a HogeActionBar (login, settings, lists opened from a
 * module). It is the screen-level counterpart of BaseSimpleFragment: it reads the module config
 * of the intent's sign (HogeActionBarActivity), holds the cache, request and preference helpers,
 * switches the loading / failure / content views, and turns the back arrow, the back key and a
 * left-to-right swipe into {@link #goBack()}.
 * <p>
 * The @Subscribe methods are here so that subclasses which register on EventUtil or LoginUtil and
 * only override them are found by the bus.
 */
public class BaseSimpleActivity extends HogeActionBarActivity {

    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected LinearLayout mRequestLayout;//加载
    protected LinearLayout mLoadingFailureLayout;//加载失败
    /** Whether a left-to-right swipe calls left2Right (back by default). */
    protected boolean mCanL2R = true;
    protected boolean mCanR2L = true;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundle == null) {
            // Subclasses read extras without a null check.
            bundle = new Bundle();
        }
        // Needed when this screen is the first one shown, for example when opened from a push.
        if (Variable.WIDTH == 0) {
            ScreenUtil.initScreenProperties(mContext);
        }
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Every fling goes through the shared BaseActivity test, so both base screens
                // agree on what a swipe is.
                return onSwipe(e1, e2);
            }
        });
    }

    /**
     * Finds the loading and failure layouts of the content (ids request_layout and
     * loading_failure_layout) and puts the loading animation into the first.
     */
    protected void initBaseViews() {
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
    }

    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(mContentLayout, View.VISIBLE);
    }

    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        Util.setVisibility(mRequestLayout, View.VISIBLE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(mContentLayout, View.GONE);
    }

    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        Util.setVisibility(mContentLayout, View.GONE);
    }

    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT, 0);
    }

    public void showToast(String msg, int TYPE) {
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT, TYPE);
    }

    public void showToast(int resId, int TYPE) {
        CustomToast.showToast(mContext, resId, Toast.LENGTH_SHORT, TYPE);
    }

    /**
     * Loads a page of a list screen from url into its list: from the start on a refresh, which
     * replaces the rows, else after the rows shown; a page shorter than pageCount is the last.
     */
    protected <T> void loadPage(final DataListView listView, final boolean isRefresh, String url, final int pageCount,
                                final Class<T> beanClass) {
        final DataListAdapter adapter = listView.getAdapter();
        // The url must already carry a query string, since "&" is appended. A refresh starts at 0;
        // otherwise the offset is the row count. For example, 20 rows loaded with pageCount 20
        // gives "&offset=20&count=20".
        url += "&offset=" + (isRefresh ? 0 : adapter.getCount()) + "&count=" + pageCount;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String body) {
                // An invalid body counts as an empty page, so a refresh then clears the list.
                ArrayList<T> list = ValidateHelper.isHogeValidData(mContext, body)
                        ? JsonUtil.getJsonList(body, beanClass) : new ArrayList<T>();
                // Clearing before the append lets the one redraw in appendData show the new first
                // page.
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(list);
                // A page shorter than pageCount is the last one. For example, 7 rows of 20 turn
                // off loading more.
                listView.setPullLoadEnable(list.size() >= pageCount);
                listView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The rows already shown stay. showData is called here just as on success.
                ValidateHelper.showFailureError(mActivity, error);
                listView.showData(true);
            }
        });
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The action bar icon is the back arrow, so it goes through goBack.
        if (mid == HogeActionBar.ACTIONBAR_ICON) {
            goBack();
            return;
        }
        super.onMenuClick(mid, v);
    }

    /** Closes the screen; screens that step back inside first override it. */
    public void goBack() {
        finish();
    }

    /** Closes the screen sliding out to the right, the way it came in. */
    public void goBackFI_SR() {
        finish();
        // Called right after finish so that this close uses the slide-out animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** A left-to-right swipe: back by default. Subclasses override it as protected. */
    protected void left2Right() {
        goBack();
    }

    protected void right2Left() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the default back handling does not also run after goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The swipe is only watched, never consumed, so the views below still get every touch. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null && (mCanL2R || mCanR2L)) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A swipe as BaseActivity tells it, turned into left2Right or right2Left. */
    private boolean onSwipe(MotionEvent e1, MotionEvent e2) {
        int direction = BaseActivity.swipeDirection(getResources().getDisplayMetrics().density, e1, e2);
        if (direction > 0 && mCanL2R) {
            left2Right();
        } else if (direction < 0 && mCanR2L) {
            right2Left();
        }
        // True for any recognised swipe, even when its direction is turned off.
        return direction != 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Login results go to LoginUtil along with this screen.
        LoginUtil.getInstance(mContext).onEventMainThread(event, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The finished screen is taken out of both LoginConstant screen lists, which would
        // otherwise keep it.
        LoginConstant.login_activities.remove(this);
        LoginConstant.mobile_activities.remove(this);
        // Drops this screen's pending requests, so no callback reaches a finished screen.
        if (mDataRequestUtil != null) {
            // Cancellation is keyed by this screen's context.
            mDataRequestUtil.cancel(mContext);
        }
    }
}
