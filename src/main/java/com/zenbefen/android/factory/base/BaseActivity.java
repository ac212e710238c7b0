package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of the screens without a screen-level HogeActionBar: the main screen, module pages and
 * detail pages whose fragments build their own bar, and sheets such as share and menus. Screens
 * that want the bar extend HogeActionBarActivity instead.
 * <p>
 * Like the module fragments it reads the module config of the "sign" in the intent's "extra"
 * bundle, offers the loading / failure / content view switch, and turns a horizontal swipe into
 * left2Right (back, unless {@link #mCanL2R} is off) or right2Left. The back key calls
 * {@link #goBack()}, so a subclass that closes with its own animation overrides only that.
 */
public class BaseActivity extends BaseFragmentActivity implements ModuleBackEvent {
    protected Context mContext;
    /**
     * The intent's "extra" bundle; an empty bundle when the screen was opened without one, so
     * subclasses can read values from it without a null check.
     */
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data, api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected LinearLayout mRequestLayout;//加载
    protected LinearLayout mLoadingFailureLayout;//加载失败
    /**
     * Whether a left-to-right swipe calls left2Right (which goes back by default).
     */
    protected boolean mCanL2R = true;
    protected boolean mCanR2L = true;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because getModuleData and the helpers below use mContext.
        mContext = this;
        // Runs before anything that reads sign, bundle or module_data.
        getModuleData();
        // Screens sized from Variable.WIDTH can be the first thing shown (e.g. from a push).
        if (Variable.WIDTH == 0) {
            ScreenUtil.initScreenProperties(mContext);
        }
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        // Created last. dispatchTouchEvent checks for null until this is set.
        mGestureDetector = new GestureDetector(this, new SwipeListener());
    }

    /**
     * Reads the intent's "extra" bundle and the module config of its sign. Called again by
     * screens that receive a new intent.
     */
    protected void getModuleData() {
        bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A missing sign reads as "".
        sign = bundle.getString("sign", "");
        module_data = ConfigureUtils.getModuleData(sign);
        // Null when the sign has no module config.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        // Share text comes from the module that set it last. A screen opened without a module
        // (a menu or an index sheet) leaves the module beneath it in place.
        if (!TextUtils.isEmpty(sign)) {
            // If any of the three share attributes is set, this module becomes the share source.
            // Otherwise null is passed, so a module without share settings does not keep the
            // previous module's share text.
            boolean hasShareSet = !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetTitle", ""))
                    || !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetBrief", ""))
                    || !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetLink", ""));
            JsonUtil.setModuleData(hasShareSet ? module_data : null);
        }
    }

    /**
     * Finds the loading and failure layouts of the content view (ids request_layout and
     * loading_failure_layout) and puts the loading animation into the first. Call after
     * setContentView.
     */
    protected void initBaseViews() {
        // Either view is null when the layout lacks its id. setShown skips null views.
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
    }

    /********
     * 显示内容视图
     ********/
    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        setShown(mRequestLayout, false, isNeedFadeAnim);
        setShown(mLoadingFailureLayout, false, isNeedFadeAnim);
        setShown(mContentLayout, true, isNeedFadeAnim);
    }

    /********
     * 显示加载视图
     ********/
    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        setShown(mRequestLayout, true, isNeedFadeAnim);
        setShown(mLoadingFailureLayout, false, isNeedFadeAnim);
        setShown(mContentLayout, false, isNeedFadeAnim);
    }

    /********
     * 显示加载失败视图
     ********/
    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        setShown(mRequestLayout, false, isNeedFadeAnim);
        setShown(mLoadingFailureLayout, true, isNeedFadeAnim);
        setShown(mContentLayout, false, isNeedFadeAnim);
    }

    /**
     * Changes a view only when its visibility really changes, so repeated calls do not replay
     * the fade.
     */
    private void setShown(View view, boolean shown, boolean isNeedFadeAnim) {
        // INVISIBLE counts as hidden. Hiding an INVISIBLE view does nothing, while showing it
        // fades it in.
        if (view == null || (view.getVisibility() == View.VISIBLE) == shown) {
            return;
        }
        if (isNeedFadeAnim) {
            // The animation starts before the visibility change. A view that turns GONE while an
            // animation is set is still drawn until the fade ends.
            view.startAnimation(AnimationUtils.loadAnimation(this,
                    shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        // Hidden means GONE, so the view gives up its layout space.
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void showToast(String msg, int TYPE) {
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT, TYPE);
    }

    public void showToast(int resId, int TYPE) {
        CustomToast.showToast(mContext, resId, Toast.LENGTH_SHORT, TYPE);
    }

    /**
     * Closes the screen. Hosts override it to step back inside first (e.g. landscape video).
     */
    @Override
    public void goBack() {
        finish();
    }

    /**
     * A left-to-right swipe: back by default.
     */
    @Override
    public void left2Right() {
        goBack();
    }

    /**
     * A right-to-left swipe: nothing by default.
     */
    @Override
    public void right2Left() {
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

    /**
     * The swipe is only watched, never consumed, so the views below still get every touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is fed only while at least one swipe direction is enabled.
        if (mGestureDetector != null && (mCanL2R || mCanR2L)) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's pending requests, so no callback reaches a finished screen.
        if (mDataRequestUtil != null) {
            // Cancellation is keyed by this screen's context.
            mDataRequestUtil.cancel(mContext);
        }
    }

    /**
     * A fling counts as a swipe when it is at least 100dp wide and at least twice as wide as it
     * is high, so vertical scrolling never triggers it: 1 for left to right, -1 for right to
     * left, 0 for no swipe. The screens with an action bar (BaseSimpleActivity) use it too.
     */
    static int swipeDirection(float density, MotionEvent e1, MotionEvent e2) {
        // e1 is null when the detector missed the down event.
        if (e1 == null || e2 == null) {
            return 0;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // With density 2 the minimum is 200px. dx 250 with dy 100 is a swipe, but dx 250 with dy
        // 130 is not, since 250 < 260.
        if (Math.abs(dx) < 100 * density || Math.abs(dx) < 2 * Math.abs(dy)) {
            return 0;
        }
        return dx > 0 ? 1 : -1;
    }

    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int direction = swipeDirection(getResources().getDisplayMetrics().density, e1, e2);
            // A direction whose flag is off returns false, leaving the fling unhandled.
            if (direction > 0 && mCanL2R) {
                left2Right();
                return true;
            }
            if (direction < 0 && mCanR2L) {
                right2Left();
                return true;
            }
            return false;
        }
    }
}
