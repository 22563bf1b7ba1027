/*
 * Robolectric tests follow the home screen's settings entry into SettingActivity and
 * AboutActivity. They check the intent each row starts, and that the red dots on the tab and on
 * the settings row go away once the about page has been opened and the screens resume. HomeTest's
 * click and next helpers do the tapping and read the started intents. A second test checks that
 * the tip and precautions screens finish from their back buttons.
 */
package com.raldator.scrollshota5;

import static com.raldator.scrollshota5.HomeTest.click;
import static com.raldator.scrollshota5.HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raldator.scrollshota5.app.App;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings, the about page with the red-dot rule, and the tip and precautions screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void settingsRowsStartWhatTheySayAndAboutClearsTheRedDots() throws Exception {
        // Ads are set up before the home screen is built.
        App.getInstance().initAds();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tabDot = main.get().findViewById(R.id.viewTag_third);
        // The tab's red dot shows before the about page has ever been opened.
        assertTrue(tabDot.isShown());
        click(main.get(), R.id.ivSetting_third);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, next(main.get())).setup();
        SettingActivity setting = settings.get();
        assertTrue(setting.findViewById(R.id.iv_red).isShown());

        click(setting, R.id.flFeedback);
        Intent feedback = next(setting);
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // The feedback row opens the URL stored under UrlTypeFeedBack in BFYConfig, with an empty
        // default.
        assertEquals(BFYConfig.getOtherParamsForKey("UrlTypeFeedBack", ""), feedback.getDataString());
        click(setting, R.id.flInvited);
        Intent share = next(setting);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The invite row wraps an ACTION_SEND in a chooser, and its text contains the app's
        // package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(setting.getPackageName()));
        click(setting, R.id.flScore);
        Intent rate = next(setting);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The score row opens the app's store page through a market URI.
        assertEquals("market://details?id=" + setting.getPackageName(), rate.getDataString());

        click(setting, R.id.flUpdate);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(setting)).setup().get();
        click(about, R.id.flPrivacy);
        Intent privacy = next(about);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(BFYConfig.getOtherParamsForKey("UrlTypePrivacy", ""), privacy.getDataString());
        click(about, R.id.back_icon);
        assertTrue(about.isFinishing());

        // The dots are checked again on resume, so they only disappear after a pause and resume
        // that follow the visit to the about page.
        settings.pause().resume();
        assertFalse(setting.findViewById(R.id.iv_red).isShown());
        main.pause().resume();
        assertFalse(tabDot.isShown());
        click(setting, R.id.back_icon);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void tipAndPrecautionsCloseByTheirBackButtons() throws Exception {
        // Both screens use the same back_icon id, so one loop covers them.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ScreenshotsTipActivity.class, PrecautionsActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            click(activity, R.id.back_icon);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
