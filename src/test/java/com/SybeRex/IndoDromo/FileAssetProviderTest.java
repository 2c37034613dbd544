/*
 * Opens a FileAssetProvider URI whose asset does not exist and expects the FileNotFoundException
 * that openAssetFile raises for it.
 */
package com.SybeRex.IndoDromo;

import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test(expected = FileNotFoundException.class)
    public void uriNamingNoAssetIsNotFound() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(
                "content://com.SybeRex.IndoDromo.provider.FileAssetProvider/Gallery194547/gallery_930161_811309_194547/missing.jpg"));
    }
}
