/*
 * Checks which ad calls the screens make, reading them back in call order from the log lines
 * AppConnect writes under its tag. Setting AdManager.configKey to openValue as a system property
 * turns ads on, because AppConnect.getConfig reads system properties. The active network type then
 * decides whether the Wi-Fi-only calls are made. The property is cleared after every test, so the
 * ads-closed config is the default.
 */
package com.zaltevex.lucas.vibrate.util;

import static com.zaltevex.lucas.vibrate.Touch.menuItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zaltevex.lucas.vibrate.activity.MainActivity;
import com.zaltevex.lucas.vibrate.activity.RecommendActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The ad jobs, as MainActivity and RecommendActivity ask the ad service for them. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @After
    public void closeConfig() {
        System.clearProperty(AdManager.configKey);
    }

    private static List<String> asked() {
        List<String> calls = new ArrayList<>();
        // Robolectric resets ShadowLog between tests, so this sees only the current test's calls,
        // in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppConnect")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private static void network(int type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only the network type and its connected state vary between tests; the subtype is always
        // 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the main screen, waits for the pop ad and taps each ad item of the side menu. */
    private static void useMainScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Three seconds lets the main screen's delayed work, such as the pop ad, run before the
        // menu is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Every item is tried whatever the config. With ads closed, the first two are absent from
        // the menu, so nothing is tapped for them.
        menuItem(main, "发现应用");
        menuItem(main, "宝贝推荐");
        menuItem(main, "意见反馈");
    }

    @Test
    public void closedConfigAsksOnlyForFeedback() {
        network(ConnectivityManager.TYPE_WIFI);
        useMainScreen();
        Robolectric.setupActivity(RecommendActivity.class);
        // Even on Wi-Fi, a closed config produces only the feedback call, and RecommendActivity
        // makes none.
        assertEquals(Arrays.asList("showFeedback MainActivity"), asked());
    }

    @Test
    public void openConfigOnWifiAsksForEveryAd() {
        System.setProperty(AdManager.configKey, AdManager.openValue);
        network(ConnectivityManager.TYPE_WIFI);
        useMainScreen();
        Robolectric.setupActivity(RecommendActivity.class);
        // The order follows use: the banner and pop ad on start, then offers, more and feedback
        // from the three menu taps, then RecommendActivity's banner.
        assertEquals(Arrays.asList("showBannerAd MainActivity", "initPopAd MainActivity", "showPopAd MainActivity",
                "showOffers MainActivity", "showMore MainActivity", "showFeedback MainActivity",
                "showBannerAd RecommendActivity"), asked());
    }

    @Test
    public void openConfigOffWifiLeavesOutThePopAdAndMore() {
        System.setProperty(AdManager.configKey, AdManager.openValue);
        network(ConnectivityManager.TYPE_MOBILE);
        useMainScreen();
        // On mobile data, initPopAd, showPopAd and showMore are left out, while the banner, offers
        // and feedback calls remain.
        assertEquals(Arrays.asList("showBannerAd MainActivity", "showOffers MainActivity",
                "showFeedback MainActivity"), asked());
    }
}
