/*
 * Robolectric tests on a 360 by 800 dp mdpi screen, where one dp is one pixel, cover the web
 * long-screenshot flow. One test builds ScreenshotsWebActivity with a URL and works its zoom,
 * reload and start/end capture controls through the web view shadow. The other makes synthetic
 * screen frames in which every page row has its own colour. It crops them with BitmapSlicer and
 * joins them with SewUtils in the order the capture loop uses, then passes the result to
 * CropActivity through a BitmapBinder. It then checks the saved file and its PhotoRepository
 * record.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.s0.BitmapBinder;
import com.raldator.scrollshota5.util.BitmapSlicer;
import com.raldator.scrollshota5.util.PhotoRepository;
import com.raldator.scrollshota5.util.SewUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Web long screenshot: the screen's controls, the stitching of captured frames as the
 * capture loop does it (through the native sew library), and the crop screen's save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-mdpi")
public class ScreenshotsWebTest {

    @Before
    public void setUp() throws Exception {
        // Clears shared test state such as recorded toasts before each test.
        TestSupport.reset();
    }
    /** Screen bars as the slicer takes them (92 dp top, 72 dp bottom), and an extra bottom inset. */
    static final int TOP = 92, BOTTOM = 72, INSET = 36;

    @Test
    public void webScreenLoadsUrlAndItsControlsAct() throws Exception {
        // Robolectric's WebView loads nothing, so the address is only recorded by the shadow and
        // never contacted.
        String url = "http://127.0.0.1:8765/page.html";
        Activity web = Robolectric.buildActivity(ScreenshotsWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenshotsWebActivity.class).putExtra("urlstr", url)).setup().get();
        WebView webView = findWebView(web.findViewById(R.id.ll_web));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(url, ((TextView) web.findViewById(R.id.tv_url)).getText().toString());

        // Before the page reports it has finished, start only shows the still-loading toast.
        click(web, R.id.tv_start);
        assertEquals(web.getString(R.string.toast_url_loading), TestSupport.latestToastText());

        // iv_toreduce enlarges and iv_increase shrinks, 10 a step, up to 140 and down to 60.
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(130);
        click(web, R.id.iv_toreduce);
        assertEquals(140, settings.getTextZoom());
        click(web, R.id.iv_toreduce);
        // A second step past 140 is refused and the zoom stays put.
        assertEquals(140, settings.getTextZoom());
        assertEquals(web.getString(R.string.toast_size_max), TestSupport.latestToastText());
        settings.setTextZoom(70);
        click(web, R.id.iv_increase);
        assertEquals(60, settings.getTextZoom());
        click(web, R.id.iv_increase);
        assertEquals(60, settings.getTextZoom());
        assertEquals(web.getString(R.string.toast_size_min), TestSupport.latestToastText());

        // Reload also resets the text zoom to 100.
        click(web, R.id.iv_reload);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(100, settings.getTextZoom());

        // The page reports it has loaded; the first start asks with the permission dialog (type 1).
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        // The reload icon is shown once the page has finished loading.
        assertTrue(web.findViewById(R.id.iv_reload).isShown());
        click(web, R.id.tv_start);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog starts an activity for a result with request code 11.
        assertEquals(11, shadowOf(web).getNextStartedActivityForResult().requestCode);
        // Capture mode shows the end button and the red frame and hides back; ending it restores
        // all three.
        assertTrue(web.findViewById(R.id.cl_end).isShown());
        assertTrue(web.findViewById(R.id.rl_red_stroke).isShown());
        assertEquals(View.GONE, web.findViewById(R.id.back_icon).getVisibility());

        click(web, R.id.cl_end);
        assertEquals(View.GONE, web.findViewById(R.id.cl_end).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.rl_red_stroke).getVisibility());
        assertTrue(web.findViewById(R.id.back_icon).isShown());
    }

    @Test
    public void framesStitchIntoThePageAndCropSavesThePartKept() throws Exception {
        Bitmap page = stitch();
        // The stitched page is 8 px narrower than the screen.
        assertEquals(ScreenUtils.getScreenWidth() - 8, page.getWidth());
        // Frames at scroll 0, 200, 400 and a final one stopped at 450: the page down to 450 + view height.
        assertEquals(450 + viewHeight(), page.getHeight());
        // Every row, at both edge columns, must have exactly its page row's colour, so the frames
        // join with no overlap, gap or shift.
        for (int row = 0; row < page.getHeight(); row++) {
            assertEquals("row " + row, rowColour(row), page.getPixel(0, row));
            assertEquals("row " + row, rowColour(row), page.getPixel(page.getWidth() - 1, row));
        }

        // The crop screen gets the picture as ScreenshotsWebActivity.openCropActivity sends it.
        Bundle bundle = new Bundle();
        // The crop screen reads the bitmap from this binder under the key bitmap.
        bundle.putBinder("bitmap", new BitmapBinder(page));
        Activity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtras(bundle)).setup().get();
        SeekBar top = crop.findViewById(R.id.sb_top);
        SeekBar bottom = crop.findViewById(R.id.sb_bottom);
        // Bottom is set first; top 650 is then clamped to 599, one below bottom, so top stays
        // above the bottom handle.
        bottom.setProgress(600);
        top.setProgress(650);
        assertEquals(599, top.getProgress());
        top.setProgress(100);
        // Top 100 and bottom 600 keep page rows 100 to 599, so the saved picture is 600 - 100 =
        // 500 rows high.
        click(crop, R.id.tv_save);

        Intent look = shadowOf(crop).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(false, look.getBooleanExtra("MODIFY", true));
        // DATA is a JSON array of PhotoRealmBean, and the first one's url is the file name in the
        // save folder.
        String name = new Gson().fromJson(look.getStringExtra("DATA"), PhotoRealmBean[].class)[0].getUrl();
        Bitmap saved = BitmapFactory.decodeFile(new File(App.getInstance().getSavePath(), name).getPath());
        assertEquals(500, saved.getHeight());
        for (int row : new int[]{0, 250, 499}) {
            // Saved row r should show page row 100 + r, compared within a small per-channel
            // tolerance rather than exactly.
            assertNear(rowColour(100 + row), saved.getPixel(saved.getWidth() / 2, row));
        }
        boolean recorded = false;
        for (PhotoRealmBean bean : PhotoRepository.getInstance().findAllNewestFirst()) {
            // Create type 0 marks this as a plain saved screenshot, unlike the types 1 and 2 used
            // for nine-grid records.
            recorded |= name.equals(bean.getUrl()) && bean.getCreateType() == 0;
        }
        assertTrue(recorded);
    }

    /** As ImageStitchTask: first frame status 0, middle frames 1, the final one 2 with the remainder. */
    static Bitmap stitch() {
        Context context = RuntimeEnvironment.getApplication();
        // The view height is 800 - 92 - 72 - 36 = 600, so each scroll step is 600 - 400 = 200.
        int period = viewHeight() - 400;
        assertEquals(200, period);
        // The first frame uses status 0 with no remainder.
        Bitmap stitched = BitmapSlicer.cropForLayout(context, frame(0), 0, 0, INSET);
        // Middle frames are taken at scroll 200 and 400, each with status 1.
        for (int scroll = period; scroll <= 2 * period; scroll += period) {
            stitched = SewUtils.mergeVertically(stitched, BitmapSlicer.cropForLayout(context, frame(scroll), 1, 0, INSET));
        }
        // The final frame stops 50 px past the last full step, so 450 % 200 = 50 is passed as the
        // remainder with status 2.
        int last = 2 * period + 50;
        return SewUtils.mergeVertically(stitched, BitmapSlicer.cropForLayout(context, frame(last), 2, last % period, INSET));
    }

    /** Height of the web view between the bars, as ScreenshotsWebActivity measures it. */
    static int viewHeight() {
        return ScreenUtils.getScreenHeight() - TOP - BOTTOM - INSET;
    }

    /** A screen frame with the page scrolled by scroll: grey bars around the web view's rows. */
    static Bitmap frame(int scroll) {
        // Each screen row y inside the view shows page row scroll + y - TOP, so in frame(200)
        // screen row 92 shows page row 200; rows outside are grey.
        int width = ScreenUtils.getScreenWidth(), height = ScreenUtils.getScreenHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            boolean inView = y >= TOP && y < TOP + viewHeight();
            Arrays.fill(pixels, y * width, (y + 1) * width, inView ? rowColour(scroll + y - TOP) : Color.GRAY);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Each page row its own colour. */
    static int rowColour(int row) {
        // Red takes the low 8 bits of the row and green the higher bits, so every row below 65536
        // gets a distinct opaque colour; for example, row 300 is rgb(44, 1, 128).
        return Color.rgb(row & 0xFF, row >> 8, 0x80);
    }

    static void assertNear(int expected, int actual) {
        // Takes the largest difference over red, green and blue; alpha is ignored.
        int diff = Math.max(Math.abs(Color.red(expected) - Color.red(actual)),
                Math.max(Math.abs(Color.green(expected) - Color.green(actual)), Math.abs(Color.blue(expected) - Color.blue(actual))));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff <= 8);
    }

    /**
     * Depth-first search below the given view; returns the first WebView found, or null when there
     * is none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's tap, past the 500 ms rapid-click guard (real clock). */
    static void click(Activity activity, int id) throws InterruptedException {
        // Waits past the guard, clicks, then drains the looper so the click's posted work has run.
        Thread.sleep(550);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
