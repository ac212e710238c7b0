/*
 * Checks DataRequestUtil.request against the local ApiServer on 127.0.0.1. A well-formed http
 * request delivers the response body to the success callback on the main looper's thread. A
 * non-http address goes to the error callback with the app's traffic-error string.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbefen.android.factory.standin.ApiServer;
import com.zenbefen.android.factory.util.DataRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests go out over okhttp and answer on the main thread; bad addresses never leave the app. */
@RunWith(RobolectricTestRunner.class)
public class DataRequestTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void aRequestReachesTheServerAndAnswersOnTheMainThread() {
        ApiServer.start();
        // One-element arrays let the callbacks hand results to the test thread, since lambdas may
        // only capture effectively final locals.
        String[] body = new String[1];
        boolean[] onMain = new boolean[1];
        DataRequestUtil.getInstance(mContext).request("http://127.0.0.1:" + ApiServer.PORT + "/m_member?access_token=token-1001",
                response -> {
                    body[0] = response;
                    onMain[0] = Thread.currentThread() == mContext.getMainLooper().getThread();
                }, error -> body[0] = "error: " + error);
        // The error callback also fills body, so a failed request ends the wait and shows its
        // message in the assertion instead of hanging.
        StartTest.await(() -> body[0] != null);
        assertTrue(body[0], body[0].contains("\"nick_name\":\"读者小王\""));
        assertTrue(onMain[0]);
    }

    @Test
    public void anAddressThatIsNoHttpIsRefusedAtOnce() {
        String[] error = new String[1];
        // No server is started and nothing is awaited: the error must already be set when request
        // returns.
        DataRequestUtil.getInstance(mContext).request("ftp://127.0.0.1/x", response -> { }, e -> error[0] = e);
        assertEquals(mContext.getString(R.string.interface_traffic_error), error[0]);
    }
}
