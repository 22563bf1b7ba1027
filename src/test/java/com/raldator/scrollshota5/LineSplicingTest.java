package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.raldator.scrollshota5.adapter.LineSplicingAdapter;
import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.bean.LineSplicingBean;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.ImageSplicer;
import com.raldator.scrollshota5.util.PhotoRepository;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tab 2's job from where the picker hands on: LineSplicingActivity with EXTRA_RESULT_SELECTION,
 * strip height, reorder, save behind the reward gate, the viewer and share; then its rules.
 * Screen width 320 px gives beans 288 px wide, half the 576 px photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineSplicingTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        App.getInstance().initAds();
    }

    @Test
    public void splicesPickedPhotosSavesThroughTheGateAndShares() throws Exception {
        // A fresh install: the count the first open of MainActivity grants is the only one.
        SPUtils.getInstance().put("rewardCount", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        int free = Integer.parseInt(BFYConfig.getOtherParamsForKey("free_count", "1"));
        assertEquals(free, SPUtils.getInstance().getInt("rewardCount", 0));
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // Beans 144, 120 and 96 px high; the bar starts at 14 %.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(
                photo("r.png", 288, Color.RED), photo("g.png", 240, Color.GREEN), photo("b.png", 192, Color.BLUE)));
        LineSplicingActivity a = open(paths);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertRows(rv, 144, 20, 20);
        View bar = a.findViewById(R.id.seekBar);
        float half = 10 + (bar.getWidth() - 20) / 2f;   // the track runs between the thumb radii
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, half, 10));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, half, 10));
        assertRows(rv, 144, 72, 72);
        click(a.findViewById(R.id.img_add));
        assertRows(rv, 144, 73, 73);
        click(a.findViewById(R.id.img_del));
        assertRows(rv, 144, 72, 72);

        // Sort mode: drag the blue row by its handle above the red one, then reverse.
        click(a.findViewById(R.id.img_line_sort));
        assertEquals(app.getString(R.string.complete), ((android.widget.TextView) a.findViewById(R.id.tv_save)).getText().toString());
        View handle = rv.getChildAt(2).findViewById(R.id.tv_drag);
        assertEquals(View.VISIBLE, handle.getVisibility());
        float x = 16 + handle.getLeft() + 10, y = rv.getChildAt(2).getTop() + handle.getTop() + 10;
        // The helper takes the first move from the handle, moves on the second, and is let go
        // before the looper runs (its edge scroll repeats while a row is held at the top).
        rv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        rv.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y - 10));
        rv.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y - 164));
        rv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y - 164));
        idle();
        List<LineSplicingBean> beans = ((LineSplicingAdapter) rv.getAdapter()).getBeans();
        assertEquals(Arrays.asList(paths.get(2), paths.get(0), paths.get(1)), order(beans));
        click(a.findViewById(R.id.ll_sort));
        assertEquals(Arrays.asList(paths.get(1), paths.get(0), paths.get(2)), order(beans));
        click(a.findViewById(R.id.tv_save));   // "complete" leaves sort mode

        // Save with the first-open count: green whole (120), then 60 rows each of red and blue.
        Intent look = save(a, true);
        Bitmap out = BitmapFactory.decodeFile(new File(App.getInstance().getSavePath(), url(look)).getPath());
        assertEquals(120 + 60 + 60, out.getHeight());
        assertColour(Color.GREEN, out.getPixel(100, 60));
        assertColour(Color.RED, out.getPixel(100, 150));
        assertColour(Color.BLUE, out.getPixel(100, 210));
        PhotoRealmBean row = PhotoRepository.getInstance().findAllNewestFirst().get(0);
        assertEquals(url(look), row.getUrl());
        assertEquals(1, row.getCreateType());
        assertTrue(a.isFinishing());   // closed down to MainActivity

        // The viewer shows it, spends one count and shares the file through the FileProvider.
        int count = SPUtils.getInstance().getInt("rewardCount", 0);
        PictureLookActivity viewer = Robolectric.buildActivity(PictureLookActivity.class, look).setup().get();
        idle();
        assertEquals(count - 1, SPUtils.getInstance().getInt("rewardCount", 0));
        assertEquals(View.GONE, viewer.placeholderView.getVisibility());
        click(viewer.findViewById(R.id.tv_share));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals(240, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)).getHeight());

        // Spend the rest of the count, then the save goes through the reward video.
        while (App.getInstance().hasRewardCount()) {
            Robolectric.buildActivity(PictureLookActivity.class, save(open(paths), true)).setup();
        }
        LineSplicingActivity last = open(paths);
        Thread.sleep(550);
        last.findViewById(R.id.tv_save).performClick();
        assertNotNull("the reward ad is loading", last.findViewById(R.id.ivLoading));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertNotNull(save(last, false));
        assertEquals(free + 1, PhotoRepository.getInstance().findAllNewestFirst().size());
    }

    @Test
    public void aFailedSaveToastsAndLeavesTheScreenAnswering() throws Exception {
        // A plain file where the save folder should be: saveJpegToFolder returns null.
        new File(Environment.getExternalStorageDirectory(), "九宫格切图").createNewFile();
        SPUtils.getInstance().put("rewardCount", 1);
        LineSplicingActivity a = open(new ArrayList<>(Arrays.asList(photo("r.png", 288, Color.RED), photo("g.png", 240, Color.GREEN))));
        click(a.findViewById(R.id.tv_save));   // toasts save_tip, then the worker's failure
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.toast_save_fail), ((android.widget.TextView) toast.findViewById(R.id.tv_toast)).getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
        click(a.findViewById(R.id.back_icon));
        assertTrue("saving is reset, so back closes the screen", a.isFinishing());
    }

    @Test
    public void closingTheScreenMidSaveStillSavesTheWork() throws Exception {
        SPUtils.getInstance().put("rewardCount", 1);
        Intent intent = new Intent(app, LineSplicingActivity.class).putStringArrayListExtra("EXTRA_RESULT_SELECTION",
                new ArrayList<>(Arrays.asList(photo("r.png", 288, Color.RED), photo("g.png", 240, Color.GREEN))));
        ActivityController<LineSplicingActivity> controller = Robolectric.buildActivity(LineSplicingActivity.class, intent).setup();
        idle();
        // Holding the splicer stops the worker at its first picture, after the result is made.
        synchronized (ImageSplicer.getInstance()) {
            click(controller.get().findViewById(R.id.tv_save));
            for (int i = 0; i < 100 && !splicerWaiting(); i++) {
                Thread.sleep(20);
            }
            assertTrue(splicerWaiting());
            controller.pause().stop().destroy();
        }
        Intent look = save(controller.get(), false);
        Bitmap out = BitmapFactory.decodeFile(new File(App.getInstance().getSavePath(), url(look)).getPath());
        assertEquals(144 + 20, out.getHeight());
        assertColour(Color.RED, out.getPixel(100, 60));
    }

    private static boolean splicerWaiting() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getState() == Thread.State.BLOCKED && thread.getValue().length > 0
                    && ImageSplicer.class.getName().equals(thread.getValue()[0].getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void stitchKeepsTheBottomRowsOfLaterPhotosAndNoMoreThanTheirHeight() throws Exception {
        // First 144 high; scale 0.5 gives 72-row strips; the yellow/blue photo gives its bottom
        // (blue) 72 rows, the 40-row red one is kept whole.
        List<LineSplicingBean> beans = Arrays.asList(bean(photo("g.png", 288, Color.GREEN), 144),
                bean(photo("yb.png", 400, Color.YELLOW, Color.BLUE), 200), bean(photo("r.png", 80, Color.RED), 40));
        for (int run = 0; run < 2; run++) {   // a second stitch starts again at the top
            Bitmap out = ImageSplicer.getInstance().stitch(beans, 0.5f);
            assertEquals(144 + 72 + 40, out.getHeight());
            assertColour(Color.GREEN, out.getPixel(100, 140));
            assertColour(Color.BLUE, out.getPixel(100, 146));
            assertColour(Color.BLUE, out.getPixel(100, 214));
            assertColour(Color.RED, out.getPixel(100, 218));
            assertColour(Color.RED, out.getPixel(100, 254));
            ImageSplicer.getInstance().releaseResult();
        }
    }

    @Test
    public void stripHeightIsAtLeastFivePercentAndAtMostEachPhoto() throws Exception {
        // Beans 144, 150 and 30 high: a full strip (144) is shorter than the second photo only.
        LineSplicingActivity a = open(new ArrayList<>(Arrays.asList(
                photo("r.png", 288, Color.RED), photo("g.png", 300, Color.GREEN), photo("b.png", 60, Color.BLUE))));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        View bar = a.findViewById(R.id.seekBar);
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10));   // 0 % is pushed up to 5 %
        assertRows(rv, 144, 7, 7);
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, bar.getWidth(), 10));
        assertRows(rv, 144, 144, 30);
    }

    private LineSplicingActivity open(ArrayList<String> paths) {
        // The intent PhotoPickerActivity.openLineSplicing sends.
        Intent intent = new Intent(app, LineSplicingActivity.class).putStringArrayListExtra("EXTRA_RESULT_SELECTION", paths);
        LineSplicingActivity a = Robolectric.buildActivity(LineSplicingActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** Clicks save (or only waits when click is false) and returns the viewer intent it sends. */
    private Intent save(LineSplicingActivity a, boolean click) throws Exception {
        if (click) {
            click(a.findViewById(R.id.tv_save));
        }
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        Intent look = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertFalse(look.getBooleanExtra("MODIFY", true));
        return look;
    }

    private static String url(Intent look) {
        return new com.google.gson.Gson().fromJson(look.getStringExtra("DATA"), PhotoRealmBean[].class)[0].realmGet$url();
    }

    private static List<String> order(List<LineSplicingBean> beans) {
        return beans.stream().map(bean -> bean.path).collect(java.util.stream.Collectors.toList());
    }

    private static LineSplicingBean bean(String path, int height) {
        LineSplicingBean bean = new LineSplicingBean();
        bean.path = path;
        bean.width = 288;
        bean.height = height;
        return bean;
    }

    /** A 576-wide PNG on external storage, in equal bands of the colours from top to bottom. */
    private static String photo(String name, int height, int... colours) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(576, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colours.length; i++) {
            paint.setColor(colours[i]);
            canvas.drawRect(0, height * i / colours.length, 576, height * (i + 1) / colours.length, paint);
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void assertRows(RecyclerView rv, int... heights) {
        idle();
        assertEquals(heights.length, rv.getChildCount());
        for (int i = 0; i < heights.length; i++) {
            assertEquals("row " + i, heights[i], rv.getChildAt(i).getHeight());
        }
    }

    /** Within 40 a channel: the JPEG and the 565 result shift solid colours a little. */
    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 40);
        }
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Clicks after the 500 ms rapid-click guard (real clock) has passed. */
    private static void click(View view) throws Exception {
        Thread.sleep(550);
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
