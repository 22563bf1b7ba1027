/*
 * Drives the tab-three check-in end to end in one test: the permission tip and request, a shot
 * from the camera screen, and the card showing the photo, date and address. One template sticker
 * and one local-picture sticker are each dragged and deleted, then a save sends the composed bytes
 * to the save screen, which writes the album PNG and offers it for sharing. Screens are started by
 * hand from the intents Robolectric records, and results are passed back with receiveResult, so
 * each hop can be asserted. Its static helpers are shared with WaterRulesTest.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.util.ByteHolder;
import com.wld.mycamerax.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * Field check-in (tab 3): camera stand-in, watermark card, template and local stickers, save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterCardTest {
    static final String ADDRESS = "杭州市西湖区文三路 90 号";
    /**
     * These are pure colours that count() looks for: PHOTO fills the camera picture and STICKER
     * the local sticker, so finding both in the composed card shows that both were drawn into it.
     */
    static final int PHOTO = 0xFF0000FF;
    static final int STICKER = 0xFFFF0000;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // External storage must read as mounted, because the test pictures and the album folder
        // both live under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        App.getInstance().initAds();
        // Runs before any screen of the test is built, so no cached library state from an earlier
        // test reaches it.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // These properties are process-wide, so they are cleared for later tests in the same JVM.
        System.clearProperty("camera.source");
        System.clearProperty("camera.address");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Guarded clicks need 500 ms of real time between them. */
    static void click(View v) throws InterruptedException {
        // 550 ms clears the 500 ms guard with a margin; the looper is idled after the click so its
        // effects are visible to the next assert.
        Thread.sleep(550);
        v.performClick();
        idle();
    }

    /** Lets worker threads, Glide and delayed posts finish until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds, each with 50 ms of real sleep for worker threads and 100 ms of
        // looper time for delayed posts. That is up to 10 s real and 20 s simulated before the
        // final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    static File picture(String name, int w, int h, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // PNG is lossless, so every decoded pixel keeps the exact colour, which count() and the
        // getPixel comparisons rely on.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The latest start of the given screen (started screens stay queued until taken). */
    static Intent next(Class<?> type) {
        Intent intent;
        do {
            // Each call removes one intent from the application's queue, so intents for other
            // screens queued ahead of this one are discarded; the result is null when none
            // matches.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static int count(Bitmap bitmap, int color) {
        int n = 0;
        // Samples every second pixel in each direction, a quarter of the picture, and counts exact
        // ARGB matches; a 300 x 400 bitmap gives 150 x 200 = 30000 samples.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    /** Takes the camera that host opened for request 1123: presses its shutter and hands the result back. */
    static void shoot(Activity host) {
        IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        // 1123 is the camera request code, checked both for the tab-three start and for a retake
        // from the card.
        assertEquals(1123, camera.requestCode);
        CameraActivity cam = start(CameraActivity.class, camera.intent);
        ((ViewGroup) ((ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        // The camera's own result intent is handed to the host as if the system had delivered it.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(cam).getResultIntent());
    }

    /** Stickers shown on the card. */
    static int stickers(WaterPhotoCardActivity card) {
        ViewGroup area = card.findViewById(R.id.cl_picture);
        int n = 0;
        for (int i = 0; i < area.getChildCount(); i++) {
            View child = area.getChildAt(i);
            // Only ImageViews holding a drawable are counted; callers poll this through waitFor
            // until the expected number appears.
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) n++;
        }
        return n;
    }

    static void touch(View v, int action, float x, float y) {
        // Builds a single-pointer event whose down time equals its event time, with no meta state;
        // it is recycled after dispatch because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the selected sticker by (dx, dy) and deletes it with the frame's delete corner. */
    static void moveAndDelete(WaterPhotoCardActivity card, ImageView sticker) throws InterruptedException {
        float x = sticker.getTranslationX();
        float y = sticker.getTranslationY();
        // Down at (10, 10), then move and up at (60, 40), is a drag of 50 px right and 30 px down,
        // which the translation checks expect.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 60, 40);
        touch(sticker, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(x + 50, sticker.getTranslationX(), 0.5f);
        assertEquals(y + 30, sticker.getTranslationY(), 0.5f);
        click(card.findViewById(R.id.ivLeft));
        assertNull(sticker.getParent());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.cl_edit).getVisibility());
    }

    @Test
    public void tabThreeCameraCardStickersSaveAndShare() throws Exception {
        File photo = picture("photo.png", 300, 400, PHOTO);
        // The camera screen is pointed at this photo and address through system properties, which
        // tearDown clears.
        System.setProperty("camera.source", photo.getAbsolutePath());
        System.setProperty("camera.address", ADDRESS);

        // Tab 3: the permission tip, then the system request, then the camera.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        click(main.findViewById(R.id.tvSure_third));
        View root = main.getWindow().getDecorView();
        assertTrue(((TextView) root.findViewById(R.id.tvContent)).getText().toString().contains("相机权限"));
        click(root.findViewById(R.id.tvAllow));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // The result is passed by hand. new int[n] is all zeros, and 0 is PERMISSION_GRANTED, so
        // every asked permission reads as granted.
        main.onRequestPermissionsResult(1023, asked, new int[asked.length]);
        shoot(main);

        // The card: that photo, today's date and the address.
        WaterPhotoCardActivity card = start(WaterPhotoCardActivity.class, next(WaterPhotoCardActivity.class));
        ImageView bg = card.findViewById(R.id.iv_bg);
        // The background arrives asynchronously, so the test polls until the ImageView has a
        // drawable.
        waitFor(() -> bg.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        assertEquals(PHOTO, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()),
                ((TextView) card.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(ADDRESS, ((TextView) card.findViewById(R.id.tv_local)).getText().toString());

        // A template sticker: template list (card tab from tab 3), editor, rendered watermark.
        click(card.findViewById(R.id.iv_water_template));
        IntentForResult toTemplates = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(1003, toTemplates.requestCode);
        // The template list was opened with request code 1003; its first item opens the card1
        // editor.
        TemplateActivity templates = start(TemplateActivity.class, toTemplates.intent);
        RecyclerView list = templates.findViewById(R.id.rc_all_photo);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        IntentForResult toEdit = shadowOf(templates).getNextStartedActivityForResult();
        assertEquals("card1", toEdit.intent.getStringExtra("type"));
        TemplateEditActivity edit = start(TemplateEditActivity.class, toEdit.intent);
        ((EditText) edit.findViewById(R.id.et_input_name)).setText("外勤打卡");
        click(edit.findViewById(R.id.tv_sure));
        // The editor finishes asynchronously, so the test polls; its 111 result carries the path
        // of a decodable PNG.
        waitFor(edit::isFinishing);
        assertEquals(111, shadowOf(edit).getResultCode());
        assertNotNull(BitmapFactory.decodeFile(shadowOf(edit).getResultIntent().getStringExtra("path")));
        // Results go back up the chain by hand: from the editor to the template list, which then
        // finishes, and from the template list to the card with the same code 111.
        shadowOf(templates).receiveResult(toEdit.intent, 111, shadowOf(edit).getResultIntent());
        assertTrue(templates.isFinishing());
        shadowOf(card).receiveResult(toTemplates.intent, 111, shadowOf(templates).getResultIntent());
        ImageView first = card.findViewById(R.id.ivUserTest);
        // The sticker lands in ivUserTest and is selected, shown by the edit frame becoming
        // visible, before it can be dragged.
        waitFor(() -> first.getDrawable() != null && card.findViewById(R.id.cl_edit).getVisibility() == View.VISIBLE);
        moveAndDelete(card, first);

        // A local picture: the picker screen copies the chosen picture and returns 121 + path.
        click(card.findViewById(R.id.iv_water_local));
        IntentForResult toLocal = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(1001, toLocal.requestCode);
        SimplePhotoActivity local = start(SimplePhotoActivity.class, toLocal.intent);
        IntentForResult pick = shadowOf(local).getNextStartedActivityForResult();
        File chosen = picture("chosen.png", 80, 60, STICKER);
        // The picker's pick request is answered with a file Uri, and the local screen answers the
        // card with 121 at once, with no looper idle in between.
        shadowOf(local).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals(121, shadowOf(local).getResultCode());
        shadowOf(card).receiveResult(toLocal.intent, 121, shadowOf(local).getResultIntent());
        ImageView second = card.findViewById(R.id.ivUserTest2);
        waitFor(() -> second.getDrawable() != null);
        moveAndDelete(card, second);
        // The local screen is not started again: the new 1001 request is answered with the earlier
        // 121 result intent, and exactly one sticker appears.
        click(card.findViewById(R.id.iv_water_local));
        assertEquals(0, stickers(card));
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, 121, shadowOf(local).getResultIntent());
        waitFor(() -> stickers(card) == 1);

        // Save: the card (photo and sticker) goes to the save screen.
        ByteHolder.bytes = null;
        click(card.findViewById(R.id.iv_save));
        // The bytes are set on the worker before it posts the start of the save screen.
        waitFor(() -> SaveActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Bitmap composed = BitmapFactory.decodeByteArray(ByteHolder.bytes, 0, ByteHolder.bytes.length);
        assertTrue(count(composed, PHOTO) > 0);
        assertTrue(count(composed, STICKER) > 0);
        SaveActivity save = start(SaveActivity.class, next(SaveActivity.class));
        // The save screen takes the bytes when it starts and clears the holder.
        assertNull(ByteHolder.bytes);
        ImageView shownCard = save.findViewById(R.id.iv_photo);
        waitFor(() -> shownCard.getDrawable() != null);
        assertTrue(count(((BitmapDrawable) shownCard.getDrawable()).getBitmap(), PHOTO) > 0);

        // Save to album writes the PNG; share offers that file.
        click(save.findViewById(R.id.tv_save));
        waitFor(() -> save.findViewById(R.id.cl_share).getVisibility() == View.VISIBLE);
        // The album folder is shard under external storage. Exactly one file there means one PNG
        // for this save, and its width must match the composed card.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shard").listFiles();
        assertEquals(1, saved.length);
        Bitmap album = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(composed.getWidth(), album.getWidth());
        click(save.findViewById(R.id.tv_more_share));
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream Uri must open through the content
        // resolver and decode as a picture.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));
    }
}
