/*
 * Drives the album screen under Robolectric. A watcher registers with AlbumManager, one picture is
 * already selected, and the album opens with a limit of 3. The test clicks three grid items and
 * taps finish. The checks show that two of the three clicks are taken and added after the existing
 * picture, that the watcher is updated once and that the screen closes.
 */
package com.qualerix.albumlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.qualerix.albumlibrary.activity.AlbumActivity;
import com.qualerix.albumlibrary.util.PictureCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Pictures picked in the album reach the screen that waits for them, up to the number it allows. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @After
    public void tearDown() {
        // PictureCache keeps static lists, so pictures is cleared to keep this test's picks out of
        // later tests.
        PictureCache.pictures.clear();
    }

    @Test
    public void pickedPicturesReachTheWaitingScreenUpToItsLimit() {
        final int[] updates = {0};
        AlbumManager.PicUpdateWatcher screen = new AlbumManager.PicUpdateWatcher() {
            public void pictureUpdate() { updates[0]++; }
        };
        AlbumManager.getIns().addPicUpdateWatcher(screen);
        try {
            // the attendance screen allows 3 pictures and already holds 1 taken with the camera
            com.qualerix.albumlibrary.util.PictureItem taken = new com.qualerix.albumlibrary.util.PictureItem();
            taken.setImagePath("/sdcard/albumapp/photo/dsb1.jpg");
            PictureCache.selectedItems.add(taken);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("num", 3);
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
            // Runs the main looper's pending tasks, so anything the activity posted during setup
            // has run before the image list is set.
            shadowOf(Looper.getMainLooper()).idle();
            // Set after setup so that the grid clicks below refer to these three paths.
            AlbumActivity.currentImageList = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"));
            GridView grid = (GridView) album.findViewById(R.id.album_grid);
            for (int i = 0; i < 3; i++) {
                grid.performItemClick(null, i, i);
            }
            album.findViewById(R.id.album_finish).performClick();

            assertEquals(1, updates[0]);
            // 3 is the picture taken earlier plus a and b; the limit of 3 refuses c.
            assertEquals(3, PictureCache.pictures.size());
            assertEquals("/sdcard/DCIM/a.jpg", PictureCache.pictures.get(1).getImagePath());
            assertEquals("/sdcard/DCIM/b.jpg", PictureCache.pictures.get(2).getImagePath());
            assertTrue(album.isFinishing());
        } finally {
            // The watcher is removed even when an assertion fails, because AlbumManager is a
            // shared instance.
            AlbumManager.getIns().removePicUpdateWatcher(screen);
        }
    }
}
