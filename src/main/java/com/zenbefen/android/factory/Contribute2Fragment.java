/*
 * Hosts two bottom tabs, "all" and "mine", and swaps a Contribute2AllFragment or
 * Contribute2MineFragment into the content frame. Each child is created on first selection and
 * kept in fragmentMap under its index string, so later clicks reuse it. Every child receives sign,
 * fid, fid_name and HIDE_ACTIONBAR copied from this fragment's arguments. The send button opens
 * the Contribute2Edit page with fid. Without a user token, it first shows a toast and then starts
 * login, opening the page on success. The fragment registers with LoginUtil when its view is built
 * and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.contribute2.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeContants;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Contribute2Fragment extends BaseSimpleFragment {

    /**
     * Handles clicks on both bottom tabs, recoloring them and switching the child fragment.
     */
    private class TabClickListener implements View.OnClickListener {

        /**
         * 当前选中的页签索引
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            int index = -1;
            if (v == contribute_bottom_left) {
                index = 0;
            } else if (v == contribute_bottom_right) {
                index = 1;
            } else {
                return;
            }
            // Clicking the tab that is already selected does nothing.
            if (index != this.index) {
                this.index = index;
                // Loops over both tabs: the selected one gets clickColor and its active icon, the
                // other grey and its normal icon.
                for (int i = 0; i < 2; i++) {
                    if (i == this.index) {
                        mTabTexts.get(i).setTextColor(clickColor);
                        ThemeUtil.setImageResource(mContext, mTabImgs.get(i),
                                mTabClicked[i]);
                    } else {
                        mTabTexts.get(i).setTextColor(Color.parseColor("#999999"));
                        ThemeUtil.setImageResource(mContext, mTabImgs.get(i),
                                mTabCommon[i]);
                    }
                }
                // An existing child is reused, but replaceFragment still gives it freshly built
                // arguments.
                if (fragmentMap.get(this.index + "") != null) {
                    replaceFragment(fragmentMap.get(this.index + ""), this.index + "");
                } else {
                    switch (this.index) {
                        case 0:
                            replaceFragment(new Contribute2AllFragment(), this.index + "");
                            break;
                        case 1:
                            replaceFragment(new Contribute2MineFragment(), this.index + "");
                            break;
                        default:
                            replaceFragment(new Contribute2AllFragment(), this.index + "");
                            break;
                    }
                }
            }
        }
    }

    private FrameLayout contribute2_content;
    private ImageView contribute2_send_img;
    private LinearLayout contribute_bottom_left, contribute_bottom_right;
    private ImageView contribute_all_img, contribute_mine_img;
    private TextView contribute_all_tv, contribute_mine_tv;
    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;

    /**
     * 默认图片
     */
    private int[] mTabCommon = new int[]{R.drawable.contribute2_tab_all_2x,
            R.drawable.contribute2_icon_mine};
    /**
     * 选中图片
     */
    private int[] mTabClicked = new int[]{R.drawable.contribute2_tab_all_2x_active,
            R.drawable.contribute2_icon_mine_active};

    /**
     * Keys are "0" and "1", the tab indexes as strings.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();

    private void bindViews() {
        contribute2_content = (FrameLayout) mContentView.findViewById(R.id.contribute2_content);
        contribute2_send_img = (ImageView) mContentView.findViewById(R.id.contribute2_send_img);

        contribute_bottom_left = (LinearLayout) mContentView.findViewById(R.id.contribute_bottom_left);
        contribute_all_img = (ImageView) mContentView.findViewById(R.id.contribute_all_img);
        contribute_all_tv = (TextView) mContentView.findViewById(R.id.contribute_all_tv);

        contribute_bottom_right = (LinearLayout) mContentView.findViewById(R.id.contribute_bottom_right);
        contribute_mine_img = (ImageView) mContentView.findViewById(R.id.contribute_mine_img);
        contribute_mine_tv = (TextView) mContentView.findViewById(R.id.contribute_mine_tv);
    }

    private int clickColor;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated on every call, so the views are rebound and a new TabClickListener starts with
        // no tab selected.
        mContentView = inflater.inflate(R.layout.contribute2_layout, null);
        bindViews();

        actionBar.setVisibility(View.GONE);

        // ConfigureUtils resolves the selected-tab color from module and template settings,
        // defaulting to #ffffff.
        clickColor = ConfigureUtils.getMultiColor(module_data, ConfigureUtils.template_map, "attrs/button_backgroundcolor", "colorScheme/main", "#ffffff");
        initViews();
        setListeners();
        // Selects the first tab through the click listener; index 1 picks the right tab, and 0 or
        // any other value picks the left one.
        switch (index) {
            case 0:
                contribute_bottom_left.performClick();
                break;
            case 1:
                contribute_bottom_right.performClick();
                break;

            default:
                contribute_bottom_left.performClick();
                break;
        }

        // Paired with the unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);

        return mContentView;
    }

    private void initViews() {
        mTabImgs = new ArrayList<>();
        mTabImgs.add(contribute_all_img);
        mTabImgs.add(contribute_mine_img);

        mTabTexts = new ArrayList<>();
        mTabTexts.add(contribute_all_tv);
        mTabTexts.add(contribute_mine_tv);

    }

    private void setListeners() {
        TabClickListener mTabClickListener = new TabClickListener();
        contribute_bottom_left.setOnClickListener(mTabClickListener);
        contribute_bottom_right.setOnClickListener(mTabClickListener);

        contribute2_send_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitAction();
            }
        });

    }

    private void onSubmitAction() {
        // An empty token means the user must log in before submitting.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast(getString(R.string.login_to_contribute), Toast.LENGTH_SHORT);
            // Opens the login screen 1000 ms after the toast; the edit page opens only if login
            // succeeds.
            Handler mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            Bundle mBundle = new Bundle();
                            // The edit page receives the id under the key "fid", whatever
                            // ContributeContants.FID holds.
                            mBundle.putString("fid", getArguments().getString(ContributeContants.FID));
                            Go2Util.goTo(mContext, Go2Util.join(sign, "Contribute2Edit", null),
                                    "", "", mBundle);
                        }
                    });
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            Bundle mBundle = new Bundle();
            mBundle.putString("fid", getArguments().getString(ContributeContants.FID));
            Go2Util.goTo(mContext, Go2Util.join(sign, "Contribute2Edit", null), "", "", mBundle);
        }
    }

    /**
     * Attaches arguments, records the fragment under tag, then replaces the content frame's
     * current child with it.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        Bundle mBundle = new Bundle();
        mBundle.putString("sign", sign);
        mBundle.putString("fid", getArguments().getString(ContributeContants.FID));
        mBundle.putString("fid_name", getArguments().getString(ContributeContants.Fid_Name));
        mBundle.putString("HIDE_ACTIONBAR",getArguments().getString("HIDE_ACTIONBAR"));
        fragment.setArguments(mBundle);
        // Re-putting a reused fragment overwrites the same key with the same fragment.
        fragmentMap.put(tag, fragment);

        FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.contribute2_content, fragment);
        mFragmentTransaction.commit();
    }

    @Override
    public void left2Right() {

    }


    @Override
    protected boolean isBelowActionBar() {
        // The base class uses this true value as its isBelowActionBar setting.
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager to null by reflection; a
            // missing or inaccessible field becomes a RuntimeException.
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
            mChildFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);

    }
}
