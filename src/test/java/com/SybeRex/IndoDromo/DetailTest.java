/*
 * Runs once per gallery class in Screens.GALLERIES. The first test taps the third thumbnail of a
 * launched gallery and checks the intent it starts. It then builds the detail screen from that
 * intent and compares its pixels and title with the gallery's. The second test starts a detail
 * screen on its own and checks that Up leads to the gallery with CLEAR_TOP.
 */
package com.SybeRex.IndoDromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a thumbnail opens the gallery's detail screen, and Up leads back. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

    /**
     * "{0}" labels each run with its gallery class.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Screens.GALLERIES;
    }

    private final Class<?> gallery;

    public DetailTest(Class<?> gallery) {
        this.gallery = gallery;
    }

    private AndromoActivity detail(Intent intent) throws ClassNotFoundException {
        // The detail class is the gallery class name plus "_Content", for example Gallery194547
        // gives Gallery194547_Content.
        Class<? extends AndromoActivity> screen = Class.forName(gallery.getName() + "_Content").asSubclass(AndromoActivity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void tapOpensTheFullSizePhotoUnderTheGalleryTitle() throws Exception {
        AndromoActivity index = Screens.launch(gallery.getName());
        // Waiting for the thumbnails makes sure view holder 2 is laid out before it is clicked.
        Screens.loadedThumbnails(index);
        RecyclerView recycler = index.findViewById(R.id.recycler);

        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(gallery.getName() + "_Content", intent.getComponent().getClassName());
        // The tapped adapter position travels as index_position, with -1 standing for an absent
        // extra.
        assertEquals(2, intent.getIntExtra("index_position", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        AndromoActivity detail = detail(intent);
        ImageView photo = detail.findViewById(R.id.photo);
        // ImageLoadTask decodes off the main thread, so the drawable may appear only after a few
        // looper idles.
        Screens.awaitImages(Collections.singletonList(photo));
        byte[] expected = Screens.photoBytes(index, 2);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Compares decoded pixels with sameAs, since the view holds a bitmap, not the file's
        // bytes.
        assertTrue(BitmapFactory.decodeByteArray(expected, 0, expected.length).sameAs(shown));
        assertEquals(index.getSupportActionBar().getTitle(), detail.getSupportActionBar().getTitle());
    }

    @Test
    public void upReturnsToTheGallery() throws Exception {
        // Started directly with no gallery below it, so Up must work from the class names alone.
        AndromoActivity detail = detail(new Intent().putExtra("index_position", 0));
        // The base onCreate sets DISPLAY_HOME_AS_UP from isParentReachable.
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Goes to onOptionsItemSelected, which looks up the parent class through
        // ParentChecker.findParent.
        shadowOf(detail).clickMenuItem(android.R.id.home);

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(gallery.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
