/*
 * A base fragment that loads its module settings from its arguments, listens for connectivity
 * changes, and gives subclasses helpers for network loading and for switching between the loading,
 * failure and content views. onCreate first reads the module data through getModuleData. It then
 * sets up the shared cache, the request helper and the connectivity receiver. onDestroy undoes
 * this by cancelling requests and unregistering the receiver. When the module enables it,
 * initActionBar adds a shortcut icon and prefetches the shortcut list, and onMenuClick opens or
 * closes a popup built from that list. initBaseViews must run before any show method, because
 * those methods use the two layouts it looks up without checking them for null.
 */
package com.zenbefen.android.factory.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zenbefen.android.factory.actionbar.HogeActionBarFragment;
import com.zenbefen.android.factory.adapter.ShortCutAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.SwitchFontFloatWindowService;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSimpleFragment extends HogeActionBarFragment implements ModuleBackEvent, View.OnTouchListener {

    /**
     * module_data holds the configuration for the module named by sign, and api_data is the parsed
     * "api" entry of it; both stay null when there are no arguments or no module is found.
     */
    protected Map<String, String> module_data, api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected View mContentView;
    /**
     * Shared cache from Util.getFinalDb, set in onCreate; responses are saved and looked up in it
     * by their URL.
     */
    protected FinalDb fdb;// 数据缓存
    protected LinearLayout mRequestLayout;//加载
    protected LinearLayout mLoadingFailureLayout;//加载失败
    /**
     * Message "what" codes that loadData posts to the caller's Handler; obj carries the raw
     * response or error string.
     */
    public static final int LOAD_DATA_SUCCESS = 0;
    public static final int LOAD_DATA_FAILED = 1;
    /**
     * Refreshed by netChangeListener on each connectivity broadcast; getActiveNetworkInfo gives
     * null when no network is active.
     */
    protected NetworkInfo networkInfo;

    protected ImageView shortcut;
    /**
     * Filled asynchronously by getShortCutData; createShortCut will not open the popup while this
     * is null or empty.
     */
    protected ArrayList<ModuleBean> shortMouleList;
    /**
     * A non-null value marks the popup as open; dismissPopWindow resets it to null so the next
     * shortcut tap builds a new popup.
     */
    protected PopupWindow popupWindow;
    /**
     * Menu ids for the action bar; onMenuClick here handles only MENU_SHORTCUT.
     */
    protected final int MENU_SHORTCUT = 2;
    protected final int MENU_SHARE = 3;
    protected final int MENU_COMMENTS = 4;
    protected String mxu_param;
    protected boolean mCanR2L = true;
    protected boolean mCanL2R = true;
    protected SharedPreferenceService mSharedPreferenceService = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    protected Handler mHandler = new Handler();
    // 控制动态显示索引值
    protected int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With an empty app_id the application is restarted and the rest is skipped, including
        // super.onCreate. fdb, mDataRequestUtil and the receiver are then never set up, and
        // mReceiverRegistered stays false, so onDestroy does not unregister.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))) {
            Util.restartApplication(getActivity());
        } else {
            // Runs before super.onCreate, so sign, index and module_data are already set when the
            // parent's onCreate runs.
            getModuleData();
            super.onCreate(savedInstanceState);
            // A WIDTH of 0 means the screen metrics have not been read yet, so they are
            // initialised only once per process.
            if (Variable.WIDTH == 0) {
                ScreenUtil.initScreenProperties(mContext);
            }
            fdb = Util.getFinalDb();
            mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
            mDataRequestUtil = DataRequestUtil.getInstance(mContext);
            // Paired with the unregister in onDestroy; the flag makes that call run only after a
            // real registration.
            getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mReceiverRegistered = true;
        }
    }

    /**
     * Takes the inflated root, which must contain request_layout and loading_failure_layout; the
     * loading animation is placed inside the request layout.
     */
    public void initBaseViews(View view) {
        mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
    }


    @SuppressLint("NewApi")
    public void setDynamicBundle(Bundle bundle) {
        // Unlike getModuleData, this parse is not guarded, so a non-numeric "index" throws
        // NumberFormatException. Examples: index "2" calls dynamicChangeTab; "0" with mustChange
        // "1" also calls it; "0" with an empty mustChange does nothing.
        index = Integer.valueOf(bundle.getString("index", "0"));
        String mustChange = bundle.getString("mustChange", "");
        if (index != 0 || TextUtils.equals("1", mustChange)) {
            dynamicChangeTab();
        }
    }

    /**
     * An empty hook that subclasses override to switch to the tab given by index.
     */
    protected void dynamicChangeTab() {
    }

    @SuppressLint("NewApi")
    protected void getModuleData() {
        // Without arguments, sign, module_data and api_data keep their previous values.
        if (getArguments() != null) {

            sign = getArguments().getString("sign");
            mxu_param = getArguments().getString("mxu_params");
            try {
                // If parsing fails, index keeps its current value, which is 0 by default.
                index = Integer.valueOf(getArguments().getString("index", "0"));
            } catch (Exception e) {
            }
            module_data = ConfigureUtils.getModuleData(sign);
            api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
            //有分享配置时才设置模块数据，供分享使用
            if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetTitle", "")) || !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetBrief", "")) || !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetLink", ""))) {
                JsonUtil.setModuleData(module_data);
            } else {
                JsonUtil.setModuleData(null);
            }
        }
    }

    @Override
    protected void initActionBar() {
        // If navBarShortCut is on, the icon is added before super.initActionBar runs, and the list
        // is fetched early so it may be ready by the first tap.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/navBarShortCut", ""))) {
            shortcut = new ImageView(mContext);
            ThemeUtil.setImageResource(mContext, shortcut, R.drawable.nav_icon_shortcut);
            actionBar.addMenu(MENU_SHORTCUT, shortcut);
            getShortCutData();
        }
        super.initActionBar();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_SHORTCUT:
                // Re-checks the setting; each tap toggles the popup, closing it if the field is
                // set and creating it otherwise.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/navBarShortCut", ""))) {
                    if (popupWindow != null) {
                        dismissPopWindow();
                    } else {
                        createShortCut();
                    }
                }
                break;
        }
    }


    /**
     * Builds a square action icon with Util.toDip(45) per side and Util.toDip(7) padding on every
     * edge, themed through ThemeUtil.
     */
    public View getActionView(int drawableId) {
        ImageView imageview = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, imageview, drawableId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(45), Util.toDip(45));
        int p = Util.toDip(7);
        imageview.setPadding(p, p, p, p);
        imageview.setLayoutParams(lp);
        return imageview;
    }


    protected void netChangeListener() {
        // Skipped while the activity is missing or finishing, leaving networkInfo at its last
        // value.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager.getActiveNetworkInfo();
        }

    }

    /**
     * The toast overloads forward to CustomToast; those without a duration use LENGTH_SHORT, and
     * the single-argument form uses type 0.
     */
    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT, 0);
    }

    public void showToast(String msg, int TYPE) {
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT, TYPE);
    }

    public void showToast(String msg, int time, int TYPE) {
        CustomToast.showToast(mContext, msg, time, TYPE);
    }

    public void showToast(int resId, int TYPE) {
        CustomToast.showToast(mContext, resId, Toast.LENGTH_SHORT, TYPE);
    }

    public void showToast(int resId, int time, int TYPE) {
        CustomToast.showToast(mContext, resId, time, TYPE);
    }


    /********
     * 显示内容视图
     ********/

    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {

        // Each layout is animated and toggled only when its visibility differs from the target, so
        // repeated calls do not replay animations. Content that is INVISIBLE rather than GONE is
        // left as it is.
        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mRequestLayout.startAnimation(loadAni);
            }
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mLoadingFailureLayout.startAnimation(loadAni);
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        // The content view may be null here; only the two status layouts are then switched.
        if (mContentLayout != null&&mContentLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                mContentLayout.startAnimation(loadAni);
            }
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }


    /********
     * 显示加载视图
     ********/
    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        // The request layout is shown only from GONE; an INVISIBLE request layout stays hidden.
        if (mRequestLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in);
                mRequestLayout.startAnimation(loadAni);
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out);
                mLoadingFailureLayout.startAnimation(loadAni);
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        // As in showContentView, a null content view is skipped.
        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out);
                mContentLayout.startAnimation(loadAni);
            }
            mContentLayout.setVisibility(View.GONE);
        }

    }

    /********
     * 显示加载失败视图
     ********/
    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out);
                mRequestLayout.startAnimation(loadAni);
            }
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in);
                mLoadingFailureLayout.startAnimation(loadAni);
            }
            mLoadingFailureLayout.setVisibility(View.VISIBLE);
        }
        // Unlike the other two show methods, this one needs a non-null content view.
        if (mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                Animation loadAni = AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out);
                mContentLayout.startAnimation(loadAni);
            }
            mContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Asks for a garbage collection each time the fragment stops; the VM is free to ignore the
        // request.
        System.gc();
    }


    /**
     * 取消数据请求
     */
    protected void cancelDataRequest() {
        // mDataRequestUtil is null when onCreate took the restart branch.
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelDataRequest();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards the call and is then cleared.
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mReceiverRegistered = false;
        }
    }

    private boolean mReceiverRegistered = false;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CONNECTIVITY_ACTION is in the filter, yet the action is still checked before
            // refreshing networkInfo.
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                netChangeListener();
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Login results are handed to LoginUtil together with this fragment, on the main thread.
        LoginUtil.getInstance(mContext).onEventMainThread(event, this);
    }

    @Override
    public void right2Left() {

    }

    /**
     * Back gesture: goBack runs unless this fragment's sign equals
     * SwitchFontFloatWindowService.openLink.
     */
    @Override
    public void left2Right() {
        //点击实现返回效果
        if (!TextUtils.equals(SwitchFontFloatWindowService.openLink, sign)) {
            goBack();
        }

    }

    /**
     * Does nothing here; subclasses override it to react to EventBean posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {


    }

    /**
     * 数据请求等
     */

    public void loadData(final String url, final Handler handler,  final long delayMillis) {
        // 首先判断网络情况，如果没有网络时及时反馈
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 101);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String string) {

                if (ValidateHelper.isHogeValidData(mActivity, string)) {
                    Util.save(fdb, DBListBean.class, string, url);
                    Message msg = handler.obtainMessage(LOAD_DATA_SUCCESS, string);
                    Bundle data = new Bundle();
                    // Only success messages carry the URL, so one handler can tell apart several
                    // loadData calls.
                    data.putString("url", url);
                    msg.setData(data);
                    if (delayMillis > 0) {
                        handler.sendMessageDelayed(msg, delayMillis);
                    } else {
                        msg.sendToTarget();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String string) {
                // The error path hides the loading layout itself. The error toast appears only
                // when connected, since the offline toast was already shown at the start.
                if (mRequestLayout != null) {
                    mRequestLayout.setVisibility(View.GONE);
                }
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 101);
                }
                // Failure messages carry the error string and have no "url" bundle.
                Message msg = handler.obtainMessage(LOAD_DATA_FAILED, string);
                if (delayMillis > 0) {
                    handler.sendMessageDelayed(msg, delayMillis);
                } else {
                    msg.sendToTarget();
                }

            }

        });
    }

    /**
     * With no list yet, a toast is shown and a refetch starts, and no popup opens; the user has to
     * tap again once the data has arrived.
     */
    public void createShortCut() {
        if (shortMouleList == null || shortMouleList.size() == 0) {
            showToast("没有相关数据", 101);
            getShortCutData();
            return;
        }
        // The icon turns 0 to 45 degrees on open, and the dismiss listener turns it back from 45
        // to 0.
        shortcut.startAnimation(getRotateAnim(0.0F, 45.0F));
        View popupWindow_view = LayoutInflater.from(mContext).inflate(
                R.layout.shortcut_grid_layout, null, false);
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.list_layout);

        ShortCutAdapter shortAdapter = new ShortCutAdapter(mContext, shortMouleList, new ShortCutAdapter.OnShortCutClickListener() {
            @Override
            public void onShortCutClick(View view) {
                dismissPopWindow();
            }
        });
        listView.setAdapter(shortAdapter);
        // A full-screen focusable popup, anchored below the action bar.
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                shortcut.startAnimation(getRotateAnim(45.0F, 0.0F));
            }
        });
        popupWindow.showAsDropDown(actionBar);

        popupWindow_view.setFocusable(true);
        popupWindow_view.setFocusableInTouchMode(true);
        // A touch that reaches the root view closes the popup; returning false leaves the event
        // unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View views, MotionEvent event) {
                dismissPopWindow();
                return false;
            }
        });

        // Back closes the popup and consumes the key so the activity does not also go back.
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopWindow();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clearing the field is what lets the next shortcut tap build a new popup; if the popup was
     * already closed some other way, this only clears the field.
     */
    private void dismissPopWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * The URL comes from the "shortcut" api entry. On success the "module" key is parsed into the
     * list and the raw response is cached. On error the cached copy for the same URL is used. In
     * both paths the list is replaced only for a non-empty module, and a JSONException leaves it
     * as it was.
     */
    public void getShortCutData() {
        final String url = ConfigureUtils.getUrl(api_data, "shortcut");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String string) {
                if (ValidateHelper.isHogeValidData(mContext, string)) {
                    try {
                        String module = JsonUtil.parseJsonBykey(new JSONObject(string),
                                "module");
                        if (!TextUtils.isEmpty(module)) {
                            shortMouleList = (ArrayList<ModuleBean>) JsonUtil.getModuleData(module,
                                    mContext);
                            Util.save(fdb, DBListBean.class, string, url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String string) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class,
                        url);
                if (bean != null) {
                    try {
                        String module = JsonUtil.parseJsonBykey(new JSONObject(
                                bean.getData()), "module");
                        if (!TextUtils.isEmpty(module)) {
                            shortMouleList = (ArrayList<ModuleBean>) JsonUtil.getModuleData(module,
                                    mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Rotates about the view's centre (0.5 of its width and height) over 300 ms; fillAfter keeps
     * the final angle, so the icon stays at 45 degrees while the popup is open.
     */
    protected RotateAnimation getRotateAnim(Float fromDegrees, Float toDegrees) {
        RotateAnimation roANim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        roANim.setDuration(300);
        roANim.setFillAfter(true);
        roANim.setStartOffset(0);
        return roANim;
    }

    @Override
    public void goBack() {
        // Enum.valueOf throws if temp_name is null or not a MainUI constant. In the tabbed
        // template, a "more" module finishes its activity and any other module goes home. Every
        // other template goes home, which requires the activity to implement HomeEvent.
        MainUI mainUI = MainUI.valueOf(ConfigureUtils.template_map.get("temp_name"));
        switch (mainUI) {
            case tabbed:
                if (ConfigureUtils.isMoreModule(sign)) {
                    getActivity().finish();
                } else {
                    ((HomeEvent) getActivity()).toHome();
                }
                break;
            default:
                ((HomeEvent) getActivity()).toHome();
                break;
        }

    }

    /**
     * 此处解决fragment中再次相应startActivityForResult方法返回而写。
     *
     * @param intent      传入的intent
     * @param requestCode requestCode
     */
    public void startActivityForResultByChild(Intent intent, int requestCode) {
        // In nested fragments the result goes to the outermost fragment's onActivityResult. For
        // example, with C inside B inside A, a call from C starts the activity from A.
        if (getRootFragment() != null) {
            getRootFragment().startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns null for a fragment with no parent, and otherwise climbs to the topmost parent.
     */
    private Fragment getRootFragment() {
        Fragment rootFragment = getParentFragment();
        if (rootFragment == null) {
            return null;
        }
        while (rootFragment.getParentFragment() != null) {
            rootFragment = rootFragment.getParentFragment();
        }
        return rootFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the view's own handling still runs.
        return false;
    }


    /**
     * 对录屏结果的监听
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first successful screen-capture grant is stored in the global Variable fields,
        // together with the "screenpermission" preference; later grants are ignored while
        // CAPTUREINTENT is set.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK) {
                if (Variable.CAPTUREINTENT == null) {
                    Variable.CAPTUREINTENT = data;
                    Variable.CAPTURERESULT = resultCode;
                    mSharedPreferenceService.put("screenpermission", true);
                }
            }
        }
    }
}
