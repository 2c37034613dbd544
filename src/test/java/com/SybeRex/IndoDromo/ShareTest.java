/*
 * Runs once per gallery class. The test long-presses the second thumbnail, picks the share item
 * and unpacks the chooser's ACTION_SEND intent. It then reads the EXTRA_STREAM URI back through
 * the ContentResolver, as a receiving app would, checking the type and the bytes against the
 * asset.
 */
package com.SybeRex.IndoDromo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.google.common.io.ByteStreams;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** "Share" from the long-press menu, read back as the receiving app reads it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {

    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Screens.GALLERIES;
    }

    private final Class<?> gallery;

    public ShareTest(Class<?> gallery) {
        this.gallery = gallery;
    }

    @Test
    public void sharedStreamGivesThePhotoBytes() throws Exception {
        AndromoActivity activity = Screens.launch(gallery.getName());
        Screens.loadedThumbnails(activity);

        // Position 1, group 3: the share item of the long-press menu.
        Screens.pick(activity, 1, 3);

        // Also asserts that a chooser titled with share_using was started.
        Intent send = Screens.chosenIntent(activity, R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentResolver receiver = activity.getContentResolver();
        // The resolver's type comes from FileAssetProvider.getType, which reads the URI's
        // extension.
        assertEquals("image/jpeg", receiver.getType(stream));
        try (InputStream in = receiver.openInputStream(stream)) {
            // The streamed bytes must equal the asset read directly, byte for byte.
            assertArrayEquals(Screens.photoBytes(activity, 1), ByteStreams.toByteArray(in));
        }
    }
}
