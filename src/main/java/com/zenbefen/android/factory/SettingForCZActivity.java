/*
 * Builds a settings screen whose rows, text colour and entries in the shared Variable.solidify
 * list all depend on this module's configuration. onCreate reads the module's "ui" value,
 * snapshots Variable.solidify and removes entries for the matching ui variant. It then inflates
 * the layout and runs bindViews and then initView, which sets colours, initial states and row
 * visibility before setListener wires the clicks. Every action except feedback is delegated to the
 * UserSettingUtil built in initView. onDestroy writes the snapshot back so the removals last only
 * while this screen exists.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心設置Activity
 */
public class SettingForCZActivity extends BaseSimpleActivity {
    /**
     * Created in initView before setListener runs, so every click handler that uses it finds it
     * already set.
     */
    private UserSettingUtil settingUtil;
    /**
     * Read from module_data with an empty default, so a module with no "ui" entry matches none of
     * the variant branches and Variable.solidify is left untouched.
     */
    private String module_ui;
    /**
     * Holds the snapshot taken in onCreate; it stays null when Variable.solidify was null at that
     * moment, and onDestroy then skips the restore.
     */
    public List<String> solidify_this;  //把Variable中的solidify放到这儿
    /**
     * Opaque ARGB colour applied to every label and button in initView; only the "MineForBX"
     * variant replaces it, with a darker value.
     */
    private int textColor = 0xff999999;

    private LinearLayout setting_notify_btn;
    private TextView setting_notify_text;
    private CheckBox setting_notify;
    private View setting_notify_btn_line;

    private LinearLayout setting_loadimg_btn;
    private TextView setting_loadimg_text;
    private CheckBox setting_loadimg;
    private View setting_loadimg_btn_line;

    private LinearLayout setting_neight_btn;
    private TextView setting_neight_text;
    private CheckBox setting_neight;
    private View setting_neight_btn_line;

    private LinearLayout setting_font_btn;
    private TextView font_radiogroup_text;
    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb, font_normal_rb, font_big_rb;
    private View setting_font_btn_line;

    private LinearLayout setting_clear_btn_layout;
    private LinearLayout setting_clear_btn;
    private TextView setting_clear_cache_text;
    private TextView setting_clear_cache_size;

    private LinearLayout setting_new_lead_layout;
    private Button setting_new_lead_btn;

    private LinearLayout setting_feedback_btn_layout;
    private Button setting_feedback_btn;

    private LinearLayout setting_update_btn_layout;
    private Button setting_update_btn;

    private Button setting_aboutus_btn;

    private LinearLayout setting_score_btn_layout;
    private Button setting_score_btn;

    private Button setting_recommend_btn;

    /**
     * Must run after setContentView, because findViewById looks in the inflated layout; each cast
     * assumes the layout declares that id with that widget type.
     */
    private void bindViews() {
        setting_notify_btn = (LinearLayout) findViewById(R.id.setting_notify_btn);
        setting_notify_text = (TextView) findViewById(R.id.setting_notify_text);
        setting_notify = (CheckBox) findViewById(R.id.setting_notify);
        setting_notify_btn_line = findViewById(R.id.setting_notify_btn_line);

        setting_loadimg_btn = (LinearLayout) findViewById(R.id.setting_loadimg_btn);
        setting_loadimg_text = (TextView) findViewById(R.id.setting_loadimg_text);
        setting_loadimg = (CheckBox) findViewById(R.id.setting_loadimg);
        setting_loadimg_btn_line = findViewById(R.id.setting_loadimg_btn_line);

        setting_neight_btn = (LinearLayout) findViewById(R.id.setting_neight_btn);
        setting_neight_text = (TextView) findViewById(R.id.setting_neight_text);
        setting_neight = (CheckBox) findViewById(R.id.setting_neight);
        setting_neight_btn_line = findViewById(R.id.setting_neight_btn_line);

        setting_font_btn = (LinearLayout) findViewById(R.id.setting_font_btn);
        font_radiogroup_text = (TextView) findViewById(R.id.font_radiogroup_text);
        font_radiogroup = (RadioGroup) findViewById(R.id.font_radiogroup);
        font_small_rb = (RadioButton) findViewById(R.id.font_small_rb);
        font_normal_rb = (RadioButton) findViewById(R.id.font_normal_rb);
        font_big_rb = (RadioButton) findViewById(R.id.font_big_rb);
        setting_font_btn_line = findViewById(R.id.setting_font_btn_line);

        setting_clear_btn_layout = (LinearLayout) findViewById(R.id.setting_clear_btn_layout);
        setting_clear_btn = (LinearLayout) findViewById(R.id.setting_clear_btn);
        setting_clear_cache_text = (TextView) findViewById(R.id.setting_clear_cache_text);
        setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);

        setting_new_lead_layout = (LinearLayout) findViewById(R.id.setting_new_lead_layout);
        setting_new_lead_btn = (Button) findViewById(R.id.setting_new_lead_btn);

        setting_feedback_btn_layout = (LinearLayout) findViewById(R.id.setting_feedback_btn_layout);
        setting_feedback_btn = (Button) findViewById(R.id.setting_feedback_btn);

        setting_update_btn_layout = (LinearLayout) findViewById(R.id.setting_update_btn_layout);
        setting_update_btn = (Button) findViewById(R.id.setting_update_btn);

        setting_aboutus_btn = (Button) findViewById(R.id.setting_aboutus_btn);

        setting_score_btn_layout = (LinearLayout) findViewById(R.id.setting_score_btn_layout);
        setting_score_btn = (Button) findViewById(R.id.setting_score_btn);

        setting_recommend_btn = (Button) findViewById(R.id.setting_recommend_btn);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        // The ui value picks at most one of the removal branches below, because they are tested in
        // order with else-if.
        module_ui = ConfigureUtils.getMultiValue(module_data, "ui", "");
        // keep a copy so the removals below can be undone in onDestroy
        solidify_this = Variable.solidify != null ? new ArrayList<String>(Variable.solidify) : null;
        // Entries are removed by value from the shared list, and removing one that is absent
        // leaves the list unchanged. For example, "MineForCZ" drops only "gengxin", while an
        // unrecognised value such as "MineForXY" removes nothing.
        if ("MineForXZ".equals(module_ui)) {
            Variable.solidify.remove("pingfen");
            Variable.solidify.remove("yijian");
            Variable.solidify.remove("tuijian");
            Variable.solidify.remove("inviterUser");
        } else if ("MineForCZ".equals(module_ui)) {
            Variable.solidify.remove("gengxin");
        } else if ("MineForBX".equals(module_ui)) {
            Variable.solidify.remove("pingfen");
            Variable.solidify.remove("tuijian");
            // This is the only branch that changes textColor, and it takes effect because initView
            // reads the field afterwards.
            textColor = 0xff333333;
        } else if ("MineForHoge".equals(module_ui)) {
            Variable.solidify.remove("pingfen");
            Variable.solidify.remove("tuijian");
            Variable.solidify.remove("recommendUser");
            Variable.solidify.remove("inviterUser");
        }
        // The layout is inflated after the solidify edits and before bindViews, which needs these
        // views to exist.
        setContentView(R.layout.set_activity_cz);
        bindViews();
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_setting));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Assumes bindViews has run, because every statement uses a bound field.
     */
    private void initView() {

        setting_notify_text.setTextColor(textColor);
        setting_loadimg_text.setTextColor(textColor);
        setting_neight_text.setTextColor(textColor);

        font_radiogroup_text.setTextColor(textColor);
        setting_clear_cache_text.setTextColor(textColor);

        setting_new_lead_btn.setTextColor(textColor);
        setting_feedback_btn.setTextColor(textColor);
        setting_update_btn.setTextColor(textColor);

        setting_aboutus_btn.setTextColor(textColor);
        setting_score_btn.setTextColor(textColor);
        setting_recommend_btn.setTextColor(textColor);

        // Built from the context and the base-class fields; it must exist before the cache, font
        // and neight calls that follow and before any listener fires.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        // The size label is passed in so the utility can write the cache size into it itself.
        settingUtil.getCacheSize(setting_clear_cache_size);
        // The font group and the neight checkbox are handed to the utility, which sets their state
        // itself; this activity does not read them back.
        settingUtil.setNewsDetailFont(font_radiogroup);
        settingUtil.setNewsDetailNeight(setting_neight);

        // Both checkboxes copy the global Variable flags once, at creation; onResume does not
        // refresh them.
        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
        setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);

        // A row and its separator line always use the same flag, so a hidden row leaves no stray
        // divider; the clear-cache, guide and button rows below have no separate line.
        setting_font_btn.setVisibility(ConfigureUtils.isNewsFont() ? View.VISIBLE : View.GONE);
        setting_font_btn_line.setVisibility(ConfigureUtils.isNewsFont() ? View.VISIBLE : View.GONE);

        setting_neight_btn.setVisibility(ConfigureUtils.isNeightStyle() ? View.VISIBLE : View.GONE);
        setting_neight_btn_line.setVisibility(ConfigureUtils.isNeightStyle() ? View.VISIBLE : View.GONE);

        setting_clear_btn_layout.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);

        setting_notify_btn.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);
        setting_notify_btn_line.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);

        setting_loadimg_btn.setVisibility(ConfigureUtils.isLoadImg() ? View.VISIBLE : View.GONE);
        setting_loadimg_btn_line.setVisibility(ConfigureUtils.isLoadImg() ? View.VISIBLE : View.GONE);

        // Each remaining entry is controlled by its own ConfigureUtils flag and is independent of
        // the solidify edits made in onCreate.
        setting_new_lead_layout.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE : View.GONE);
        setting_aboutus_btn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);
        setting_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
        setting_score_btn_layout.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
        setting_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
        setting_update_btn_layout.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
        setListener();
    }

    /**
     * The load-image and notify actions are bound to both the row container and its checkbox, so
     * tapping either one runs the same utility call with the same checkbox.
     */
    private void setListener() {
        setting_loadimg_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });
        setting_loadimg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });
        // Both notify handlers pass setting_notify, so the utility always works on the checkbox
        // whichever view was tapped.
        setting_notify.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setPushSwitcher2(setting_notify);
            }
        });
        setting_notify_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setPushSwitcher2(setting_notify);
            }
        });
        // Only the inner setting_clear_btn is clickable; setting_clear_btn_layout is used only for
        // visibility.
        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });
        setting_new_lead_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goGuide();
            }
        });
        setting_aboutus_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goAboutUs();
            }
        });
        setting_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Feedback is the only action routed through Go2Util, using the "yijian" key with
                // empty strings and a null extra, rather than through settingUtil.
                Go2Util.goTo(mContext, "", "yijian", "", null);
            }
        });
        setting_score_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goScoreAction();
            }
        });
        setting_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goRecommendbyShare();
            }
        });
        setting_update_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goCheckUpdate();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Puts the snapshot list object itself back into Variable.solidify, undoing the removals
        // made in onCreate; when no snapshot was taken, the current list stays as it is.
        if (solidify_this != null) {
            Variable.solidify = solidify_this;
        }
        super.onDestroy();
    }
}
