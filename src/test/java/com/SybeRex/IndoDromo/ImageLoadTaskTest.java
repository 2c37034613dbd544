/*
 * Runs two ImageLoadTasks for the same asset path. One view's tag still names that path; the other
 * view has been retagged to a different thumbnail. Only the first view gets the image and has its
 * tag cleared.
 */
package com.SybeRex.IndoDromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {

    private static final String PATH = "Gallery194548/gallery_930161_811309_194548/photo1_thumb.jpg";

    @Test
    public void setsTheImageOnlyOnAViewStillWaitingForThatPath() throws Exception {
        ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        waiting.setTag(PATH);
        ImageView rebound = new ImageView(RuntimeEnvironment.getApplication());
        rebound.setTag("Gallery194548/gallery_930161_811309_194548/photo2_thumb.jpg");

        // get() waits only for doInBackground; onPostExecute is posted to the main looper, hence
        // the idle below.
        new ImageLoadTask(waiting, PATH).execute().get();
        new ImageLoadTask(rebound, PATH).execute().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(waiting.getDrawable());
        assertNull(waiting.getTag());
        assertNull(rebound.getDrawable());
        // The rebound view keeps its own path as tag, so its own task can still set it later.
        assertEquals("Gallery194548/gallery_930161_811309_194548/photo2_thumb.jpg", rebound.getTag());
    }
}
