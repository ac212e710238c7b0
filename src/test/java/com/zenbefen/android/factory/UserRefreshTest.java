package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.standin.ApiServer;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * At start the app's setup refreshes the stored user from the server (m_member), and logs the user
 * out when the server no longer knows the token. The user is kept with FinalDb.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRefreshTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        StartTest.onWifi();
        ConfigureUtils.init();
    }

    private static void storeUser(String token, String nick) {
        UserBean user = new UserBean();
        user.setMember_id("1001");
        user.setNick_name(nick);
        user.setAccess_token(token);
        // Saving also sets the in-memory token, as the second test checks.
        Util.saveUserInfo(user);
    }

    @Test
    public void aKnownTokenRefreshesTheStoredUser() {
        storeUser("token-1001", "旧昵称");
        InitUtil.init(RuntimeEnvironment.getApplication());
        // The refresh answers in the background, so the test runs the main looper until the new
        // nickname arrives.
        StartTest.await(() -> "读者小王".equals(Variable.SETTING_USER_NAME));
        List<UserBean> stored = Util.getFinalDb().findAll(UserBean.class);
        // Still one row: the refresh updates the stored user rather than adding another.
        assertEquals(1, stored.size());
        assertEquals("读者小王", stored.get(0).getNick_name());
        assertEquals("token-1001", stored.get(0).getAccess_token());
    }

    @Test
    public void anUnknownTokenLogsTheUserOut() {
        storeUser("token-gone", "旧昵称");
        assertEquals("token-gone", Variable.SETTING_USER_TOKEN);
        InitUtil.init(RuntimeEnvironment.getApplication());
        StartTest.await(() -> Variable.SETTING_USER_TOKEN.isEmpty());
        // Logging out also removes the stored user.
        assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());
    }
}
