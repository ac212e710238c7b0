package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.standin.ApiServer;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The start, as Android would run it: the API stand-in answers on this machine, the launcher loads
 * the configuration and runs the app's setup, and the main screen it opens shows the configured
 * modules as tabs. README's start command runs this and it prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Runs the main looper until the condition holds; background work answers through it. */
    static void await(BooleanSupplier condition) {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each pass, so one that already holds returns without
            // idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs work posted to the main thread. The sleep gives background threads time to post
            // their answers.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption ends the test as a failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request of the app is on its way and every answer has been handed on. */
    static void settle() {
        // OkHttpUtils' client carries the app's requests, and its dispatcher counts them.
        okhttp3.Dispatcher requests = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        await(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0);
        // An answer may still be posted to the main thread after its call ends, so the main looper
        // is idled once more.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the device on Wi-Fi, as the app's network checks expect of a device. */
    static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device names its networks; Robolectric's leave the names empty.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // Network checks compare type names, so each network gets "WIFI" or "MOBILE" by its
            // type.
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // Connected, type Wi-Fi, subtype 0, available.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Set as the active network as well, since the checks read the active one.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** Starts the launcher, on a device that is on Wi-Fi, and returns the main screen it opens. */
    static ActivityController<MainTabActivity> start() {
        // The tests read reported devices through ApiServer.start() again. They count on it
        // returning the running server.
        ApiServer.start();
        // Wi-Fi comes before the launcher, whose setup checks the network as it starts.
        onWifi();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The launcher opens the main screen only after its setup has run. next is an array so the
        // lambda can store the intent.
        await(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainTabActivity.class, next[0]).setup();
    }

    @Test
    public void launcherOpensTheTabbedMainScreenWithTheConfiguredModulesInOrder() {
        // Other tests may already have reported devices to this server. Only entries from this
        // index on are new.
        int devicesBefore = ApiServer.start().getDevices().size();
        MainTabActivity main = start().get();

        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.main_tab_name)).getText().toString());
        }
        System.out.println("Main screen of " + Variable.APP_NAME_ZH + " (" + main.getClass().getSimpleName() + ")");
        for (int i = 0; i < names.size(); i++) {
            System.out.println("  tab " + (i + 1) + ": " + names.get(i)
                    + (tabs.getChildAt(i).isSelected() ? "  [shown]" : ""));
        }
        assertEquals("新闻客户端", Variable.APP_NAME_ZH);
        // The tab order follows ConfigureUtils.tabModuleList, checked below.
        assertEquals(List.of("新闻", "报料", "我的", "首页"), names);
        assertEquals(List.of("news", "contribute", "mine", "home"), ConfigureUtils.tabModuleList);

        // The app's setup reported this device to the configured address.
        await(() -> ApiServer.start().getDevices().size() > devicesBefore);
        // The first device reported by this start sits at index devicesBefore.
        Map<String, String> device = ApiServer.start().getDevices().get(devicesBefore);
        assertEquals("1", device.get("appid"));
        assertEquals("Android", device.get("program_type"));
        assertNotNull(device.get("device_token"));
    }

    @Test
    public void aModuleThatIsNoTabOpensOnAPageOfItsOwn() {
        ActivityController<MainTabActivity> main = start();
        // Go2Util sends a module through the main screen when its caller is no HomeEvent.
        Go2Util.startModule(RuntimeEnvironment.getApplication(), "weather", null);
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), toMain.getComponent().getClassName());
        // Hands the intent to the running main screen, which then opens the module's own page.
        main.newIntent(toMain);
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), page.getComponent().getClassName());
        // The module's sign is carried in the "extra" bundle.
        assertEquals("weather", page.getBundleExtra("extra").getString("sign"));
    }
}
