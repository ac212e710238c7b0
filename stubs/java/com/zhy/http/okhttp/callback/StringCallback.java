package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Part of the okhttputils replacement: hands the body on as text, decoded with the charset the
 * server names, else UTF-8.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
