/*
 * Checks, under Robolectric, how ValidateHelper tells a server error object (ErrorCode with
 * ErrorText) from usable data and shows the error text as a toast. It also checks how JsonUtil
 * reads fields and builds user and module beans from JSON text, where absent, null or unreachable
 * values come back as empty text rather than null.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** How the app tells data from the server's error answers, and reads what it gets. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {

    /**
     * The Robolectric application context, which ValidateHelper needs to show its toast and which
     * JsonUtil.getModuleData takes.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void errorAnswersAreRefusedAndTheirTextShown() {
        String error = "{\"ErrorCode\":\"NO_LOGIN\",\"ErrorText\":\"请先登录\"}";
        assertFalse(ValidateHelper.isHogeValidData(mContext, error));
        // Only the end of the toast is compared with the ErrorText, so any prefix the helper adds
        // still passes.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("请先登录"));
        assertFalse(ValidateHelper.isHogeValidData(mContext, ""));
        // An empty array counts as valid for isHogeValidData, unlike for isValidData below.
        assertTrue(ValidateHelper.isHogeValidData(mContext, "[]"));
        assertEquals("请先登录", ValidateHelper.getHogeValidData(mContext, error));
        // For data rather than an error, getHogeValidData answers the fixed word success.
        assertEquals("success", ValidateHelper.getHogeValidData(mContext, "[{\"id\":1}]"));

        // isValidData also wants something to read.
        assertFalse(ValidateHelper.isValidData(mContext, "[]", false));
        // Text that is not JSON is refused.
        assertFalse(ValidateHelper.isValidData(mContext, "<html>", false));
        assertTrue(ValidateHelper.isValidData(mContext, "{\"id\":1}", false));
    }

    @Test
    public void jsonReadingFallsBackToEmptyText() throws Exception {
        JSONObject obj = new JSONObject("{\"a\":\"x\",\"n\":null}");
        assertEquals("x", JsonUtil.parseJsonBykey(obj, "a"));
        // A JSON null, a missing key and a null object each give empty text.
        assertEquals("", JsonUtil.parseJsonBykey(obj, "n"));
        assertEquals("", JsonUtil.parseJsonBykey(obj, "missing"));
        assertEquals("", JsonUtil.parseJsonBykey(null, "a"));

        List<UserBean> users = JsonUtil.getSettingList(
                "[{\"member_id\":\"1001\",\"nick_name\":\"读者小王\",\"access_token\":\"t\",\"is_bind_mobile\":\"1\"}]");
        assertEquals("读者小王", users.get(0).getNick_name());
        assertEquals("t", users.get(0).getAccess_token());
        // A field absent from the answer is read as empty text, not null.
        assertEquals("", users.get(0).getAvatar());

        List<ModuleBean> modules = JsonUtil.getModuleData(
                "{\"module\":[{\"module_id\":\"news\",\"title\":\"新闻\",\"outlink\":\"\"}]}", mContext);
        assertEquals("news", modules.get(0).getModule_id());
        assertEquals("新闻", modules.get(0).getTitle());
    }
}
