/*
 * Builds a fixed-height header for list screens. The header shows a module's icon, title and
 * brief, looked up through the "sign" entry of the module data, and is coloured from the template
 * and module configuration. The constructors inflate and bind the header through getView, and
 * setDate then fills it, or hides it when there is no data. Two static helpers set the arrow on
 * the action bar's drop-down title: one puts an up or down arrow to the right, the other below.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class ListHeadViewForGZ extends RelativeLayout {
    /**
     * Computed once when the class loads: 120 passed through Util.toDip, used as the header's
     * fixed height.
     */
    public final static int HEADVIEWHIGHT = Util.toDip(120);
    protected ImageView news_headview_iv;
    protected TextView news_headview_title;
    protected TextView news_headview_info;
    protected View news_headview_line;
    protected RelativeLayout main_layout;
    protected String jsondate;
    protected Context context;

    public ListHeadViewForGZ(Context context) {
        super(context);
        this.context = context;
        getView();
    }

    public ListHeadViewForGZ(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getView();
    }

    public void getView() {
        // Inflated without a parent and added with MATCH_PARENT width and HEADVIEWHIGHT height, so
        // the size comes from these params, not the layout file's root.
        main_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.news_headview_layout, null);
        LayoutParams par = new LayoutParams(-1, HEADVIEWHIGHT);
        addView(main_layout, par);
        news_headview_iv = (ImageView) main_layout.findViewById(R.id.news_headview_iv);
        news_headview_title = (TextView) main_layout.findViewById(R.id.news_headview_title);
        news_headview_line = main_layout.findViewById(R.id.news_headview_line);
        news_headview_info = (TextView) main_layout.findViewById(R.id.news_headview_info);
    }

    @SuppressLint("NewApi")
    public void setDate(Map<String, String> module_data, String title) {
        // Null or empty data hides the header and skips all colouring.
        if (module_data == null || module_data.size() == 0) {
            main_layout.setVisibility(View.GONE);
            return;
        }
        ModuleBean bean = ConfigureUtils.getModuleBeanBySign(module_data.get("sign"));
        // If no module matches the sign, icon and texts keep their previous content, but the
        // colours below are still applied.
        if (bean != null) {
            ImageLoaderUtil.loadingImg(context, bean.getIcon2(), news_headview_iv);
            // Concatenation with "" means a null brief is shown as the text "null".
            news_headview_info.setText("" + bean.getBrief());
            String s = title;
            // A non-empty title argument overrides the module's own title.
            if (TextUtils.isEmpty(s)) {
                s = bean.getTitle();
            }
            news_headview_title.setText(s);
        }
        // One colour, "moduleNavTitleColor" from the template or white by default, is shared by
        // title, brief and divider line.
        int textcolor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff");
        news_headview_title.setTextColor(textcolor);
        news_headview_info.setTextColor(textcolor);
        news_headview_line.setBackgroundColor(textcolor);
        // The background comes from the module's "attrs/navBarBackground" entry, defaulting to
        // white, and is faded to the action bar's alpha.
        main_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
        main_layout.setAlpha(Variable.ACTIONBAR_ALPHA);
    }

    /**
     * 隐藏头部视图
     */
    public void removeNewsHeadView() {
        main_layout.setVisibility(View.GONE);
    }

    /**
     * Only acts when there is more than one tag. rid 0 removes the title's drawables, 1 shows
     * column_select_down and 2 shows column_select_up to the right; other values change nothing.
     * Bounds are set because setCompoundDrawables draws with each drawable's existing bounds.
     */
    public static void setDropRightImg(Context mContext, int rid, int tagsize, HogeActionBar actionBar) {
        if (tagsize > 1) {
            TextView titleView = actionBar.getDropTitle();
            switch (rid) {
                case 0:
                    titleView.setCompoundDrawables(null, null, null, null);
                    break;
                case 1:
                    Drawable nav_up = mContext.getResources().getDrawable(R.drawable.column_select_down);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, nav_up, null);
                    break;
                case 2:
                    Drawable nav_down = mContext.getResources().getDrawable(R.drawable.column_select_up);
                    nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, nav_down, null);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Same rules as setDropRightImg, but the arrow goes below the title and 5dp of bottom padding
     * is added. rid 0 clears the drawable without resetting that padding.
     */
    public static void setDropBottomImg(Context mContext, int rid, int tagsize, HogeActionBar actionBar) {
        if (tagsize > 1) {
            TextView titleView = actionBar.getDropTitle();
            switch (rid) {
                case 0:
                    titleView.setCompoundDrawables(null, null, null, null);
                    break;
                case 1:
                    titleView.setPadding(0, 0, 0, Util.toDip(5));
                    Drawable nav_bottom_up = mContext.getResources().getDrawable(R.drawable.column_bottom_select_down);
                    nav_bottom_up.setBounds(0, 0, nav_bottom_up.getMinimumWidth(), nav_bottom_up.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, null, nav_bottom_up);
                    break;
                case 2:
                    titleView.setPadding(0, 0, 0, Util.toDip(5));
                    Drawable nav_bottom_down = mContext.getResources().getDrawable(R.drawable.column_bottom_select_up);
                    nav_bottom_down.setBounds(0, 0, nav_bottom_down.getMinimumWidth(), nav_bottom_down.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, null, nav_bottom_down);
                    break;
                default:
                    break;
            }
        }

    }

}
