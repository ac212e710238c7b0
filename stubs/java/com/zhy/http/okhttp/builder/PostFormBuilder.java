/*
 * Builds a POST body from the fields and files gathered by addParams and addFile: form-encoded
 * when no file was added, otherwise multipart/form-data, with each file typed by its name's
 * extension or as application/octet-stream.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Part of the okhttputils replacement: builds a form POST. Without files it is sent
 * url-encoded; with at least one file it becomes multipart/form-data.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final List<FileInput> mFiles = new ArrayList<>();

    public PostFormBuilder addParams(String key, String val) {
        mParams.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFiles.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (FileInput input : mFiles) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(input.mFilename);
                RequestBody fileBody = RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), input.mFile);
                multipart.addFormDataPart(input.mKey, input.mFilename, fileBody);
            }
            body = multipart.build();
        }
        return new RequestCall(newRequestBuilder().post(body).build());
    }

    private static class FileInput {
        final String mKey;
        final String mFilename;
        final File mFile;

        FileInput(String key, String filename, File file) {
            mKey = key;
            mFilename = filename;
            mFile = file;
        }
    }
}
