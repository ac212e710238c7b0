package com.zenbefen.android.factory;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.PersonalMessageAdapter;
import com.zenbefen.android.factory.adapter.SystemMessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

/**
 * 用户消息中心Activity
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserMessageActivity extends BaseSimpleActivity implements
        DataLoadListener {

    /**
     * Page size for each request. A response with fewer items than this turns off pull-to-load.
     */
    private static final int DEFAULT_COUNT = 5;
    private ViewPager viewPager;

    private RadioGroup group;
    private PersonalMessageAdapter personalAdapter;
    private SystemMessageAdapter systemAdapter;
    /**
     * Index 0 is the personal list and index 1 is the system list. That index is also the list
     * tag, the tab tag and the page position, and onLoadMore picks its URL by comparing against
     * index 0.
     */
    private ArrayList<ListViewLayout> mViews = new ArrayList<>();

    private int backColor;
    private int textColor;

    String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_message_layout, false);

        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the first page every time the activity becomes visible. The second tab loads
        // only when it is first selected while empty.
        onLoadMore(mViews.get(0), true);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.message_viewpager);
        // A limit of 2 keeps both pages attached while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        personalAdapter = new PersonalMessageAdapter(mContext, module_data);
        systemAdapter = new SystemMessageAdapter(mContext, module_data);
        for (int i = 0; i < 2; i++) {
            ListViewLayout listViewLayout = new ListViewLayout(this, null, Util.toDip(45), Util.toDip(0));
            listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            listViewLayout.setListLoadCall(this);
            listViewLayout.setPullLoadEnable(false);
            listViewLayout.setEmptyText(getString(R.string.user_no_news));
            listViewLayout.setEmptyTextColor("#999999");
            // This replaces the configured background set a few lines above; the last call wins.
            listViewLayout.setBackgroundColor(Color.TRANSPARENT);
            listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
            // The tag is the page index.
            listViewLayout.getListView().setTag(i);
            if (i == 0) {
                listViewLayout.setAdapter(personalAdapter);
            } else {
                listViewLayout.setAdapter(systemAdapter);
            }
            mViews.add(listViewLayout);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Data is fetched on page change only if that list is still empty.
                if (mViews.get(arg0).getAdapter().getCount() == 0) {
                    onLoadMore(mViews.get(arg0), true);
                }
                // Keeps the checked tab in step with a swipe.
                group.check(group.getChildAt(arg0).getId());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view instances are reused for each page. destroyItem removes a view
                // before it is added again, because a View can have only one parent.
                View view = mViews.get(position);
                ((ViewPager) container).addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                ((ViewPager) container).removeView((View) object);
            }
        });
    }

    private void initData() {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBar();
    }

    private void setActionBar() {

        group = new RadioGroup(mContext);
        group.setGravity(Gravity.CENTER);
        group.setOrientation(RadioGroup.HORIZONTAL);
        // 160dp wide, enough for the two 80dp buttons.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.toDip(160), Util.dip2px(32));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        group.setLayoutParams(lp);

        backColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#fb4347");
        textColor = Color.WHITE;

        RadioGroup.LayoutParams rad_lp = new RadioGroup.LayoutParams(Util.dip2px(80), Util.dip2px(32));
        ColorStateList leftBt, rightBt;
        leftBt = ShapeUtil.getTabTextColor(textColor, backColor);
        rightBt = ShapeUtil.getTabTextColor(textColor, backColor);
        Drawable leftDrawable = getDrawable(backColor, Util.dip2px(16), Util.dip2px(16), Util.dip2px(16), Util.dip2px(16));
        Drawable rightDrawable = getDrawable(backColor, Util.dip2px(16), Util.dip2px(16), Util.dip2px(16), Util.dip2px(16));
        group.setBackground(getBack(backColor, Util.dip2px(16), Util.dip2px(16), Util.dip2px(16), Util.dip2px(16)));
        for (int i = 0; i < 2; i++) {
            RadioButton btn = new RadioButton(mContext);
            btn.setGravity(Gravity.CENTER);
            btn.setLayoutParams(rad_lp);
            btn.setButtonDrawable(getResources().getDrawable(
                    android.R.color.transparent));

            switch (i) {
                case 0:
                    RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) btn.getLayoutParams();
                    btn.setText(getString(R.string.user_person_msg));
                    btn.setBackground(leftDrawable);
                    btn.setTextColor(leftBt);
                    break;
                case 1:
                    btn.setPadding(0,0,0,0);
                    btn.setText(getString(R.string.user_sys_msg));
                    btn.setBackground(rightDrawable);
                    btn.setTextColor(rightBt);
                    break;

                default:
                    break;
            }
            btn.setTextSize(16);
            // Stores the page index as a string, which the click handler parses back into a pager
            // position.
            btn.setTag(i + "");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    viewPager
                            .setCurrentItem(ConvertUtils.toInt(arg0.getTag().toString()));
                }
            });
            group.addView(btn);
        }

        // The first tab starts checked to match page 0.
        group.check(group.getChildAt(0).getId());
        actionBar.removeTitleViews();
        actionBar.setTitleView(group);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {

        DataListAdapter adapter = xListLayout.getAdapter();
        if (xListLayout == mViews.get(0)) {
            // Refresh always asks for offset 0. Loading more starts after the items already held;
            // for example, with 10 loaded the URL ends with "&offset=10&count=5".
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/individualMessage") + "&offset="
                    + (!isRefresh ? personalAdapter.getCount() : 0)
                    + "&count=" + DEFAULT_COUNT;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/systemMessage") + "&offset=" + (!isRefresh ? systemAdapter.getCount() : 0) + "&count=" + DEFAULT_COUNT;
        }
        // Cached data is shown only when refreshing an empty list. The cache is keyed by the full
        // URL, which for a refresh always has offset 0.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<MessageBean> list = JsonUtil.getJsonList(bean.getData(), MessageBean.class);
                adapter.clearData();
                xListLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(list);
                xListLayout.showData(true);
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
            }
        }
        if (!xListLayout.isLocal()) {
            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String t) {
                            // A response that is not valid data means there is no more to load on
                            // a load-more, so pull-to-load is turned off. On a refresh it only
                            // stops the loading indicator.
                            if (!ValidateHelper.isHogeValidData(mContext, t, false)) {
                                if (!isRefresh) {
                                    showToast(getString(R.string.user_no_more_data));
                                    xListLayout.setPullLoadEnable(false);
                                }
                                xListLayout.showData(true);
                            } else {
                                ArrayList<MessageBean> list = JsonUtil.getJsonList(t, MessageBean.class);
                                // Old items are cleared, and the response is cached, only on a
                                // refresh of a list that already has items. A first load appends
                                // to the empty list without saving.
                                if (isRefresh && xListLayout.getAdapter().getCount() > 0) {
                                    xListLayout.getAdapter().clearData();
                                    xListLayout.setRefreshTime("" + System.currentTimeMillis());
                                    Util.save(fdb, DBListBean.class, t, url);
                                }
                                if (list != null && list.size() > 0) {
                                    xListLayout.getAdapter().appendData(list);
                                    // Five or more new items keep pull-to-load on; fewer turn it
                                    // off. An empty list leaves the setting unchanged.
                                    xListLayout.setPullLoadEnable(list.size()
                                            >= DEFAULT_COUNT);
                                }
                                xListLayout.showData(true);
                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String error) {
                            ValidateHelper.showFailureError(mActivity,
                                    error);
                            xListLayout.showData(true);
                        }
                    });

        }
    }

    @Override
    public void left2Right() {
        // The base behaviour runs only while the first page is showing.
        if (viewPager.getCurrentItem() == 0) {
            super.left2Right();
        }
    }

    public Drawable getDrawable(int navbarTitleColor, int topLeft, int bottomLeft, int topRight, int bottomRight) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = null;
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setStroke(0, Color.WHITE);
        normal = normal_drawable;

        Drawable checked = null;
        GradientDrawable checked_drawable = new GradientDrawable();
        // Radii come in x,y pairs, in the order top-left, top-right, bottom-right, bottom-left.
        checked_drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        checked_drawable.setStroke(Util.toDip(1), Color.WHITE);
        checked_drawable.setColor(Color.WHITE);
        checked = checked_drawable;

        // The checked state must be added first. StateListDrawable uses the first matching entry,
        // and the empty state set matches every state.
        bg.addState(new int[]{android.R.attr.state_checked}, checked);
        bg.addState(new int[]{}, normal);

        return bg;
    }
    /**
     * Background for the whole tab group: the theme colour with rounded corners and a white 1dp
     * border. Checked tabs draw their white fill on top of it.
     */
    public Drawable getBack(int navbarTitleColor, int topLeft, int bottomLeft, int topRight, int bottomRight) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = null;
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(navbarTitleColor);
        normal_drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        normal_drawable.setStroke(Util.toDip(1), Color.WHITE);
        normal = normal_drawable;
        bg.addState(new int[]{}, normal);

        return bg;
    }
}
