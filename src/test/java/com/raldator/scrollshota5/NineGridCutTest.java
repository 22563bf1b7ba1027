/*
 * Runs the grid-cut flow in Robolectric with native graphics. An 800x600 single-colour PNG is
 * written to external storage and its path is handed to ImageSplitterActivity in a Bundle. The
 * test then picks a style, a border swatch and the maximum thickness on the panels and saves. The
 * saved record is read back through PhotoRepository, and each piece file is decoded to check its
 * size, border and fill. The record's intent then opens PictureSaveCropActivity, whose look, save
 * and share buttons are followed to their started intents. A second test opens the crop result
 * with no extras. Every click waits 550 ms of real time for the click guard and then idles the
 * main looper.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.PhotoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Tab 1's job from where the picker hands on: the splitter started with the picker's Bundle,
 * styles, border colour and thickness chosen on the panels, save, the crop result, its viewers
 * and its share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NineGridCutTest {

    /**
     * The test photo's fill colour. Pieces are saved as PNG, which is lossless, so their interior
     * pixels must match it exactly.
     */
    private static final int PHOTO = 0xFF3366AA;
    private static final int RED = 0xFFC80000; // the fourth swatch of BorderColorFragment

    @Test
    public void cutTwoByTwoWithBorderSaveRecordViewAndShare() throws Exception {
        // A photo of our own, 800x600, handed on as PhotoPickerActivity does in single mode.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/own.png");
        // Creates DCIM on Robolectric's external storage so the output stream below can open the
        // file.
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // The whole bitmap is one colour, so any interior pixel of any piece can be compared with
        // it.
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle bundle = new Bundle();
        // FILE_PATH is the only extra the splitter receives.
        bundle.putString("FILE_PATH", photo.getPath());
        ImageSplitterActivity splitter = Robolectric.buildActivity(ImageSplitterActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        idle();
        RecyclerView pieces = splitter.findViewById(R.id.recyclerView);

        tapItem(splitter, R.id.style_recyclerView, 1); // 3x3 square corners
        // 9 and then 4 items show that the piece list is rebuilt on every style choice.
        assertEquals(9, pieces.getAdapter().getItemCount());
        tapItem(splitter, R.id.style_recyclerView, 3); // 2x2 square corners
        assertEquals(4, pieces.getAdapter().getItemCount());

        // Opens the colour panel so its list exists. Position 3 is the fourth swatch, which RED
        // stands for.
        click(splitter.findViewById(R.id.tv_border_color));
        tapItem(splitter, R.id.color_recyclerView, 3);
        click(splitter.findViewById(R.id.tv_border_thickness));
        View bar = splitter.findViewById(R.id.seekBar);
        // The bar must already be laid out; with width 0 the touch below would land at x = 0
        // instead of the far end.
        assertTrue(bar.getWidth() > 0);
        touch(bar, MotionEvent.ACTION_DOWN);
        touch(bar, MotionEvent.ACTION_UP); // the far end: step 4, ratio 8
        idle();

        // The save completes asynchronously. The loop polls up to 400 × 50 ms = 20 s, idling the
        // looper each time so posted results get to run.
        click(splitter.findViewById(R.id.tv_save));
        Intent result = null;
        for (int i = 0; i < 400 && result == null; i++) {
            Thread.sleep(50);
            idle();
            result = shadowOf(splitter).getNextStartedActivity();
        }
        assertNotNull("save did not finish", result);
        assertEquals(PictureSaveCropActivity.class.getName(), result.getComponent().getClassName());
        // The splitter closes itself once it has started the crop result.
        assertTrue(splitter.isFinishing());

        // The record: type 2, its urls the four piece files, each the 300 px cut plus 12 px of red border.
        PhotoRealmBean record = PhotoRepository.getInstance().findAllNewestFirst().get(0);
        assertEquals(2, record.getCreateType());
        // urls holds the piece file names joined by commas; the 2x2 style gives four.
        String[] names = record.realmGet$urls().split(",");
        assertEquals(4, names.length);
        assertTrue(new File(FileUtils.getAppPath(record.getUrl())).isFile());
        for (String name : names) {
            Bitmap piece = BitmapFactory.decodeFile(FileUtils.getCropPath(name));
            // Each piece is 312 = 300 + 12 px square: the cut plus the border.
            assertEquals(312, piece.getWidth());
            assertEquals(312, piece.getHeight());
            // 156 is half of 312. (3, 156) lies in the left border band and (156, 308) in the
            // bottom one.
            assertEquals(RED, piece.getPixel(3, 156));
            assertEquals(RED, piece.getPixel(156, 308));
            // The centre of each piece is untouched photo.
            assertEquals(PHOTO, piece.getPixel(156, 156));
        }

        App.getInstance().initAds();
        PictureSaveCropActivity crop = Robolectric.buildActivity(PictureSaveCropActivity.class, result).setup().get();
        idle();

        click(crop.findViewById(R.id.ll_look));
        Intent items = shadowOf(crop).getNextStartedActivity();
        assertEquals(PictureLookItemActivity.class.getName(), items.getComponent().getClassName());
        PictureLookItemActivity itemViewer = Robolectric.buildActivity(PictureLookItemActivity.class, items).setup().get();
        idle();
        // The item viewer opens at the first of the four pieces.
        assertEquals("1/4", ((TextView) itemViewer.findViewById(R.id.tv_title)).getText().toString());

        click(crop.findViewById(R.id.img_save));
        Intent look = shadowOf(crop).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        Robolectric.buildActivity(PictureLookActivity.class, look).setup();
        idle();

        TestSupport.reset();
        click(crop.findViewById(R.id.tv_share));
        Intent chooser = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The share sends the four pieces through the app's FileProvider, in the same order as the
        // record's names.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(4, uris.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("com.raldator.scrollshota5.fileprovider", uris.get(i).getAuthority());
            assertTrue(uris.get(i).getPath().endsWith(names[i]));
        }
    }

    /** Opened without DATA, the crop result has nothing to save and closes without failing. */
    @Test
    public void cropResultWithoutDataCloses() throws Exception {
        // Ads are initialised before the crop result is built, as in the first test.
        App.getInstance().initAds();
        ActivityController<PictureSaveCropActivity> crop = Robolectric.buildActivity(PictureSaveCropActivity.class).setup();
        idle();
        crop.pause().stop().destroy();
        // No toast after a full lifecycle means the screen closed without reporting an error.
        assertNull(TestSupport.latestToastText());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's clicks are guarded by a 500 ms rapid-click rule on the real clock. */
    static void click(View view) throws InterruptedException {
        Thread.sleep(550);
        assertTrue(view.performClick());
        idle();
    }

    private static void tapItem(ImageSplitterActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling and idling binds a holder at that position; without it,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void touch(View bar, int action) {
        long now = SystemClock.uptimeMillis();
        // Touches at the bar's right edge, halfway down its height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth(), bar.getHeight() / 2f, 0));
    }
}
