package com.zenbefen.android.factory.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The settings' request of the API stand-in: the "about us" page (main.json api
 * aboutus/aboutUs_url), answered as the About screen reads it, [{"content": html}], from
 * stubs/server/data-settings.json. The settings' other jobs ask nothing of the server, apart from
 * the user refresh and the update check that ApiServer answers.
 */
class SettingsApi implements ApiServer.Api {

    private final JSONObject mData;

    SettingsApi() throws IOException, JSONException {
        mData = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-settings.json")),
                StandardCharsets.UTF_8));
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        if (!"/about_us".equals(path)) {
            return null;
        }
        return new JSONArray().put(new JSONObject().put("content", mData.getString("about_us"))).toString();
    }
}
