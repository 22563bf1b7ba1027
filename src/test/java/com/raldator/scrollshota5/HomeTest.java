/*
 * Drives the app's start-up in Robolectric. The launcher intent opens SplashActivity, whose
 * consent buttons either forward to MainActivity or, after two refusals, close it. The first test
 * walks the home tabs, checks the one-time reward count kept in SPUtils, sends the app to the
 * background and back through SplashAdActivity, and presses back twice. The second test checks the
 * refusal path and that a later launch skips the consent screen. The static helpers are shared by
 * both tests: every click first waits past the rapid-click guard on both clocks, then idles the
 * main looper so posted work has run.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.scrollshota5.fragment.FirstFragment;
import com.raldator.scrollshota5.fragment.FourFragment;
import com.raldator.scrollshota5.fragment.SecondFragment;
import com.raldator.scrollshota5.fragment.ThirdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The launcher's consent and the home screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so both tests start from the state it leaves.
        TestSupport.reset();
    }

    @Test
    public void homeTabsRewardBackgroundReturnAndBackTwice() throws Exception {
        ActivityController<SplashActivity> splash = launch();
        // Accepting consent makes the splash start MainActivity; the next line builds that
        // activity from the very intent the splash started.
        click(splash.get(), R.id.tvKnow);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next(splash.get())).setup();
        // The splash is driven through its remaining lifecycle before the home screen is
        // inspected.
        splash.pause().stop().destroy();
        idle();
        MainActivity home = main.get();

        // These three arrays are parallel: index i pairs a tab container, its radio button and the
        // fragment it must show. The "four" tab comes before "third" here.
        int[] tabs = {R.id.rl_main_home, R.id.rl_main_second, R.id.rl_main_four, R.id.rl_main_third};
        int[] radios = {R.id.rbt_main_home, R.id.rbt_main_second, R.id.rbt_main_four, R.id.rbt_main_third};
        Class<?>[] shown = {FirstFragment.class, SecondFragment.class, FourFragment.class, ThirdFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            List<Class<?>> visible = new ArrayList<>();
            // Only fragments whose isVisible is true are collected, so fragments from earlier tabs
            // that are added but hidden do not count.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) visible.add(f.getClass());
            }
            // The list must hold exactly one class, the expected one.
            assertEquals(Collections.singletonList(shown[i]), visible);
            for (int radio : radios) {
                // Each radio must be checked only when it belongs to the tab just tapped.
                assertEquals(radio == radios[i], ((RadioButton) home.findViewById(radio)).isChecked());
            }
        }

        // First-open reward, and none on a second start.
        int reward = Integer.parseInt(BFYConfig.getOtherParamsForKey("free_count", ""));
        // Integer.parseInt throws on the empty default, so a missing free_count config value fails
        // the test here.
        assertEquals(reward, SPUtils.getInstance().getInt("rewardCount", 0));
        // A second MainActivity is created and destroyed. An unchanged count shows the reward is
        // granted only on the first open.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        idle();
        assertEquals(reward, SPUtils.getInstance().getInt("rewardCount", 0));

        // Background and back: the splash ad covers the screen, then finishes back to it.
        main.pause().stop();
        // 800 ms pass in the background, then 150 ms after resuming, before the ad intent is read
        // from MainActivity.
        pass(800);
        main.restart().resume();
        pass(150);
        Intent ad = next(home);
        assertEquals(SplashAdActivity.class.getName(), ad.getComponent().getClassName());
        SplashAdActivity splashAd = Robolectric.buildActivity(SplashAdActivity.class, ad).setup().get();
        idle();
        // The splash ad must finish on its own and start nothing further, which leaves the home
        // screen in front.
        assertTrue(splashAd.isFinishing());
        assertNull(shadowOf(splashAd).getNextStartedActivity());

        home.onBackPressed();
        // The first back press only shows the exit toast and keeps the activity.
        assertEquals(home.getString(R.string.toast_exist_app), TestSupport.latestToastText());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusingTwiceLeavesAndConsentIsAskedOnce() throws Exception {
        SplashActivity refused = launch().get();
        click(refused, R.id.tvRefuse);
        // The first refusal keeps the splash open; the second one closes it without starting any
        // activity.
        assertFalse(refused.isFinishing());
        click(refused, R.id.tvRefuse);
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());

        SplashActivity agreed = launch().get();
        click(agreed, R.id.tvKnow);
        assertEquals(MainActivity.class.getName(), next(agreed).getComponent().getClassName());

        SplashActivity again = launch().get();
        idle();
        // Consent was given above, so the consent view never appears, and the splash forwards to
        // MainActivity and finishes.
        assertNull(again.findViewById(R.id.tvKnow));
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Starts the launcher activity through the MAIN/LAUNCHER intent. */
    static ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry targets SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Clicks the view once the rapid-click guards (500 ms, ButterKnife's debounce) have passed. */
    static void click(android.app.Activity activity, int id) throws InterruptedException {
        // 550 ms is longer than the 500 ms guard.
        pass(550);
        View view = activity.findViewById(id);
        // isShown also requires every ancestor to be visible, so tapping a hidden button fails
        // here instead of silently doing nothing.
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }

    static Intent next(android.app.Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the one after it,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the real clock and on the main looper's. */
    static void pass(long millis) throws InterruptedException {
        // The guards read the real clock while Robolectric's main looper keeps its own paused
        // clock, so both must advance.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
