/*
 * Builds a fragment's root view as a RelativeLayout that holds a subclass-supplied content view
 * and a configurable HogeActionBar on top, then styles that bar from per-module and template
 * configuration maps. onCreateView creates the layout once and calls initActionBar, which picks
 * the back view, menus, title or logo, colours, transparency and title font from the module data
 * keyed by `sign`. In tabbed layouts with weather enabled, a weather widget is added and filled by
 * a delayed asynchronous fetch; the `weatherIsLoad` flag is shared by the result handlers and by
 * click handling. Every action-bar click comes back through onMenuClick, which routes by menu id
 * to configured navigation, check-in, user centre, home or weather screens.
 */
package com.zenbefen.android.factory.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.NavBarBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragment;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.file.FileHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.floatwindow.SwitchFontFloatWindowService;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class HogeActionBarFragment extends ThemeBaseFragment implements HogeActionBar.OnMenuClickListener {

    /**
     * View id given to the action bar, so the content view and the progress bar can be placed
     * below it with RelativeLayout.BELOW.
     */
    protected final int ACTIONBAR_ID = 1;
    /**
     * Created in onCreateView; it is null until then, so no method that touches the bar may run
     * earlier.
     */
    protected HogeActionBar actionBar;

    /**
     * 信息菜单
     */
    protected final int MENU_INFO = 1;

    /**
     * Format patterns for per-module asset icons; the %s is filled with the module's "id" value,
     * e.g. id "12" gives "navbar_left_icon_12.png".
     */
    protected final String NAV_BAR_LEFT_ICON = "navbar_left_icon_%s.png";
    protected final String NAV_BAR_RIGHT_ICON = "navbar_right_icon_%s.png";


    /**
     * 是否隐藏actionbar
     **/
    protected boolean hide_actionBar;
    /**
     * Both references are set from getActivity() in onCreate and are used as the Context for every
     * view this fragment creates.
     */
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Read once when the instance is constructed; onMenuClick compares it with `sign` to tell the
     * main module apart from other modules.
     */
    private String mainModule = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "mainModule", "");//获取默认模块

    protected SystemBarTintManager tintManager = null;

    /**
     * Root view, kept across onCreateView calls so the action bar and content are built only once
     * per fragment instance.
     */
    protected RelativeLayout layout_4 = null;
    /**
     * Module key from the "sign" argument; it selects the configuration map used by nearly every
     * method here.
     */
    protected String sign = null;
    /**
     * Computed in initActionBar before initOldActionBar runs, since that method reads it to decide
     * between title text and logo.
     */
    private boolean globalShouldShowNavLogo;

    private boolean isCloudServicesWeather = false;
    /**
     * True once a weather result has been shown; while false, tapping the weather view retries the
     * fetch instead of opening the weather screen.
     */
    private boolean weatherIsLoad = false;
    private TextView weather_icon_tv;
    private ImageView weather_icon_iv;
    private TextView weather_info;
    /**
     * Menu id for the weather widget, used both when adding it to the bar and when matching clicks
     * in onMenuClick.
     */
    public static final int WEATHER_ICON_MID = 10042;
    /**
     * Reused container for centre items; initNewActionBar clears it before refilling so repeated
     * calls do not stack duplicate views.
     */
    private LinearLayout titlelayout;

    /**
     * Runs before onCreateView, so mContext is already set when views are built there.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mActivity = getActivity();
    }

    /**
     * Arguments are read again on every call, but the layout is built only when layout_4 is still
     * null, so later calls return the cached view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
            hide_actionBar = ConvertUtils.toBoolean(getArguments().getString("HIDE_ACTIONBAR"));
        }
        if (null == layout_4) {
            layout_4 = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layout_4.setLayoutParams(rootParams);
            actionBar = new HogeActionBar(mContext, null);
            actionBar.setMenuClickListener(this);
            actionBar.setId(ACTIONBAR_ID);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // When the bar is hidden through the "1" argument, content fills the whole layout
            // instead of starting below the bar.
            if (isBelowActionBar()) {
                contentParams.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
            }
            // Content is added before the bar; RelativeLayout draws later children on top, so the
            // bar stays above content that overlaps it.
            layout_4.addView(getContentView(mLayoutInflater), contentParams);
            layout_4.addView(actionBar);

            // Styling runs after both views are attached, because initActionBar and
            // Util.initBarForLollipop operate on layout_4 and the bar.
            initActionBar();
        }
        // A cached view may still belong to the container of an earlier onCreateView; Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) layout_4.getParent();
        if (parent != null) {
            parent.removeView(layout_4);
        }
        return layout_4;
    }

    /**
     * Must run after onCreateView, since it adds to layout_4; the bar is added only when it
     * already carries RelativeLayout params, which are then set to sit below the bar.
     */
    protected void initActionBarProgressBar() {
        ProgressBar progressBar = actionBar.initActionBarProgressBar();
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        if (progressParams != null) {
            progressParams.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
            progressBar.setLayoutParams(progressParams);
            layout_4.addView(progressBar);
        }
    }

    @Override
    public void onResume() {
        // The same three float-view refreshes also run in onHiddenChanged, so they happen both on
        // resume and whenever the fragment is shown or hidden.
        super.onResume();
        Util.showFloatView(sign, this);
        Util.showFloatView2(sign, this);
        Util.showSwitchFontFloatView(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The calls do not depend on `hidden`; each Util method receives this fragment and decides
        // for itself what to show.
        super.onHiddenChanged(hidden);
        Util.showFloatView(sign, this);
        Util.showFloatView2(sign, this);
        Util.showSwitchFontFloatView(this);
    }

    @SuppressLint("InlinedApi")
    protected void initActionBar() {
        // Without arguments there is no `sign`, so the bar keeps its unstyled default look.
        if (getArguments() == null) {
            return;
        }

        // GONE removes the bar from layout; isBelowActionBar reads the same argument, so content
        // then fills the top as well.
        if (hide_actionBar) {
            actionBar.setVisibility(View.GONE);
            return;
        }

        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);

        // In the right-drawer layout the bar is made INVISIBLE rather than GONE, so it keeps its
        // space and content below it is not shifted up.
        if (ConfigureUtils.getMainUI() == MainUI.drawerRight) {
            Map<String, String> map = ConfigureUtils.mAppMap.get(sign);

            if (null != map || !ConfigureUtils.isMoreModule(sign)) {
                actionBar.setVisibility(View.INVISIBLE);
                return;
            }
        }

        ConfigureUtils.getMultiValue(module_data, "_navbarStyleSet", "");

        // A template-wide logo flag, never applied to the module whose sign is "weather".
        globalShouldShowNavLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "globalShouldShowNavLogo", "0")) && (!TextUtils.equals("weather", this.sign));

        initOldActionBar(module_data);

        // The module's divider colour wins; otherwise the template's menuDividerColor is used,
        // with "#333333" as the last fallback.
        actionBar.setDividerColor(ConfigureUtils.getMultiColor(module_data, "attrs/dividerColor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "menuDividerColor", "#333333")));
        // The module's own navBarBackground is used only when it is non-empty; otherwise the
        // template colour applies.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""))) {
            actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "navBarBackground", ""));
        } else {

            actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", ""));
        }

        //设置nav的透明度
        float navBgAlg = ConvertUtils.toFloat(
                ConfigureUtils.getSingleValue(
                        ConfigureUtils.template_map,
                        "navBgAlpha",
                        "1"
                ),
                1
        );
        // Maps the 0 to 1 alpha setting onto 0 to 255, e.g. "0.5" gives 127 after the cast
        // truncates 127.5; it must run after setBackgroundColor so the new background drawable is
        // the one made transparent.
        int alpha = (int) (255 * navBgAlg);
        actionBar.getBackground().setAlpha(alpha);
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data,
                "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
        // The tint manager is kept in a field so subclasses can reach it later.
        tintManager = Util.initBarForLollipop(mActivity, 0, layout_4, sign);

        final String navBarTitleFontName = ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleFontName", "");
        if (!TextUtils.isEmpty(navBarTitleFontName) && null != actionBar.getTitleTextView()) {

            String ttfName = navBarTitleFontName;
            // Appends ".ttf" when missing, e.g. "Roboto" becomes "fonts/Roboto.ttf"; a name
            // containing ".TTF" anywhere is used unchanged.
            if (!(ttfName.endsWith(".ttf") || ttfName.contains(".TTF"))) {
                ttfName += ".ttf";
            }
            // Typeface.createFromAsset throws when the asset is missing; the exception is printed
            // and the title keeps its current font.
            try {
                Typeface mtf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + ttfName);
                actionBar.getTitleTextView().setTypeface(mtf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the bar from a NavBarBean with left, center and right item lists. Ids start at 11100
     * and carry over between sides, so two left items take 11100 and 11101 and the right items
     * start at 11102.
     */
    private void initNewActionBar(Map<String, String> module_data, NavBarBean navbean) {
        int mid = 11100;
        switch (ConfigureUtils.getMainUI()) {/** 加导航 */
            case drawer2:// 二代侧滑
            case drawerList:// 侧滑
                // A second-level module gets only a back arrow; top-level modules get the modules
                // icon followed by any configured left items.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""))) {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                } else {
                    actionBar.setBackView(R.drawable.navbar_icon_modules_selector);
                    if (navbean.getLeft() != null && navbean.getLeft().size() > 0) {
                        mid = addView2ActionBar(mid, 0, navbean.getLeft());
                    }
                }
                break;
            case tabbed:// Tab标签
                boolean showWeather = ConvertUtils.toBoolean(
                        ConfigureUtils.getMultiValue(module_data, "attrs/showWeather", ""), false);
                // The weather widget takes the left slot; otherwise left items appear only outside
                // the "more" module and when tabar_navi is false, and all remaining cases get a
                // back arrow.
                if (showWeather) {
                    addWeatherView(module_data);
                } else if (null != module_data && !ConfigureUtils.isMoreModule(sign)
                        && !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
                    if (navbean.getLeft() != null && navbean.getLeft().size() > 0) {
                        mid = addView2ActionBar(mid, 0, navbean.getLeft());
                    }
                } else {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                }
                break;

        }
        //右边添加
        if (navbean.getRight() != null && navbean.getRight().size() > 0) {
            mid = addView2ActionBar(mid, 2, navbean.getRight());
        }
        // The info menu uses the fixed id MENU_INFO, so its clicks reach the MENU_INFO branch of
        // onMenuClick rather than an item link.
        switch (ConfigureUtils.getMainUI()) {
            case drawer2:// 二代侧滑
            case drawerList:// 侧滑
                if (ConfigureUtils.isHasUserCenter()
                        && !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""))) {
                    actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_info_selector);
                }
                break;
            case tabbed:
                if (ConfigureUtils.isHasUserCenter() && !ConfigureUtils.isMoreModule(sign)
                        && !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
                    actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_info_selector);
                }
                break;
        }
        //中间添加
        if (navbean.getCenter() != null && navbean.getCenter().size() > 0) {
            if (titlelayout == null) {
                titlelayout = new LinearLayout(mContext);
                titlelayout.setGravity(Gravity.CENTER_VERTICAL);
                titlelayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            titlelayout.removeAllViews();
            addView2ActionBar(mid, 1, navbean.getCenter());
        }
    }

    /**
     * Adds each item to one side (0 left, 1 centre, 2 right) with increasing ids and returns the
     * next free id. Items with neither title nor image are skipped and use no id.
     */
    private int addView2ActionBar(int mid, int side, ArrayList<NavBarBean.NavBarItemBean> list) {
        NavBarBean.NavBarItemBean b;
        View view;
        OnClickListener mOnClickListener;
        for (int i = 0; i < list.size(); i++) {
            b = list.get(i);
            if (TextUtils.isEmpty(b.getTitleName()) && TextUtils.isEmpty(b.getImageName())) {
                continue;
            }
            mOnClickListener = getOnClickListener(b.getOutLink());
            // An image name takes priority over the title; addImage2ActionBar itself falls back to
            // text when the drawable cannot be resolved.
            if (!TextUtils.isEmpty(b.getImageName())) {
                view = addImage2ActionBar(b);
            } else {
                view = addText2ActionBar(b);
            }
            switch (side) {
                case 0://左
                    actionBar.addLeftView(mid, view, false, mOnClickListener);
                    break;
                case 1://中
                    titlelayout.addView(view);
                    break;
                case 2://右
                    actionBar.addMenu(mid, view, true, mOnClickListener);
                    break;
            }
            mid++;
        }
        // For the centre side the shared titlelayout becomes the title view, even if every item
        // was skipped and it is empty.
        if (side == 1) {
            actionBar.setTitleView(titlelayout, false);
        }
        return mid;
    }

    /**
     * Returns null when the link is empty, so such an item gets no navigation listener from here.
     */
    private OnClickListener getOnClickListener(final String outLink) {
        OnClickListener mOnClickListener = null;
        if (!TextUtils.isEmpty(outLink)) {
            mOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goTo(mContext, "", outLink, "", null);
                }
            };
        }
        return mOnClickListener;
    }

    /**
     * Looks up a drawable id by name through reflection; any exception leaves resId at 0, and then
     * a text view built from the same item is returned instead.
     */
    private View addImage2ActionBar(NavBarBean.NavBarItemBean b) {
        ImageView view = new ImageView(mContext);
        int resId = 0;
        View resultView = view;
        try {
            resId = ReflectResourceUtil.getDrawableId(mContext, b.getImageName());
        } catch (Exception e) {
        }
        if (resId == 0) {
            resultView = addText2ActionBar(b);
        } else {
            float scale = ConvertUtils.toFloat(b.getImageScale(), 1f);
            view.setImageResource(resId);
            view.setScaleType(ScaleType.FIT_XY);
            float ratio = ConvertUtils.toFloat(b.getImageHeightAsWidthRatio(), 1);
            int leftPadding = ConvertUtils.toInt(b.getLeftPadding(), 5);
            int rightPadding = ConvertUtils.toInt(b.getRightPadding(), 5);
            // The height is 45 converted by Util.toDip times scale, and the width also times
            // ratio; e.g. ratio 2 and scale 1 give a box twice as wide as tall, and unparsable
            // values fall back to 1.
            LayoutParams imagepar = new LinearLayout.LayoutParams((int) (Util.toDip(45) * ratio * scale), (int) (Util.toDip(45) * scale));
            imagepar.setMargins(Util.toDip(leftPadding), 0, Util.toDip(rightPadding), 0);
            view.setLayoutParams(imagepar);
        }
        return resultView;
    }

    /**
     * Builds a single-line, vertically centred label 45 units high (through Util.toDip), with text
     * size defaulting to 18 and side margins to 5 when the item's values cannot be parsed.
     */
    private View addText2ActionBar(NavBarBean.NavBarItemBean b) {
        TextView textview = Util.getNewTextView(mContext);
        ThemeUtil.setTextFont(mContext, textview);
        textview.setText(b.getTitleName());
        textview.setTextSize(ConvertUtils.toInt(b.getTitleSize(), 18));
        textview.setSingleLine();
        int textcolor = 0;
        try {
            // Color.parseColor throws on null or malformed input; the exception is swallowed and
            // the colour stays 0.
            textcolor = Color.parseColor(b.getTitleColor());
        } catch (Exception e) {
        }
        textview.setGravity(Gravity.CENTER_VERTICAL);
        // Any colour that ends up 0 becomes black, which covers parse failures and also an
        // explicit fully transparent black such as "#00000000".
        textcolor = (textcolor == 0) ? Color.BLACK : textcolor;
        textview.setTextColor(textcolor);
        int leftPadding = ConvertUtils.toInt(b.getLeftPadding(), 5);
        int rightPadding = ConvertUtils.toInt(b.getRightPadding(), 5);
        LayoutParams textpar = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.toDip(45));
        textpar.setMargins(Util.toDip(leftPadding), 0, Util.toDip(rightPadding), 0);
        textview.setLayoutParams(textpar);
        return textview;
    }

    /**
     * Sets up the bar from the flat module attributes: back view, right menu, title or logo, title
     * gravity and title logo, in that order, so later steps can override the gravity set by
     * earlier ones.
     */
    @SuppressLint("RtlHardcoded")
    private void initOldActionBar(Map<String, String> module_data) {
        switch (ConfigureUtils.getMainUI()) {/** 加导航 */
            case drawer2:// 二代侧滑
            case drawerList:// 侧滑
                // When the switch-font window's openLink equals this module's sign, the drawer
                // layouts get no back view here and no right menu in the next switch.
                if (!TextUtils.isEmpty(SwitchFontFloatWindowService.openLink) && TextUtils.equals(
                        SwitchFontFloatWindowService.openLink, sign)) {
                } else {
                    if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""))) {
                        actionBar.setBackView(R.drawable.nav_back_selector);
                    } else {
                        // Hosted by one of the three base activities, a top-level module shows the
                        // modules icon; any other host gets a plain back arrow.
                        if ((mContext instanceof BaseSlidingActivity) || ((mContext instanceof ModuleActivity)
                                || (mContext instanceof MainActivity))) {
                            actionBar.setBackView(R.drawable.navbar_icon_modules_selector);
                        } else {
                            actionBar.setBackView(R.drawable.nav_back_selector);
                        }
                    }
                }
                break;
            case tabbed:// Tab标签
                // Weather takes the left slot; otherwise a custom left icon is added only when
                // navigate_left_action is set, outside the "more" module and with tabar_navi
                // false, and the other cases get a back arrow.
                boolean showWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeather", ""), false);
                if (showWeather) {
                    addWeatherView(module_data);
                } else if (null != module_data && !ConfigureUtils.isMoreModule(sign)
                        && !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
                    if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action", ""))) {
                        addLeftMenu(module_data);
                    }
                } else {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                }
                break;

        }

        switch (ConfigureUtils.getMainUI()) {/** 加导航 */
            case drawer2:// 二代侧滑
            case drawerList:// 侧滑

                if (!TextUtils.isEmpty(SwitchFontFloatWindowService.openLink) && TextUtils.equals(
                        SwitchFontFloatWindowService.openLink, sign)) {
                } else {
                    // Drawer layouts add a right menu only in the base activities and only for
                    // top-level modules: a custom icon when navigate_right_action is set, else the
                    // info icon with a user centre, else the settings icon.
                    if ((mContext instanceof BaseSlidingActivity) || ((mContext instanceof ModuleActivity)
                            || (mContext instanceof MainActivity))) {
                        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""))) {
                            if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action", ""))) {
                                addRightMenu(module_data);
                            } else {
                                if (ConfigureUtils.isHasUserCenter()) {
                                    actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_info_selector);
                                } else {
                                    // Id 1 equals MENU_INFO, so the settings icon is handled by
                                    // the same MENU_INFO branch in onMenuClick.
                                    actionBar.addMenu(1, R.drawable.navbar_icon_settingselector);
                                }
                            }
                        }
                    }
                }
                break;
            case tabbed:
                // In the tabbed layout a configured right action always adds the custom icon; the
                // info icon needs a user centre, a module other than "more" and tabar_navi false.
                if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action", ""))) {
                    addRightMenu(module_data);
                } else {
                    if (ConfigureUtils.isHasUserCenter() && !ConfigureUtils.isMoreModule(sign)
                            && !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
                        actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_info_selector);
                    }
                }
                break;

        }

        ColumnStyleEnum columnStyleEnum = ColumnStyleEnum.parseEnum(ConfigureUtils.getMultiValue(module_data, "attrs/columnStyle", ""));
        // Title text is skipped when the column style is drop or either logo flag is set, unless
        // forceShowTitle is on; otherwise navBarTitle is used, falling back to the module's
        // "name".
        if ((((columnStyleEnum == ColumnStyleEnum.drop) || ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowNavLogo", "0")))
                || globalShouldShowNavLogo)
                && !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/forceShowTitle", "0"))) {

        } else {
            actionBar.setTitle(ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), (module_data != null) ? module_data.get("name") : ""));
        }

        if ((globalShouldShowNavLogo ||
                ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowNavLogo", "0")))) {
            // Float.valueOf throws NumberFormatException for a non-numeric value; with the default
            // "4" the logo is four times as wide as its 40-unit height.
            float navigate_magin_percent = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "navigate_magin_percent", "4"));
            String gravityStr = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "navigate_magin_left", "left");
            int gravity = Gravity.CENTER;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Util.toDip(40) * navigate_magin_percent), Util.toDip(40));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // "right" and "left" pin the logo to that edge; any other value keeps it centred with
            // gravity CENTER.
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
        }

        // Runs after the logo code, so a position of 1 or 2 overrides the logo gravity; 0 and
        // other values leave the gravity as it is.
        int gra = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "navBarTitlePosition", 0);
        switch (gra) {
            case 1:
                actionBar.setTitleGravity(Gravity.LEFT);
                break;
            case 2:
                actionBar.setTitleGravity(Gravity.RIGHT);
                break;
        }

        String logoGravity = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_image_left", "");
        if (!TextUtils.isEmpty(logoGravity)) {
            actionBar.addTitleLogo(logoGravity);
        }
    }

    /**
     * 组装天气信息
     */
    private void addWeatherView(final Map<String, String> data) {
        // Cloud mode inflates a layout whose icon is a text glyph in the bundled weather icon
        // font; the other mode uses an ImageView loaded from a URL.
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "isCloudServicesWeather", ""));
        int titleColor = ConfigureUtils.getMultiColor(data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
        // Weather text colour comes from the template's weatherFontTextColor, falling back to the
        // module title colour and then to the template title colour.
        int weatherFontTextColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "weatherFontTextColor",
                ConfigureUtils.getMultiValue(data, "attrs/navBarTitleColor",
                        ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
        View weatherLayout;
        if (isCloudServicesWeather) {
            weatherLayout = LayoutInflater.from(mContext).inflate(
                    R.layout.nav_weather_layout2, null);
            weather_icon_tv = (TextView) weatherLayout.findViewById(R.id.weather_icon);
            weather_info = (TextView) weatherLayout.findViewById(R.id.weather_info);

            Typeface mtf = Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericons-regular-webfont.ttf");
            weather_icon_tv.setTypeface(mtf);
            weather_icon_tv.setTextColor(weatherFontTextColor);
            weather_info.setTextColor(weatherFontTextColor);

            // The fetch is posted 1500 ms later on the thread that created this Handler, so
            // loading does not hold up building the bar.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    getWeatherCloudInfo(data);
                }
            }, 1500);

        } else {
            weatherLayout = LayoutInflater.from(mContext).inflate(R.layout.nav_weather_layout, null);
            weather_icon_iv = (ImageView) weatherLayout.findViewById(R.id.weather_icon);
            weather_info = (TextView) weatherLayout.findViewById(R.id.weather_info);
            weather_info.setTextColor(titleColor);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWeatherInfo(data);
                }
            }, 1500);

        }
        weatherLayout.setLayoutParams(new ViewGroup.LayoutParams(Util.toDip(60), LayoutParams.MATCH_PARENT));
        // Added with WEATHER_ICON_MID, so taps on the widget reach the weather branch of
        // onMenuClick.
        actionBar.addLeftView(WEATHER_ICON_MID, weatherLayout, false);
    }

    /**
     * 获取天气信息
     */
    private void getWeatherInfo(final Map<String, String> data) {
        boolean showWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/showWeather", ""), false);
        if (showWeather && !weatherIsLoad) {
            new WeatherProcessor().getWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    List<WeatherBean> data_list;
                    switch (msg.what) {
                        case 1:
                        case 3:
                            if (msg.obj == null) {
                                weatherIsLoad = false;
                            } else {
                                data_list = (List<WeatherBean>) msg.obj;
                                // Only the first bean is shown; a non-empty list also sets
                                // weatherIsLoad, and an empty list sets it too without changing
                                // the views.
                                if (data_list != null && data_list.size() > 0) {
                                    WeatherBean bean = data_list.get(0);
                                    // Only one of the two icon views is set, depending on the
                                    // layout addWeatherView inflated, so each is null-checked.
                                    if (weather_icon_tv != null) {
                                        String iconstr = bean.getWeather_font();
                                        if (TextUtils.isEmpty(iconstr)) {
                                            weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                        } else {
                                            // The bean's value is wrapped as a hexadecimal HTML
                                            // entity to pick a glyph from the icon font; an empty
                                            // value uses a fixed default glyph.
                                            weather_icon_tv.setText(Html.fromHtml("&#x" + iconstr + ";"));
                                        }
                                    }
                                    if (weather_icon_iv != null && bean.getImage_url_list() != null
                                            && bean.getImage_url_list().size() > 0) {
                                        ImageLoaderUtil.loadingImg(mContext, bean.getImage_url_list().get(0), weather_icon_iv, R.drawable.icon_weather);
                                    }
                                    // Shows the current temperature, e.g. "21" becomes "21 ℃", and
                                    // falls back to the temperature range when it is empty.
                                    if (!TextUtils.isEmpty(bean.getCur_temp())) {
                                        weather_info.setText(bean.getCur_temp() + " ℃");
                                    } else {
                                        weather_info.setText(bean.getTemp_range());
                                    }
                                }
                                weatherIsLoad = true;
                            }
                            break;
                        case 2:
                            weatherIsLoad = false;
                            break;
                    }
                }
            });
        }
    }

    /**
     * 获取新版天气信息
     */
    private void getWeatherCloudInfo(final Map<String, String> data) {
        boolean showWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/showWeather", ""), false);
        if (showWeather && !weatherIsLoad) {
            new WeatherProcessor().getCloudWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    WeatherCloudBean bean;
                    switch (msg.what) {
                        case 2:
                        case 1:
                            weatherIsLoad = false;
                            break;
                        case 3:
                            if (msg.obj == null) {
                                weatherIsLoad = false;
                            } else {
                                bean = (WeatherCloudBean) msg.obj;
                                if (bean != null) {
                                    if (weather_icon_tv != null) {
                                        String iconstr = bean.getTypeface();
                                        if (TextUtils.isEmpty(iconstr)) {
                                            weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                        } else {
                                            weather_icon_tv.setText(Html.fromHtml("&#x" + iconstr + ";"));
                                        }
                                    }
                                    // With daily data the first day's range is shown, e.g. min 3
                                    // and max 10 give "3°C~10°C"; otherwise the current
                                    // temperature, or an empty string.
                                    if (bean.getDailyBean() != null && bean.getDailyBean().size() > 0) {
                                        WeatherCloudDayBean cbean = bean.getDailyBean().get(0);
                                        if (cbean != null) {
                                            weather_info.setText(cbean.getTmpMin() + "°C~" + cbean.getTmpMax() + "°C");
                                        }
                                    } else {
                                        weather_info.setText(Util.isEmpty(bean.getNow_tmp()) ? "" : bean.getNow_tmp());
                                    }
                                }
                                // Set whenever a non-null object arrives, so the next tap opens
                                // the weather screen instead of fetching again.
                                weatherIsLoad = true;
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * "navbar_left_icon_" + id
     */
    private void addLeftMenu(Map<String, String> data) {
        String filename = String.format(NAV_BAR_LEFT_ICON,
                ConfigureUtils.getMultiValue(data, "id", ""));

        if (FileHelper.isAssetsExists(filename)) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(40), Util.toDip(40)));
            ThemeUtil.setAssetsDrawable(mContext, imageView, filename, 0);
            actionBar.setBackView(imageView);
        } else {
            actionBar.setBackView(R.drawable.navbar_icon_leftsetting);
        }
    }


    /**
     * "navbar_right_icon_" + id
     */
    private void addRightMenu(Map<String, String> data) {
        String filename = String.format(NAV_BAR_RIGHT_ICON,
                ConfigureUtils.getMultiValue(data, "id", ""));
        if (FileHelper.isAssetsExists(filename)) {
            ImageView menuView = new ImageView(mContext);
            menuView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(40), Util.toDip(40)));
            ThemeUtil.setAssetsDrawable(mContext, menuView, filename, 0);
            actionBar.addMenu(MENU_INFO, menuView);
        } else {
            actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_rightsetting);
        }

    }

    /**
     * Hook for subclasses to supply the body placed under the bar; it is called once, inside
     * onCreateView, with the fragment's mLayoutInflater.
     */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Only the exact argument "1" puts content under the bar instead of below it; a missing
     * argument or any other value keeps it below.
     */
    protected boolean isBelowActionBar() {
        if (getArguments() != null) {
            String hide_actionBar = getArguments().getString("HIDE_ACTIONBAR");
            if (TextUtils.equals("1", hide_actionBar)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判别是否是插件类型ui
     */
    private boolean isCloudWeatherUi() {
        for (Map<String, String> map : ConfigureUtils.module_list_local) {
            if (TextUtils.equals("WeatherTypeTwo", map.get("ui"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMenuClick(int mid, View v) {
        Map<String, String> data = ConfigureUtils.getModuleData(sign);
        String navigate_left_action = ConfigureUtils.getMultiValue(data, "attrs/navigate_left_action", "");
        String navigate_right_action = ConfigureUtils.getMultiValue(data, "attrs/navigate_right_action", "");
        switch (mid) {
            case MENU_INFO:
                // A configured right action wins: "goSign" starts a check-in and any other value
                // is passed to Go2Util as a link.
                if (!TextUtils.isEmpty(navigate_right_action)) {
                    if (TextUtils.equals("goSign", navigate_right_action)) {
                        //签到
                        ConfigureUtils.checkInBase(mContext, sign);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_right_action, "", null);
                    }
                } else {
                    // Without a right action, the left-drawer layout sends non-main modules to the
                    // user centre; every other case casts mContext to HomeEvent, so the host
                    // activity must implement it.
                    if (ConfigureUtils.getMainUI() == MainUI.drawerList && !mainModule
                            .equals(sign)) {// 直接选择侧滑模板，点击右上角个人中心
                        Go2Util.goUserCenterActivity(mContext, sign);
                    } else {
                        ((HomeEvent) mContext).rightClick();
                    }

                }
                break;
            // Id -2 runs the configured left action, or goes home when the host implements
            // HomeEvent; with neither, nothing happens.
            case -2:
                if (!TextUtils.isEmpty(navigate_left_action)) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_left_action, "", null);
                } else {
                    if (mContext instanceof HomeEvent) {
                        ((HomeEvent) mContext).toHome();
                    }
                }
                break;
            case WEATHER_ICON_MID:
                // While no weather result is showing, a tap retries the fetch; once one is
                // showing, the tap opens the matching weather module.
                if (isCloudWeatherUi()) {//天气插件点击
                    if (!weatherIsLoad) {
                        getWeatherCloudInfo(data);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "Weather2", null), "", "", null);
                    }
                } else {//旧版天气点击
                    if (!weatherIsLoad) {
                        getWeatherInfo(data);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "Weather", null), "", "", null);
                    }
                }
                break;
        }

    }

    /**
     * Searches only inside layout_4, so it works only after onCreateView has built the layout.
     */
    protected View findViewById(int id) {
        return layout_4.findViewById(id);
    }

}
