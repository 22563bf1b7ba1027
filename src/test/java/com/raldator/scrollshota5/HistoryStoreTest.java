/*
 * Tests PhotoRepository against its Realm store under Robolectric. The first test stores a spliced
 * work and a nine-grid cut whose piece sits under the crop path. It deletes an unknown id and then
 * the cut, and checks which records and files remain. The second test writes a record at schema
 * version 1 and reopens the store at version 2 with a migration that logs the old version. It
 * checks that the record survives, that the migration runs once and that the file records version
 * 2.
 */
package com.raldator.scrollshota5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.LongScreenRealmMigration;
import com.raldator.scrollshota5.util.PhotoRepository;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rules of the history store behind tab 4. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {

    @Test
    public void deleteSkipsGoneIdsAndTakesTheCutsPieces() throws Exception {
        PhotoRepository store = PhotoRepository.getInstance();
        File whole = touch(FileUtils.getAppPath("100.jpg"));
        File piece = touch(FileUtils.getCropPath("100_1.png"));
        File other = touch(FileUtils.getCropPath("200_1.png"));
        File splice = touch(FileUtils.getAppPath("a_0.jpeg"));
        // createType 1 stores a single file. Type 2 also stores a piece name, here sharing the
        // stem 100 with the whole picture.
        store.insert("a_0.jpeg", 1);
        store.insertWithUrls("100.jpg", "100_1.png", 2);

        // An id with no record changes nothing, so both records stay.
        store.deleteById("gone");
        assertEquals(2, store.findAllNewestFirst().size());

        for (PhotoRealmBean bean : store.findAllNewestFirst()) {
            // The test does not know the ids, so it finds the cut by its type and deletes only
            // that record.
            if (bean.getCreateType() == 2) store.deleteByIds(Collections.singletonList(bean.getId()));
        }
        assertEquals("a_0.jpeg", store.findAllNewestFirst().get(0).getUrl());
        assertEquals(1, store.findAllNewestFirst().size());
        assertFalse(whole.exists());
        assertFalse(piece.exists());
        // 200_1.png has a different stem and stays, while 100_1.png goes. Deletion takes only the
        // cut's own pieces, not the whole crop folder.
        assertTrue(other.exists());
        assertTrue(splice.exists());
    }

    @Test
    public void storeWrittenAtVersionOneIsMigratedWhenOpenedAtTwo() throws Exception {
        // Version 1 is the first schema, so no migration is given.
        open(1, null);
        PhotoRepository.getInstance().insert("old.jpeg", 1);
        List<Long> migrated = new ArrayList<>();
        open(2, (realm, oldVersion, newVersion) -> {
            migrated.add(oldVersion);
            new LongScreenRealmMigration().migrate(realm, oldVersion, newVersion);
        });
        assertEquals("old.jpeg", PhotoRepository.getInstance().findAllNewestFirst().get(0).getUrl());
        // Exactly one migration call was made, and it started from version 1.
        assertEquals(Collections.singletonList(1L), migrated);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "longScreen.realm");
        // Reads the store file as UTF-8 text, which must hold the version-2 marker after the
        // reopen.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("\"version\":2"));

        // Reopening at the same version must not run the migration, so migrated still has one
        // entry.
        open(2, (realm, oldVersion, newVersion) -> migrated.add(oldVersion));
        assertEquals(1, PhotoRepository.getInstance().findAllNewestFirst().size());
        assertEquals(1, migrated.size());
    }

    private static void open(int version, io.realm.RealmMigration migration) {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("longScreen.realm")
                .schemaVersion(version).migration(migration).build());
    }

    private static File touch(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so each path must be new within
        // the test.
        assertTrue(file.createNewFile());
        return file;
    }
}
