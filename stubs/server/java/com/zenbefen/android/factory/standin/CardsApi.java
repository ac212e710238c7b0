package com.zenbefen.android.factory.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The card home page's requests: /cards?page=&lt;id&gt; answers the cards of a page (a JSON array
 * of cards with their items, as CardJosnUtil reads it), /stock the quotes that card 19 shows. The
 * pages and quotes are those of stubs/server/data-cards.json; a page that is not kept is an error.
 */
class CardsApi implements ApiServer.Api {
    private final JSONObject mPages;
    private final JSONObject mData;

    CardsApi(ApiServer server) throws IOException, JSONException {
        mData = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-cards.json")),
                StandardCharsets.UTF_8));
        mPages = mData.getJSONObject("pages");
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/cards": {
                String page = params.get("page");
                if (page == null || !mPages.has(page)) {
                    return ApiServer.error("NO_PAGE", "没有这个页面");
                }
                return mPages.getJSONArray(page).toString();
            }
            case "/stock":
                return mData.getJSONArray("stocks").toString();
            default:
                return null;
        }
    }
}
