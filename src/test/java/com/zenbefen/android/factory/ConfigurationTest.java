/*
 * Checks ConfigureUtils: the lookups into its loaded configuration and the request addresses it
 * builds from it. Before each test the user token is cleared and the configuration is reloaded, so
 * every test starts from the same maps and module list. Lookups follow slash-separated paths into
 * nested sections and fall back to the given default. getUrl appends the app's id, key and device
 * token to an address in any of its forms, plus the user token when one is set. Module data is
 * found by sign, and getFragment gives null when there is no module or no bundle.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The configuration lookups and the request addresses that every job is built on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Before
    public void loadConfiguration() throws Exception {
        // Cleared first so that no address built here carries an access_token unless a test sets
        // the token itself.
        Variable.SETTING_USER_TOKEN = "";
        // Reloads config_map, api_map and module_list, which every lookup below reads.
        ConfigureUtils.init();
    }

    @Test
    public void lookupsWalkNestedSectionsAndTreatEmptyAsAbsent() {
        assertEquals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""));
        assertEquals("http://127.0.0.1:18431/m_member?",
                ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/m_member", ""));
        // A missing leaf under an existing section gives the default passed in.
        assertEquals("none", ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/missing", "none"));
        Map<String, String> map = new HashMap<>();
        map.put("key", "");
        // getSingleValue treats an empty value as if the key were absent.
        assertEquals("fallback", ConfigureUtils.getSingleValue(map, "key", "fallback"));
        // Malformed JSON yields null rather than an exception.
        assertNull(ConfigureUtils.toMap("{not json"));
        assertEquals(4, ConfigureUtils.module_list.size());
        assertEquals("MixType5", ConfigureUtils.getModuleData("news").get("ui"));
        assertNull(ConfigureUtils.getModuleData("nothing"));
    }

    @Test
    public void getUrlJoinsTheAppKeysToEveryFormOfAddress() {
        Map<String, String> api = new HashMap<>();
        api.put("open", "http://127.0.0.1/a?");
        api.put("query", "http://127.0.0.1/a?x=1");
        api.put("bare", "http://127.0.0.1/a");
        api.put("keyed", "http://127.0.0.1/a?appid=9");
        // An address ending in "?" gets the app parameters appended directly, followed by
        // device_token.
        assertTrue(ConfigureUtils.getUrl(api, "open").startsWith("http://127.0.0.1/a?appid=1&appkey=factory-key&device_token="));
        // An address with a query already gets the parameters after an "&".
        assertTrue(ConfigureUtils.getUrl(api, "query").startsWith("http://127.0.0.1/a?x=1&appid=1&appkey=factory-key&"));
        // An address without "?" gets one added before the parameters.
        assertTrue(ConfigureUtils.getUrl(api, "bare").startsWith("http://127.0.0.1/a?appid=1&appkey=factory-key&"));
        // An address that already names appid keeps it and goes straight on to device_token. An
        // unknown key gives an empty string.
        assertTrue(ConfigureUtils.getUrl(api, "keyed").startsWith("http://127.0.0.1/a?appid=9&device_token="));
        assertEquals("", ConfigureUtils.getUrl(api, "absent"));

        // With a token set, getUrl adds it as access_token, and the extra map's entries come last:
        // {id=7} ends the address with "&id=7".
        Variable.SETTING_USER_TOKEN = "token-1001";
        String url = ConfigureUtils.getUrl(api, "open", Map.of("id", "7"));
        assertTrue(url.contains("&access_token=token-1001&"));
        assertTrue(url.endsWith("&id=7"));
        assertTrue(!url.contains(" "));
    }

    @Test
    public void aModuleWithoutAFragmentClassOrOutlinkGetsNone() {
        Bundle bundle = new Bundle();
        bundle.putString("sign", "nosuchmodule");
        // No module_nosuchmodule.json: no ui, so no fragment class.
        assertNull(ConfigureUtils.getFragment(bundle));
        // A null bundle also gives null rather than throwing.
        assertNull(ConfigureUtils.getFragment(null));
    }
}
