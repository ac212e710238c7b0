package com.zenbefen.android.factory.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The tabbed main screen (template temp_name "tabbed"). It shows the configured modules as tabs in
 * the order that main.json lists them (ConfigureUtils keeps them in a HashMap, so the order is read
 * again from the configuration), each tab holding the module's own fragment. Go2Util.startModule
 * re-starts it with an "extra" bundle naming the module to show; it is singleTask, so that bundle
 * arrives through onNewIntent.
 */
public class MainTabActivity extends MainActivity implements HomeEvent {

    private final HashMap<String, Fragment> mFragmentMap = new HashMap<>();
    /**
     * Kept in step with mTabViews: index i is the sign of the tab view at index i.
     */
    private final List<String> mTabSigns = new ArrayList<>();
    private final List<View> mTabViews = new ArrayList<>();
    private String mCurrentSign;
    private String mHomeSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // MainActivity restarts the app on this path.
            return;
        }
        LinearLayout tabLayout = (LinearLayout) findViewById(R.id.main_tab_layout);
        for (Map<String, String> module : readTabModules()) {
            final String tabSign = ConfigureUtils.getSingleValue(module, "sign", "");
            View tab = LayoutInflater.from(this).inflate(R.layout.main_tab_item, tabLayout, false);
            ThemeUtil.setTabSelector(this, (ImageView) tab.findViewById(R.id.main_tab_icon),
                    ConfigureUtils.getSingleValue(module, "module_id", tabSign));
            TextView name = (TextView) tab.findViewById(R.id.main_tab_name);
            name.setText(ConfigureUtils.getSingleValue(module, "name", tabSign));
            name.setTextColor(ConfigureUtils.getTabTextColor(module));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tabSign, null);
                }
            });
            tabLayout.addView(tab);
            mTabSigns.add(tabSign);
            mTabViews.add(tab);
            // Added once per sign, so creating this screen again puts no duplicates in the shared
            // list.
            if (!ConfigureUtils.tabModuleList.contains(tabSign)) {
                ConfigureUtils.tabModuleList.add(tabSign);
            }
        }
        String mainModule = ConfigureUtils.getSingleValue(ConfigureUtils.template_map, "mainModule", "");
        // mainModule is home only when it is a tab; otherwise the first tab is home. With no tabs
        // there is no home, and nothing shows at start.
        mHomeSign = mTabSigns.contains(mainModule) ? mainModule : (mTabSigns.isEmpty() ? null : mTabSigns.get(0));
        if (mHomeSign != null) {
            showTab(mHomeSign, null);
        }
        // After the home tab, so a module named in the start intent replaces home rather than
        // being replaced by it.
        openExtra(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so that getIntent returns the latest intent.
        setIntent(intent);
        openExtra(intent);
    }

    /**
     * The configured modules in main.json's order, as the maps ConfigureUtils read. A module whose
     * map could not be read is left out.
     */
    private List<Map<String, String>> readTabModules() {
        List<Map<String, String>> modules = new ArrayList<>();
        try {
            // Android's JSONObject keeps keys in the order of the text, and that order is the tab
            // order.
            JSONObject list = new JSONObject(ConfigureUtils.config_map.get("module_list"));
            for (Iterator<String> keys = list.keys(); keys.hasNext(); ) {
                Map<String, String> module = ConfigureUtils.mModuleMap.get(keys.next());
                if (module != null) {
                    modules.add(module);
                }
            }
        } catch (Exception e) {
            // Any failure, a missing module_list included, drops every module read so far, and no
            // tab is made.
            modules.clear();
        }
        return modules;
    }

    /** Shows the tab of a module in the extra bundle, or opens a module that is no tab on its own page. */
    private void openExtra(Intent intent) {
        Bundle extra = intent.getBundleExtra("extra");
        if (extra == null || TextUtils.isEmpty(extra.getString("sign"))) {
            return;
        }
        // Removed so that reading getIntent again does not reopen the same module.
        intent.removeExtra("extra");
        String extraSign = extra.getString("sign");
        if (mTabSigns.contains(extraSign)) {
            showTab(extraSign, extra);
        } else {
            Go2Util.startExtraModule(this, extra);
        }
    }

    /**
     * Switches to a tab, making its fragment on first use. A module whose fragment cannot be made
     * (no class for its ui and no outlink) leaves the screen as it is.
     */
    private void showTab(String tabSign, Bundle bundle) {
        Fragment fragment = mFragmentMap.get(tabSign);
        if (fragment == null) {
            Bundle args = new Bundle();
            args.putString("sign", tabSign);
            fragment = ConfigureUtils.getFragment(args);
            if (fragment == null) {
                return;
            }
        }
        // A tap on the tab already showing does nothing. A bundle shows it again so the module
        // gets its new arguments.
        if (TextUtils.equals(tabSign, mCurrentSign) && bundle == null) {
            return;
        }
        mCurrentSign = Util.changeMainFragment(getSupportFragmentManager().beginTransaction(), R.id.main_content,
                mFragmentMap, mCurrentSign, tabSign, fragment, bundle == null ? new Bundle() : bundle);
        // The highlight follows the sign changeMainFragment returns, not tabSign.
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(TextUtils.equals(mTabSigns.get(i), mCurrentSign));
        }
    }

    @Override
    public void toHome() {
        if (mHomeSign != null) {
            showTab(mHomeSign, null);
        }
    }

    @Override
    public void gotoChild(Bundle bundle) {
        if (bundle != null) {
            // Wrapped in an intent so it takes the same path as a restart: the tab if the sign is
            // a tab, else the module's own page.
            Intent intent = new Intent();
            intent.putExtra("extra", bundle);
            openExtra(intent);
        }
    }

    @Override
    public void rightClick() {
        Go2Util.goUserCenterActivity(this, mCurrentSign);
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }

    @Override
    public boolean isMenuOpen() {
        // This screen has no side menu, so back never waits on one.
        return false;
    }

    @Override
    public void goBack() {
        // With no menu and no history of its own, back closes the screen.
        finish();
    }
}
