/*
 * Checks the check-in's rules, one per test, each on a fresh application. A retake replaces the
 * card, the card holds at most five stickers, and denied permissions give a settings hint. A
 * two-finger gesture scales and turns a sticker, a failed album write is reported, and destroyed
 * screens leave the event bus. The editors return their rendered watermark, and both VIP templates
 * and the sponsored picture go through the reward ad. Screens are mostly built straight from
 * hand-made intents rather than reached by navigation, while WaterCardTest's helpers do the
 * clicking, waiting and counting.
 */
package com.raldator.scrollshota5;

import static com.raldator.scrollshota5.WaterCardTest.click;
import static com.raldator.scrollshota5.WaterCardTest.count;
import static com.raldator.scrollshota5.WaterCardTest.picture;
import static com.raldator.scrollshota5.WaterCardTest.shoot;
import static com.raldator.scrollshota5.WaterCardTest.start;
import static com.raldator.scrollshota5.WaterCardTest.stickers;
import static com.raldator.scrollshota5.WaterCardTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.util.ByteHolder;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Rules of the field check-in: retake, the sticker limit, the template editors with NameEditActivity,
 * VIP templates and the save screen's sponsored link behind the reward ad.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterRulesTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        // Reset before anything else in setUp, so library caches left by the previous test are
        // gone before the application is used.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        App.getInstance().initAds();
        PreferenceUtil.put("intoRoad", "four");
    }

    @After
    public void tearDown() {
        System.clearProperty("camera.source");
        System.clearProperty("camera.address");
    }

    /** Retake: a new photo opens a new card, and that card closes this one (event 4). */
    @Test
    public void retakeOpensANewCardThatClosesThisOne() throws Exception {
        File photo = picture("photo.png", 300, 400, 0xFF0000FF);
        System.setProperty("camera.source", photo.getPath());
        System.setProperty("camera.address", "北京市海淀区中关村大街 27 号");
        WaterPhotoCardActivity card = start(WaterPhotoCardActivity.class,
                new Intent(app, WaterPhotoCardActivity.class).putExtra("IMG_PATH", photo.getPath()));
        click(card.findViewById(R.id.iv_repeat));
        shoot(card);
        // The camera result from the retake starts a new card that carries the address property as
        // IMG_ADDRESS.
        Intent next = WaterCardTest.next(WaterPhotoCardActivity.class);
        assertEquals("北京市海淀区中关村大街 27 号", next.getStringExtra("IMG_ADDRESS"));
        // The old card stays open until the new one is actually created; building the new card is
        // what closes the old one.
        assertFalse(card.isFinishing());
        start(WaterPhotoCardActivity.class, next);
        assertTrue(card.isFinishing());
    }

    @Test
    public void atMostFiveStickersAndDeletingFreesASlot() throws Exception {
        File photo = picture("photo.png", 300, 400, 0xFF0000FF);
        WaterPhotoCardActivity card = start(WaterPhotoCardActivity.class,
                new Intent(app, WaterPhotoCardActivity.class).putExtra("IMG_PATH", photo.getPath()));
        // The result carries a plain path extra rather than a Uri, and the same intent is reused
        // for all five stickers.
        Intent chosen = new Intent().putExtra("path", picture("s.png", 40, 40, 0xFFFF0000).getPath());
        for (int i = 1; i <= 5; i++) {
            click(card.findViewById(R.id.iv_water_local));
            shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, 121, chosen);
            // Copied into an effectively final local so the lambda can read it; the loop waits for
            // each sticker before adding the next.
            int n = i;
            waitFor(() -> stickers(card) == n);
        }
        click(card.findViewById(R.id.iv_water_template));
        // With five stickers, the template button starts nothing, and the card shows the text in
        // its own tv_toast view rather than a system toast.
        assertNull(shadowOf(card).getNextStartedActivityForResult());
        TextView toast = card.findViewById(R.id.tv_toast);
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("最多只能选择五个水印", toast.getText().toString());

        // The delete corner removes the selected sticker and frees one of the five slots, so the
        // template list opens again with 1003.
        click(card.findViewById(R.id.ivLeft));
        assertEquals(4, stickers(card));
        click(card.findViewById(R.id.iv_water_template));
        assertEquals(1003, shadowOf(card).getNextStartedActivityForResult().requestCode);
    }

    /** Denied in the system dialog after the tip: the tab says which permissions to open in settings. */
    @Test
    public void denyingTheCameraPermissionsSaysWhereToGrantThem() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        click(main.findViewById(R.id.tvSure_third));
        click(main.getWindow().getDecorView().findViewById(R.id.tvAllow));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        // Every asked permission is marked PERMISSION_DENIED. The message is read through
        // latestToastText, which also finds text set in the toast's own view.
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(1023, asked, denied);
        assertEquals("请到设置-应用-权限管理中开启存储相机位置权限", TestSupport.latestToastText());
    }

    /** Two fingers spread and twisted, then held: the sticker keeps the size and angle they give. */
    @Test
    public void pinchScalesAndTurnsTheStickerOnceWhileHeld() throws Exception {
        WaterPhotoCardActivity card = start(WaterPhotoCardActivity.class,
                new Intent(app, WaterPhotoCardActivity.class).putExtra("IMG_PATH", picture("photo.png", 300, 400, 0xFF0000FF).getPath()));
        click(card.findViewById(R.id.iv_water_local));
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, 121,
                new Intent().putExtra("path", picture("s.png", 40, 40, 0xFFFF0000).getPath()));
        waitFor(() -> stickers(card) == 1);
        View sticker = card.findViewById(R.id.ivUserTest);
        // From 50 px apart along x to 100 px apart at 135 degrees: twice the size, turned by -45.
        WaterCardTest.touch(sticker, MotionEvent.ACTION_DOWN, 10, 110);
        // ACTION_POINTER_DOWN with pointer index 1 in the index bits means the second finger goes
        // down.
        fingers(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 110, 60, 110);
        // The same move is sent three times. If each move applied its change again, the scale
        // would reach 2 x 2 x 2 = 8, so a scale of 2 shows it is measured from the gesture's
        // start.
        for (int i = 0; i < 3; i++) {
            fingers(sticker, MotionEvent.ACTION_MOVE, 10, 110, 80.71f, 39.29f);
        }
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        assertEquals(-45f, sticker.getRotation(), 0.5f);
    }

    /** The save screen tells a failed write and drops its loading dialog. */
    @Test
    public void aSaveThatCannotWriteSaysSo() throws Exception {
        // A plain file named shard occupies the album folder's path, so the folder cannot be made
        // and the write fails.
        new File(Environment.getExternalStorageDirectory(), "shard").createNewFile();   // a file where the folder goes
        // The save screen reads its picture from ByteHolder when it starts, so the bytes are set
        // before it is built.
        ByteHolder.bytes = java.nio.file.Files.readAllBytes(picture("card.png", 60, 80, 0xFF0000FF).toPath());
        SaveActivity save = start(SaveActivity.class, new Intent(app, SaveActivity.class));
        click(save.findViewById(R.id.tv_save));
        // Polls for any toast, since the write completes asynchronously, then checks that it is
        // the failure text.
        waitFor(() -> TestSupport.latestToastText() != null);
        assertEquals("存入相册失败", TestSupport.latestToastText());
        assertNull(save.findViewById(R.id.tv_text));
        // cl_save stays visible, meaning the screen does not move on to its share panel after a
        // failure.
        assertEquals(View.VISIBLE, save.findViewById(R.id.cl_save).getVisibility());
    }

    /** Closed screens and their fragments leave the event bus. */
    @Test
    public void closedScreensLeaveTheEventBus() throws Exception {
        // Built through controllers instead of start() so the same instances can be driven through
        // pause, stop and destroy below.
        ActivityController<WaterPhotoCardActivity> card = Robolectric.buildActivity(WaterPhotoCardActivity.class,
                new Intent(app, WaterPhotoCardActivity.class).putExtra("IMG_PATH", picture("photo.png", 300, 400, 0xFF0000FF).getPath())).setup();
        ActivityController<TemplateEditActivity> edit = Robolectric.buildActivity(TemplateEditActivity.class,
                new Intent(app, TemplateEditActivity.class).putExtra("type", "card1")).setup();
        // The editor's first fragment, which is registered on the bus separately from its
        // activity.
        Object fragment = edit.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(EventBus.getDefault().isRegistered(card.get()));
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        card.pause().stop().destroy();
        edit.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(card.get()));
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    static void fingers(View v, int action, float... xy) {
        // xy holds x, y pairs, one per pointer; integer division drops an odd trailing value.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Pointer ids run from 0 to n-1, with no meta or button state, precision 1, and device,
        // edge flags, source and flags all 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The general and WeChat editors: text edited through NameEditActivity, rendered in the template's colour. */
    @Test
    public void editorsReturnTheirRenderedWatermark() throws Exception {
        // Each case gives the template type, the colour extra passed to the editor, and the RGB
        // that the rendered PNG must contain.
        String[][] cases = {{"general1", "red", "E04B3C"}, {"wechat1", "4", "FF8A00"}};
        for (String[] c : cases) {
            ActivityController<TemplateEditActivity> controller = Robolectric.buildActivity(TemplateEditActivity.class,
                    new Intent(app, TemplateEditActivity.class).putExtra("type", c[0]).putExtra("color", c[1])).setup();
            TemplateEditActivity edit = controller.get();
            TextView title = edit.findViewById(R.id.tv_title);
            title.performClick();
            IntentForResult toName = shadowOf(edit).getNextStartedActivityForResult();
            NameEditActivity name = start(NameEditActivity.class, toName.intent);
            EditText input = name.findViewById(R.id.et_input_name);
            // An empty name is refused and the name screen stays open; only a non-empty name
            // finishes it with 174.
            input.setText("");
            click(name.findViewById(R.id.tv_get_save));
            assertFalse(name.isFinishing());
            input.setText("工地巡检");
            click(name.findViewById(R.id.tv_get_save));
            assertEquals(174, shadowOf(name).getResultCode());
            shadowOf(edit).receiveResult(toName.intent, 174, shadowOf(name).getResultIntent());
            assertEquals("工地巡检", title.getText().toString());

            click(edit.findViewById(R.id.tv_sure));
            waitFor(edit::isFinishing);
            assertEquals(111, shadowOf(edit).getResultCode());
            Bitmap png = BitmapFactory.decodeFile(shadowOf(edit).getResultIntent().getStringExtra("path"));
            // The RGB is made opaque for an exact ARGB match; for example, E04B3C becomes
            // 0xFFE04B3C.
            assertTrue(count(png, 0xFF000000 | Integer.parseInt(c[2], 16)) > 0);
            // Each editor is destroyed before the next case starts, so the next case's editor runs
            // alone.
            controller.pause().stop().destroy();
        }
    }

    /** A VIP template plays the reward ad before the editor opens; the user stays non-VIP. */
    @Test
    public void vipTemplateUnlocksThroughRewardAdAndOtherTemplatesReturnAtOnce() throws Exception {
        TemplateActivity templates = start(TemplateActivity.class, new Intent(app, TemplateActivity.class));
        RecyclerView list = templates.findViewById(R.id.rc_all_photo);
        // Item 1 carries the VIP tag. Tapping it starts nothing at once, and the editor intent
        // appears only after the reward ad's callbacks have run on the looper.
        View vip = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tv_vip).getVisibility());
        vip.performClick();
        assertNull(shadowOf(templates).peekNextStartedActivityForResult());
        waitFor(() -> shadowOf(templates).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(templates).getNextStartedActivityForResult().intent;
        assertEquals(TemplateEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("red", edit.getStringExtra("color"));
        // Watching the ad unlocks this template only: the user is still not VIP, and a new list
        // shows item 1 without its tag while item 3 still has it.
        assertFalse(App.getInstance().isVipUser());
        TemplateActivity again = start(TemplateActivity.class, new Intent(app, TemplateActivity.class));
        RecyclerView list2 = again.findViewById(R.id.rc_all_photo);
        assertEquals(View.GONE, list2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_vip).getVisibility());
        assertEquals(View.VISIBLE, list2.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_vip).getVisibility());

        // "Other" templates need no editor: the picture itself comes back as 111 + path.
        again.findViewById(R.id.cl_template_other).performClick();
        WaterCardTest.idle();
        click(list2.findViewHolderForAdapterPosition(0).itemView);
        waitFor(again::isFinishing);
        assertEquals(111, shadowOf(again).getResultCode());
        assertNotNull(BitmapFactory.decodeFile(shadowOf(again).getResultIntent().getStringExtra("path")));
    }

    /** The save screen's sponsored picture opens UrlActivity after one reward video; later taps open it at once. */
    @Test
    public void sponsoredPictureOpensUrlAfterOneRewardVideo() throws Exception {
        SaveActivity save = start(SaveActivity.class, new Intent(app, SaveActivity.class));
        // Waits out the click guard before the direct performClick, since the click() helper is
        // not used here.
        Thread.sleep(550);
        save.findViewById(R.id.iv_url_photo).performClick();
        // The first tap only starts the reward video. UrlActivity is started after its callbacks
        // run, by which time the link is stored as myUrl.
        assertNull(shadowOf(save).peekNextStartedActivity());
        waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
        Intent url = shadowOf(save).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("https://www.example.com/print", PreferenceUtil.getString("myUrl", ""));
        start(UrlActivity.class, url);
        // After one video, the second tap starts UrlActivity at once, with no idle in between.
        Thread.sleep(550);
        save.findViewById(R.id.iv_url_photo).performClick();
        assertEquals(UrlActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        WaterCardTest.idle(); // lets ButterKnife's shared click debouncer re-arm for later tests
    }
}
