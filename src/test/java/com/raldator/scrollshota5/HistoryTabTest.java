/*
 * Runs the history tab end to end under Robolectric with native graphics. Two works are saved the
 * way tabs 1 and 2 save them, and MainActivity opens tab 4. The test checks the title count, the
 * grid and the viewer's launch intent and position text. It then checks manage-mode select, share
 * and delete, a fresh MainActivity that reopens the store, and a delete from the viewer that
 * leaves the empty state. The helpers open the tab, click past the rapid-click guard, click inside
 * the dialog laid last over the content view, and write picture files.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.fragment.FourFragment;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.LongScreenRealmMigration;
import com.raldator.scrollshota5.util.PhotoRepository;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The history tab lists, opens, manages, shares and deletes the saved works. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTabTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void savedWorksAreListedOpenedSharedDeletedAndKeptOverRestart() throws Exception {
        // Ads are set up before any screen is built. The empty-state banner checked at the end
        // depends on them.
        App.getInstance().initAds();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // Tab 2 (line splicing), then tab 1 (nine-grid cut), as their save code does.
        File splice = FileUtils.saveJpegToFolder(bitmap);
        PhotoRepository.getInstance().insert(splice.getName(), 1);
        // The 5 ms gap makes the cut's millisecond stem and its record later than the splice's, so
        // newest-first order lists the cut first.
        Thread.sleep(5);
        String stem = String.valueOf(System.currentTimeMillis());
        write(bitmap, FileUtils.getAppPath(stem + ".jpg"));
        File piece = write(bitmap, FileUtils.getCropPath(stem + "_1.png"));
        // The cut is stored as type 2, with its whole picture and its piece under the same time
        // stem.
        PhotoRepository.getInstance().insertWithUrls(stem + ".jpg", stem + "_1.png", 2);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = openTab(controller.get());
        assertEquals("已制作2张", text(tab, R.id.tv_title));
        RecyclerView grid = tab.findViewById(R.id.recyclerView);
        // Both cells are laid out, so a child index equals a list position: 0 is the cut and 1 is
        // the splice.
        assertEquals(2, grid.getChildCount());

        // A tap opens the viewer on that work, with the list newest first.
        grid.getChildAt(1).performClick();
        Intent look = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertTrue(look.getBooleanExtra("MODIFY", false));
        // The viewer gets the tapped position and MODIFY true. DATA carries the whole list as Gson
        // JSON, so it can be read back as PhotoRealmBean objects.
        assertEquals(1, look.getIntExtra("current_position", -1));
        List<PhotoRealmBean> data = new Gson().fromJson(look.getStringExtra("DATA"),
                new TypeToken<List<PhotoRealmBean>>() { }.getType());
        assertEquals(stem + ".jpg", data.get(0).getUrl());
        assertEquals(splice.getName(), data.get(1).getUrl());
        Activity viewer = Robolectric.buildActivity(PictureLookActivity.class, look).setup().get();
        // The title is the position plus one over the list size: position 1 of 2 reads 2/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());

        // Manage mode: select the cut, share it, delete it.
        click(tab.findViewById(R.id.tv_save));
        grid.getChildAt(0).performClick();
        // In manage mode a tap checks the cell instead of opening the viewer, and the title
        // changes to selected over total.
        assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        assertEquals("已制作1/2张", text(tab, R.id.tv_title));
        click(tab.findViewById(R.id.tv_share));
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its stream is a FileProvider Uri for the cut's whole
        // picture, not for its piece.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.raldator.scrollshota5.fileprovider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith(stem + ".jpg"));
        // Back from the chooser the list is reloaded, and manage mode ends with its selection.
        controller.pause().resume();
        // The manage label is back and the bottom bar is hidden, so selecting again needs another
        // tap on tv_save.
        assertEquals(controller.get().getString(R.string.manager), text(tab, R.id.tv_save));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_bottom).getVisibility());
        click(tab.findViewById(R.id.tv_save));
        grid.getChildAt(0).performClick();
        click(tab.findViewById(R.id.tv_del));
        // The confirm button lives in the dialog that the delete tap opened.
        clickInLayer(controller.get(), R.id.tv_ok);
        assertEquals(1, PhotoRepository.getInstance().findAllNewestFirst().size());
        // Deleting the cut removes its record, its whole picture and its piece file.
        assertFalse(new File(FileUtils.getAppPath(stem + ".jpg")).exists());
        assertFalse(piece.exists());
        assertEquals("已制作1张", text(tab, R.id.tv_title));
        assertEquals(1, grid.getChildCount());
        controller.pause().stop().destroy();

        // A new process reopens the store from its file.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("longScreen.realm")
                .schemaVersion(2).migration(new LongScreenRealmMigration()).build());
        // The same file, reopened at schema version 2 with LongScreenRealmMigration, still holds
        // the splice only.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab = openTab(controller.get());
        grid = tab.findViewById(R.id.recyclerView);
        assertEquals("已制作1张", text(tab, R.id.tv_title));
        assertEquals(1, grid.getChildCount());

        // Deleting the last one in the viewer leaves the empty state with its banner.
        click(grid.getChildAt(0));
        look = shadowOf(controller.get()).getNextStartedActivity();
        viewer = Robolectric.buildActivity(PictureLookActivity.class, look).setup().get();
        click(viewer.findViewById(R.id.tv_del));
        clickInLayer(viewer, R.id.tv_ok);
        // Deleting the only work finishes the viewer and removes its file.
        assertTrue(viewer.isFinishing());
        assertFalse(splice.exists());
        // Robolectric does not route a finished activity's result back to its caller, so the test
        // delivers it to MainActivity.
        shadowOf(controller.get()).receiveResult(look, shadowOf(viewer).getResultCode(), null);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.findViewById(R.id.ll_null).isShown());
        assertEquals(View.GONE, grid.getVisibility());
        // After the reloads the grid still has exactly one decoration, so its spacing is not added
        // twice.
        assertEquals(1, grid.getItemDecorationCount());
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner_null)).getChildAt(0);
        // The empty-state banner has two pages and has already created at least one page view.
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(banner.getChildCount() > 0);
    }

    private static View openTab(MainActivity main) {
        main.findViewById(R.id.rl_main_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's view is reached through its FourFragment in the support fragment manager.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FourFragment) return fragment.getView();
        }
        throw new AssertionError("no history tab");
    }

    /** Clicks past the 500 ms rapid-click guard. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the dialog laid last over the activity's content. */
    private static void clickInLayer(Activity activity, int id) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The dialog is taken to be the last child of android.R.id.content, so it must be the most
        // recently added layer.
        content.getChildAt(content.getChildCount() - 1).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static File write(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes PNG data whatever the extension, including for the whole picture named .jpg.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
