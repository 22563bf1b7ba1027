/*
 * Drives GetCountForAdActivity with Robolectric taps. The test checks that the later tasks and the
 * claim refuse, with a toast, when tapped out of order, and that each task done in order hides its
 * button. It then checks that the claim adds the number shown in the count text to the stored
 * rewardCount. The tap helper waits out the click guard and idles the main looper, so work posted
 * by a click runs before each check.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Earn plays: the three reward-video tasks only in order, then the claim adds the prize
 * shown to rewardCount.
 */
@RunWith(RobolectricTestRunner.class)
public class GetCountForAdTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void tasksInOrderThenClaimAddsThePrizeShown() throws Exception {
        Activity screen = Robolectric.buildActivity(GetCountForAdActivity.class).setup().get();

        tap(screen, R.id.tv_third_task);
        assertEquals("请先完成日常任务", TestSupport.latestToastText());
        tap(screen, R.id.tv_second_task);
        assertEquals("请先完成日常任务", TestSupport.latestToastText());
        tap(screen, R.id.tv_sure);
        assertEquals("三个任务都做完才能领取哦", TestSupport.latestToastText());

        tap(screen, R.id.tv_first_task);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_first_task).getVisibility());
        tap(screen, R.id.tv_third_task);
        assertEquals("请先完成看视频赚次数", TestSupport.latestToastText());
        tap(screen, R.id.tv_second_task);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_second_task).getVisibility());
        tap(screen, R.id.tv_third_task);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_third_task).getVisibility());

        // Read just before the claim, so the check holds whatever count an earlier step stored.
        int before = SPUtils.getInstance().getInt("rewardCount", 0);
        tap(screen, R.id.tv_sure);
        String shown = ((TextView) screen.findViewById(R.id.tv_count)).getText().toString();
        // The prize is read from the screen rather than fixed. matches() requires the pattern to
        // cover the whole text.
        Matcher prize = Pattern.compile("本次领取(\\d+)次").matcher(shown);
        assertTrue(shown, prize.matches());
        assertEquals(before + Integer.parseInt(prize.group(1)), SPUtils.getInstance().getInt("rewardCount", 0));
    }

    /** A tap past the 500 ms rapid-click guard; a reward video started by it plays to its end. */
    static void tap(Activity activity, int id) throws InterruptedException {
        // Sleeps 50 ms past the guard so that back-to-back taps are not dropped as rapid clicks.
        Thread.sleep(550);
        activity.findViewById(id).performClick();
        // Advances the paused main looper by 200 ms of virtual time, so callbacks posted by the
        // click run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
