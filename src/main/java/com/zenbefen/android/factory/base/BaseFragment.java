/*
 * Base fragment that checks the app configuration, loads this fragment's module settings, and
 * switches its loading, failure and content views. onCreate either restarts the app when the
 * config has no "app_id" or sets up the shared helpers and a connectivity receiver, and onDestroy
 * undoes only what was set up. Subclasses must assign mContentView and call initBaseViews before
 * using the show*View methods. Those methods hide and show views in three states, and
 * netChangeListener keeps networkInfo current for subclasses.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户端Fragment基类
 */
public class BaseFragment extends ThemeBaseFragment {
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    public FinalDb fdb;
    public static final int LOAD_DATA_SUCCESS = 0;
    public static final int LOAD_DATA_FAILED = 1;
    public static final String BRACTION = "cn.abel.action.broadcast.updatemsglab";
    public static final String READALL = "READALL";
    public static final String MSGNUM = "MSGNUM";
    public static final String ISFIRSTIN = "ISFIRSTIN";
    public static final String MSGCHECKED = "MSGCHECKED";
    public boolean mCanR2L = true;
    public boolean mCanL2R = true;
    public DataRequestUtil mDataRequestUtil;
    public Context mContext;
    public Activity mActivity;
    public View mContentView;
    public String mTitle;
    public int mCIndex;
    public LinearLayout mRequestLayout;
    public LinearLayout mLoadingFailureLayout;    //加载失败重新加载界面
    protected NetworkInfo networkInfo;
    public SharedPreferenceService mSharedPreferenceService = null;
    public float mLastY = -1;
    public float mLastX = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields hold the host activity. They stay null when the fragment is not attached.
        mActivity = getActivity();
        mContext = getActivity();
        // With no "app_id" in the config the app is restarted and nothing below runs, so fdb, the
        // helpers and the receiver stay null or unregistered. onDestroy checks for this case.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))) {
            Util.restartApplication(mContext);
        } else {
            getModuleData();
            // Screen metrics are global and measured once. A WIDTH of 0 means they have not been
            // set yet.
            if (Variable.WIDTH == 0) {
                ScreenUtil.initScreenProperties(mContext);
            }
            fdb = Util.getFinalDb();
            mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
            mDataRequestUtil = DataRequestUtil.getInstance(mContext);
            getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // This flag is what lets onDestroy tell a registered receiver from the restart path,
            // where unregistering would throw.
            mReceiverRegistered = true;
        }
    }

    //右滑事件
    public void right2Left() {

    }

    //左滑事件
    public void left2Right() {

    }

    /**
     * Requires mContentView to be inflated first, and its layout must contain request_layout and
     * loading_failure_layout. The show*View methods use both fields without null checks.
     */
    public void initBaseViews() {
        mRequestLayout = (LinearLayout) mContentView.findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);

    }

    /**
     * A non-empty sign wins: module_data is looked up by it. Otherwise sign is read back from any
     * module_data a subclass already set, or becomes null. For example, a subclass that sets sign
     * before onCreate gets module_data, and then api_data from that module's "api" entry.
     */
    protected void getModuleData() {
        if (TextUtils.isEmpty(sign)) {
            sign = module_data != null ? ConfigureUtils.getMultiValue(module_data, "sign", "") : null;
        } else {
            module_data = ConfigureUtils.getModuleData(sign);
        }
        // api_data stays null when no module data was found.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

    }

    protected void setHeaderListener() {

    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDataRequestUtil != null) {
            // Cancels requests tied to this context so their callbacks do not reach a destroyed
            // fragment.
            mDataRequestUtil.cancel(mContext);
        }
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mReceiverRegistered = false;
        }
    }

    /**
     * toast show
     */
    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg, 0, 0);
    }

    public void showToast(String msg, int toastPosition) {
        CustomToast.showToast(mContext, msg, 0, toastPosition);
    }

    public void showToast(String msg, int length, int toastPosition) {
        CustomToast.showToast(mContext, msg, length, toastPosition);
    }

    public void showToast(int resId, int toastPosition) {
        CustomToast.showToast(mContext, resId, 0, toastPosition);
    }

    public void showToast(int resId, int length, int toastPosition) {
        CustomToast.showToast(mContext, resId, length, toastPosition);
    }

    /**
     * The host activity must implement HomeEvent, or this cast throws ClassCastException.
     */
    protected void headerLeftClick() {
        ((HomeEvent) getActivity()).toHome();
    }

    protected void headerRightClick() {

    }


    /**
     * Looks only inside mContentView, so it must be set before this is called.
     */
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }


    /**
     * Builds a square themed icon view, Util.toDip(45) on each side, with Util.toDip(7) padding on
     * every side.
     */
    public View getActionView(int resid) {
        ImageView vMore = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, vMore, resid);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                Util.toDip(45), Util.toDip(45));
        int pading = Util.toDip(7);
        vMore.setPadding(pading, pading, pading, pading);
        vMore.setLayoutParams(lParams);
        return vMore;
    }

    /**
     * Requests go through the outermost ancestor fragment when there is one, so that ancestor's
     * onActivityResult gets the result. A top-level fragment starts the request itself.
     */
    public void startActivityForResultByChild(Intent intent, int requestCode) {
        if (getRootFragment() != null) {
            getRootFragment().startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Walks up the parent chain. For C nested in B nested in A, it returns A. It returns null when
     * this fragment has no parent.
     */
    private Fragment getRootFragment() {
        Fragment parentFragment = getParentFragment();

        if (parentFragment == null) {
            return null;
        }

        while (parentFragment.getParentFragment() != null) {
            parentFragment = parentFragment.getParentFragment();
        }

        return parentFragment;
    }

    /**
     * Each view is changed only when its visibility differs, so fades play only on real changes.
     * Content that is INVISIBLE rather than GONE is left as it is.
     */
    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }

        if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (mContentLayout != null && mContentLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Mirrors showContentView: the loading view fades in while the failure view and the content
     * fade out.
     */
    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        if (mRequestLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败控件
     */
    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }

        if (mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mLoadingFailureLayout.setVisibility(View.VISIBLE);
        }

        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mContentLayout.setVisibility(View.GONE);
        }
    }


    //创建网络监听事件
    private boolean mReceiverRegistered = false;

    /**
     * Filters on the action even though it is registered only for CONNECTIVITY_ACTION. Each match
     * refreshes networkInfo through netChangeListener.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                netChangeListener();
            }
        }
    };

    //网络变化监听事件
    protected void netChangeListener() {
        // A broadcast can arrive while the fragment is detached, so it is skipped then.
        // getActiveNetworkInfo may return null when no network is active, so networkInfo can be
        // null.
        if (getActivity() != null) {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = cm.getActiveNetworkInfo();
        }
    }

    public void setColumnBarIndex(int index) {
        mCIndex = index;
    }


    /**
     * Empty hook so subclasses can receive EventBean on the main thread by overriding it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the first successful screen-capture grant in global Variable fields and records it
        // in preferences. Later grants do not replace a stored intent.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

}
