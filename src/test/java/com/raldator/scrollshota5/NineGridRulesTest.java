/*
 * Robolectric tests, with native graphics so that bitmap pixels are real, check the helpers behind
 * the nine-grid cut. ImageStitcher.splitBitmap cuts a picture into equal square pieces in
 * row-major order and can round their corners, and addBorder grows a piece by a coloured frame.
 * ShareUtil shares either a record's crop pieces or its whole picture, depending on the record's
 * create type. FileUtils.delete removes a folder and everything under it. Each test builds its own
 * bitmaps or files and reads back only what it made.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.raldator.scrollshota5.bean.ImagePieceBean;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.ImageStitcher;
import com.raldator.scrollshota5.util.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The rules the nine-grid cut rests on: splitting and bordering, what the crop result shares, and
 * the recursive delete behind removing a work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NineGridRulesTest {

    @Test
    public void splitDropsLeftoverPixelsAndRoundsCorners() {
        // 301 by 200 split into 3 columns and 2 rows gives 100 by 100 pieces, because 301 / 3 =
        // 100 and the leftover pixel column is dropped.
        Bitmap source = Bitmap.createBitmap(301, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF0000FF);
        source.setPixel(100, 100, 0xFF00FF00); // first pixel of the second row's second piece
        // The last argument is false here, so the pieces keep square corners.
        List<ImagePieceBean> pieces = ImageStitcher.getInstance().splitBitmap(source, 3, 2, false);
        assertEquals(6, pieces.size());
        // Pieces come back indexed in row-major order, so index i is row i / 3, column i % 3.
        for (int i = 0; i < 6; i++) {
            assertEquals(i, pieces.get(i).index);
            assertEquals(100, pieces.get(i).bitmap.getWidth());
            assertEquals(100, pieces.get(i).bitmap.getHeight());
        }
        // Piece 4 is row 1, column 1, whose top-left pixel maps back to source (100, 100), the
        // only green pixel.
        assertEquals(0xFF00FF00, pieces.get(4).bitmap.getPixel(0, 0));

        // With rounding on, the piece keeps its size but its corner pixel becomes fully
        // transparent (alpha byte 0), while its centre keeps the source colour.
        Bitmap round = ImageStitcher.getInstance().splitBitmap(source, 3, 2, true).get(0).bitmap;
        assertEquals(0, round.getPixel(0, 0) >>> 24); // corner cut away (radius 301 / 30 = 10)
        assertEquals(0xFF0000FF, round.getPixel(50, 50));
    }

    @Test
    public void borderGrowsThePieceAndPaintsItsEdge() {
        Bitmap piece = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        piece.eraseColor(0xFF0000FF);
        ImageStitcher stitcher = ImageStitcher.getInstance();
        // A border of 0 returns the very same bitmap object, not a copy.
        assertSame(piece, stitcher.addBorder(piece, 300, 0, false, 0xFFFF0000));

        Bitmap square = stitcher.addBorder(piece, 300, 10, false, 0xFFFF0000); // 10 % -> 5 px more
        // The 5 extra pixels give 100 + 5 = 105 on both sides.
        assertEquals(105, square.getWidth());
        assertEquals(105, square.getHeight());
        // The left edge column and the bottom row are both red, so the frame is painted on more
        // than one side, around the blue piece.
        assertEquals(0xFFFF0000, square.getPixel(1, 52));
        assertEquals(0xFFFF0000, square.getPixel(52, 103));
        assertEquals(0xFF0000FF, square.getPixel(52, 52));

        assertEquals(102, stitcher.addBorder(piece, 300, 10, true, 0xFFFF0000).getWidth()); // round: half
        assertEquals(102, stitcher.addBorder(piece, 300, 2, false, 0xFFFF0000).getWidth()); // at least 2 px
    }

    @Test
    public void cropResultSharesThePiecesOfACutAndTheWholePictureOtherwise() throws Exception {
        // Sharing starts activities from a real activity, and its shadow records each started
        // intent for the asserts below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoRealmBean cut = new PhotoRealmBean();
        cut.setUrl("1.jpg");
        cut.setUrls("1_1.png,1_2.png");
        // Create type 2 makes sharing use the comma-separated crop names in urls; type 1, set
        // further down, makes it share the single url.
        cut.setCreateType(2);
        for (String path : new String[]{FileUtils.getAppPath("1.jpg"), FileUtils.getCropPath("1_1.png"),
                FileUtils.getCropPath("1_2.png")}) {
            // Parent folders are created first because File.createNewFile fails when the folder is
            // absent; asserting true also fails the test if a file was already there.
            new File(path).getParentFile().mkdirs();
            assertTrue(new File(path).createNewFile());
        }

        TestSupport.reset();
        ShareUtil.sharePhoto(activity, cut);
        // The started intent is a chooser; the actual send intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One URI for each name in urls, in the same order, with the first one under the Crop
        // folder.
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith("/Crop/1_1.png"));
        // The read grant flag lets the receiving app open the content URIs.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        cut.setCreateType(1);
        ShareUtil.sharePhoto(activity, cut);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri whole = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The whole picture is shared as a content URI from the app's file provider authority, not
        // as a raw file path.
        assertEquals("com.raldator.scrollshota5.fileprovider", whole.getAuthority());
        assertTrue(whole.getPath().endsWith("/1.jpg"));

        // QQ absent: the chooser; installed: straight to it.
        String path = FileUtils.getAppPath("1.jpg");
        // The target app is not registered with the package manager yet, so sharing falls back to
        // the system chooser.
        ShareUtil.shareToQQ(activity, path);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // Once its activity is registered, the share intent names that component directly instead
        // of opening a chooser.
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(activityInfo(qq));
        ShareUtil.shareToQQ(activity, path);
        assertEquals(qq, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /**
     * Builds the minimal ActivityInfo the package manager shadow registers, carrying only the
     * component's package and class name.
     */
    private static ActivityInfo activityInfo(ComponentName name) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = name.getPackageName();
        info.name = name.getClassName();
        return info;
    }

    @Test
    public void deleteRemovesAFolderWithEverythingInIt() throws Exception {
        File root = new File(FileUtils.getAppPath("tree"));
        // Nests two folder levels, with one file deep inside and one at the root, so the delete
        // has to recurse.
        File deep = new File(root, "a/b");
        assertTrue(deep.mkdirs());
        assertTrue(new File(deep, "x.png").createNewFile());
        assertTrue(new File(root, "y.png").createNewFile());
        // java.io.File.delete alone fails on a non-empty directory, so the String overload must
        // empty each subfolder before removing the root.
        assertTrue(FileUtils.delete(root.getPath()));
        assertFalse(root.exists());
        assertTrue(FileUtils.delete(root)); // already gone counts as deleted
    }
}
