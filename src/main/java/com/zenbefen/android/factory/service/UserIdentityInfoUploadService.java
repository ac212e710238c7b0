/*
 * Each start request runs on its own: the intent's paths are narrowed to files that exist, posted
 * together in one request, and every callback becomes a broadcast through send. Each outcome calls
 * stopSelf with its own startId, so an older upload finishing does not stop the service while a
 * newer start is pending.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uploads the identity photos that UserIdentityVerificationResultActivity took to the address it
 * passes ("uploadUrl", which carries the access token), as the files "identity_pic[i]", and reports
 * the progress and the outcome with the broadcast "UserIdentityVerification_Updata" (extra
 * "upload_state": update with "progress", fail or success), which that screen listens for.
 */
public class UserIdentityInfoUploadService extends Service {

    public static final String ACTION = "UserIdentityVerification_Updata";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without an intent there is nothing to upload, so this start ends at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("uploadUrl");
        ArrayList<String> paths = intent.getStringArrayListExtra("picUrlList");
        ArrayList<File> files = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                // Paths whose file is gone are skipped silently; three paths with one deleted
                // upload two files.
                if (file.exists()) {
                    files.add(file);
                }
            }
        }
        // With no list, or no file left, failure is reported with progress 0 and no request is
        // made.
        if (files.isEmpty()) {
            send("fail", 0);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The whole list goes under the single key "identity_pic".
        map.put("identity_pic", files);
        DataRequestUtil.getInstance(this).postWithProgress(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Success needs ValidateHelper to accept the response; otherwise this reports
                // fail, with progress 100 either way.
                send(ValidateHelper.isHogeValidData(UserIdentityInfoUploadService.this, response) ? "success" : "fail", 100);
                stopSelf(startId);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                send("fail", 0);
                stopSelf(startId);
            }
        }, new DataRequestUtil.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                send("update", progress);
            }
        }, map);
        // Not sticky: if the process dies mid-upload, the system does not restart the service to
        // repeat it.
        return START_NOT_STICKY;
    }

    /**
     * Every broadcast carries both extras, so a receiver also gets a progress value with fail or
     * success.
     */
    private void send(String state, int progress) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("upload_state", state);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }
}
