/*
 * Robolectric tests drive the home screen's first two tabs into PhotoPickerActivity over photos
 * that TestMedia puts in the media store, then work the picker grid, its numbered selection
 * badges, the preview screen and the upgrade sheet. Each test opens the home screen, switches tab,
 * taps that tab's button, takes the picker intent that was started and builds the picker from it.
 * Tab 1 asks for single pick and a tap goes straight to ImageSplitterActivity; tab 2 asks for
 * multi pick and hands the ordered selection to LineSplicingActivity. Taps go through helpers that
 * wait past a click guard and then drain the main looper, so posted work has run before the
 * asserts.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.widget.picker.SquareRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The photo picker as tabs 1 and 2 open it, over pictures in the device's media store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    /**
     * Both storage permissions; setUp grants them, and the permission test denies them again to
     * force the request path.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets shared test state, grants storage so the picker can query the media store, and
        // runs initAds before any screen is built.
        TestSupport.reset();
        shadowOf(app).grantPermissions(STORAGE);
        App.getInstance().initAds();
    }

    @Test
    public void tabOneOpensSinglePickerAndTapOpensSplitter() throws Exception {
        List<String> photos = TestMedia.install(3);
        Intent request = openPicker(R.id.rl_main_home, R.id.tvSure_first);
        // Mode 2 with a maximum of 1 is single pick.
        assertEquals(2, request.getIntExtra("PARAM_MODE", 0));
        assertEquals(1, request.getIntExtra("PARAM_MAX_COUNT", 0));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        idle();
        // In single pick there is no next button and the cells show no selection badge.
        assertEquals(View.GONE, picker.findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.GONE, cell(picker, 0).badge.getVisibility());

        tap(cell(picker, 1)); // newest first: the grid's second cell is the second newest photo
        Intent split = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageSplitterActivity.class.getName(), split.getComponent().getClassName());
        // Cell 1 shows photos.get(2 - 1), so the splitter gets that path under FILE_PATH.
        assertEquals(photos.get(1), split.getStringExtra("FILE_PATH"));
    }

    @Test
    public void tabTwoNumbersPicksPreviewsAndHandsThemToLineSplicing() throws Exception {
        List<String> photos = TestMedia.install(3); // grid cell c shows photos.get(2 - c)
        Intent request = openPicker(R.id.rl_main_second, R.id.tvSure_second);
        // Mode 1 is multi pick, with a minimum of one photo before next may proceed.
        assertEquals(1, request.getIntExtra("PARAM_MODE", 0));
        assertEquals(1, request.getIntExtra("PARAM_MIN_COUNT", 0));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        idle();

        // With nothing selected, next only shows the least_num toast filled with the minimum, 1,
        // and starts nothing.
        tap(picker.findViewById(R.id.tv_next));
        assertEquals(app.getString(R.string.least_num, 1), TestSupport.latestToastText());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Badge clicks select in the order cell 2, cell 0, cell 1, so each badge shows its
        // selection number: cell 0 is "2", cell 1 is "3", cell 2 is "1".
        cell(picker, 2).badge.performClick();
        cell(picker, 0).badge.performClick();
        cell(picker, 1).badge.performClick();
        assertBadges(picker, "2", "3", "1");
        cell(picker, 2).badge.performClick(); // deselecting the first pick renumbers the others
        // Cell 2 held pick 1, so cell 0 moves from 2 to 1 and cell 1 from 3 to 2.
        assertBadges(picker, "1", "2", "");
        // Selecting cell 2 again appends it as the third pick.
        cell(picker, 2).badge.performClick();
        assertBadges(picker, "1", "2", "3");

        // The preview opens on the tapped photo, drops it from the selection and hands the rest back.
        tap(cell(picker, 1));
        // A tap on the cell body, not its badge, opens the preview for a result; the intent is
        // parcelled so the preview gets a copy, as it would on a device.
        Intent previewRequest = parcelled(shadowOf(picker).getNextStartedActivityForResult().intent);
        assertEquals(PickerPreviewActivity.class.getName(), previewRequest.getComponent().getClassName());
        PickerPreviewActivity preview = Robolectric.buildActivity(PickerPreviewActivity.class, previewRequest).setup().get();
        // Cell 1 is the second of three photos, and its badge shows its current selection number,
        // 2.
        assertEquals("2/3", text(preview, R.id.tv_title));
        assertEquals("2", text(preview, R.id.badge));
        // Clicking the badge in the preview deselects that photo, leaving the badge empty.
        preview.findViewById(R.id.badge).performClick();
        assertEquals("", text(preview, R.id.badge));
        ((ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", text(preview, R.id.tv_title));
        assertEquals("2", text(preview, R.id.badge));
        preview.findViewById(R.id.back_icon).performClick();
        ShadowActivity shadowPreview = shadowOf(preview);
        // Back finishes with RESULT_CANCELED, yet the result intent still carries the edited
        // selection that the picker reads back.
        assertEquals(Activity.RESULT_CANCELED, shadowPreview.getResultCode());
        shadowOf(picker).receiveResult(previewRequest, shadowPreview.getResultCode(),
                parcelled(shadowPreview.getResultIntent()));
        idle();
        // Cell 0 stays pick 1, cell 1 is dropped and cell 2 becomes pick 2.
        assertBadges(picker, "1", "", "2");

        tap(picker.findViewById(R.id.tv_next));
        Intent splice = shadowOf(picker).getNextStartedActivity();
        assertEquals(LineSplicingActivity.class.getName(), splice.getComponent().getClassName());
        // The hand-off follows selection order: cell 0 shows photos.get(2) and cell 2 shows
        // photos.get(0).
        assertEquals(Arrays.asList(photos.get(2), photos.get(0)), splice.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
    }

    @Test
    public void upgradeBarOpensPaySheetAndUserStaysNonVip() throws Exception {
        TestMedia.install(1);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                openPicker(R.id.rl_main_second, R.id.tvSure_second)).setup().get();
        idle();
        // The upgrade bar at the bottom of the picker is visible for this non-VIP user.
        View bar = picker.findViewById(R.id.picker_bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Tapping the bar opens the pay sheet, and its terms link starts an ACTION_VIEW intent.
        tap(bar);
        picker.findViewById(R.id.tvTermUse).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(picker).getNextStartedActivity().getAction());
        picker.findViewById(R.id.tvOpenProNow).performClick();
        idle();
        // After the open-pro button the sheet is gone, yet the user is still not VIP and the bar
        // stays.
        assertNull(picker.findViewById(R.id.tvOpenProNow));
        assertFalse(App.getInstance().isVipUser());
        assertEquals(View.VISIBLE, bar.getVisibility());

        tap(bar); // a closed sheet opens again, and its back closes it
        picker.findViewById(R.id.ivPageBack).performClick();
        assertNull(picker.findViewById(R.id.tvOpenProNow));
    }

    /** Without storage access tab 2 asks first; then a non-VIP user may pick at most 9 photos. */
    @Test
    @Config(qualifiers = "w320dp-h1000dp")
    public void tabTwoAsksForStorageThenCapsNonVipAtNine() throws Exception {
        // Permissions are denied first, so tab 2 has to ask before it opens the picker.
        shadowOf(app).denyPermissions(STORAGE);
        // Ten photos, one more than the non-VIP cap. The tall screen from the qualifiers is meant
        // to keep all ten cells laid out, since cell() can only find views the layout manager has
        // placed.
        TestMedia.install(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_second).performClick();
        idle();
        tap(main.findViewById(R.id.tvSure_second));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(STORAGE);
        // Both permissions are now granted, and 0 is PackageManager.PERMISSION_GRANTED for each
        // one in the result.
        main.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{0, 0});
        Intent request = startedPicker(main);
        assertEquals(9, request.getIntExtra("PARAM_MAX_COUNT", 0));

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        idle();
        // Tries to select all ten; the tenth is refused with a toast, so cell 8 holds pick 9 and
        // cell 9 stays empty.
        for (int c = 0; c < 10; c++) {
            cell(picker, c).badge.performClick();
        }
        assertEquals("最多选择9张", TestSupport.latestToastText());
        assertEquals("9", cell(picker, 8).badge.getText().toString());
        assertEquals("", cell(picker, 9).badge.getText().toString());
    }

    /** Starts the home screen, switches to the tab and taps its button; returns the picker request. */
    private Intent openPicker(int tab, int button) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab switch posts work, so the looper is drained before the button is tapped.
        main.findViewById(tab).performClick();
        idle();
        tap(main.findViewById(button));
        return startedPicker(main);
    }

    /**
     * Skips any other activities the home screen started until it reaches the picker;
     * assertNotNull makes the loop fail instead of running forever when none was started.
     */
    private static Intent startedPicker(Activity main) {
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(intent);
        } while (!PhotoPickerActivity.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Clicks a view whose handler drops taps within 500 ms of the previous one (real clock). */
    private static void tap(View view) throws InterruptedException {
        // 550 ms clears the 500 ms guard with some margin, even for the first tap of a test.
        Thread.sleep(550);
        view.performClick();
        idle();
    }

    /**
     * The intent as the other screen gets it: Android passes extras through a Parcel, so the
     * picker's live selection list never reaches the preview itself (Robolectric passes it as is).
     */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel has to be rewound to 0 before createFromParcel reads back what was just
        // written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Returns the parcel to the platform's pool once the copy is made.
        parcel.recycle();
        return copy;
    }

    private static void idle() {
        // Robolectric's paused main looper leaves posted tasks queued until idle runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SquareRelativeLayout cell(Activity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Returns null for positions that are not laid out. Picker cells are SquareRelativeLayout
        // views exposing a badge field.
        return (SquareRelativeLayout) grid.getLayoutManager().findViewByPosition(position);
    }

    private static void assertBadges(Activity picker, String... expected) {
        for (int c = 0; c < expected.length; c++) {
            // The message names the cell index, so a failure shows which badge differs.
            assertEquals("cell " + c, expected[c], cell(picker, c).badge.getText().toString());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
