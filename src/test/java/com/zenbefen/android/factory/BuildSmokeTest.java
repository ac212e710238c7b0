package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void appNameComesFromResources() {
        assertEquals("新闻客户端", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
