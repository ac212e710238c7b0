package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user part from the main screen's third tab, "我的" (module "mine", MineForCZ): logged out
 * it offers login; logged in (a stand-in user restored as the app keeps one) it shows the user
 * and the server's menu rows, which open the user centre, the address and identity screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /** Starts the app with the given stand-in user logged in (null: logged out) and opens the Mine tab. */
    static MainTabActivity mine(String memberId) {
        MainTabActivity main = StartTest.start().get();
        UserBean user = null;
        if (memberId != null) {
            user = new UserBean();
            user.setMember_id(memberId);
            user.setAccess_token("token-" + memberId);
        }
        Util.saveUserInfo(user);
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        StartTest.await(() -> main.findViewById(R.id.login_account) != null);
        return main;
    }

    static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheMineTabOffersLoginAndItsHeaderOpensTheLoginScreen() {
        MainTabActivity main = mine(null);
        assertEquals("点击登录", text(main, R.id.login_account));
        assertEquals(View.GONE, main.findViewById(R.id.info_logout_btn).getVisibility());
        main.findViewById(R.id.user_info_layout).performClick();
        follow(main, LoginActivity.class);
    }

    @Test
    public void loggedInTheMineTabShowsTheUserPointsAndMenuRows() {
        MainTabActivity main = mine("1001");
        StartTest.await(() -> "读者小王".equals(text(main, R.id.login_account)));
        assertTrue(text(main, R.id.user_info_group), text(main, R.id.user_info_group).startsWith("铜牌会员   "));
        assertTrue(text(main, R.id.user_info_group).endsWith("金币"));
        LinearLayout rows = main.findViewById(R.id.info_web_layout);
        StartTest.await(() -> rows.getChildCount() == 7);
        assertEquals("我的积分", ((TextView) rows.getChildAt(2).findViewById(R.id.mine_web_item_name)).getText().toString());
        rows.getChildAt(2).performClick();
        follow(main, JiFenCenterActivity.class);
    }
}
