/*
 * Runs once per gallery class, starting each screen through its launcher entry in the manifest.
 * One test checks the action bar title and that the thumbnail count matches the gallery's index
 * file array. The other long-presses the third thumbnail and checks the two context menu items:
 * their groups, titles and the position carried as item id.
 */
package com.SybeRex.IndoDromo;

import static org.junit.Assert.assertEquals;

import android.view.ContextMenu;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryScreensTest {

    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Screens.GALLERIES;
    }

    private final Class<?> gallery;

    public GalleryScreensTest(Class<?> gallery) {
        this.gallery = gallery;
    }

    @Test
    public void launcherEntryShowsTitleAndLoadedThumbnails() throws Exception {
        // Fails with an AssertionError when the manifest has no launcher entry for this class.
        AndromoActivity activity = Screens.launch(gallery.getName());
        String name = gallery.getSimpleName();
        // Resources are looked up by naming convention. A missing one gives id 0, and getString
        // then throws.
        int titleId = activity.getResources().getIdentifier(name + "_activity_title", "string", activity.getPackageName());
        int filesId = activity.getResources().getIdentifier(name + "_photo_index_files", "array", activity.getPackageName());

        assertEquals(activity.getString(titleId), activity.getSupportActionBar().getTitle());
        List<ImageView> thumbnails = Screens.loadedThumbnails(activity);
        // One laid-out thumbnail per entry, since loadedThumbnails counts the recycler's attached
        // children.
        assertEquals(activity.getResources().getStringArray(filesId).length, thumbnails.size());
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPosition() throws Exception {
        AndromoActivity activity = Screens.launch(gallery.getName());
        Screens.loadedThumbnails(activity);

        // Position 2 is the third thumbnail.
        ContextMenu menu = Screens.longPress(activity, 2);

        assertEquals(2, menu.size());
        // Group 1 is the wallpaper item and group 3 the share item; WallpaperTest and ShareTest
        // pick by these groups.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
        // Both items carry the pressed position, 2, as their item id.
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());
    }
}
