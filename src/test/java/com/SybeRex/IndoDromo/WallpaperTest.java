/*
 * Runs once per gallery class and drives the wallpaper item (menu group 1) of the long-press menu.
 * With storage permission held, the photo must be copied into a folder under the public Pictures
 * directory, announced to the media scanner, inserted into MediaStore and offered through an
 * ACTION_ATTACH_DATA chooser. The tests also cover the permission request, its rationale dialog
 * and its results. When nothing can take the chooser, the wallpaper must be set directly.
 * NoExtension subclasses feed a photo name without an extension to check the failure toast.
 */
package com.SybeRex.IndoDromo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Set as wallpaper" from the long-press menu, on each screen's own copy of the job. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * The permission that the wallpaper flow checks and requests.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Screens.GALLERIES;
    }

    private final Class<?> gallery;
    private Application app;
    private File folder;

    public WallpaperTest(Class<?> gallery) {
        this.gallery = gallery;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The folder the copied photo must land in, under the public Pictures directory.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Roof Sketch Design");
    }

    /**
     * Launched from its launcher entry with thumbnails loaded, so view holders exist to
     * long-press.
     */
    private AndromoActivity screen() throws Exception {
        AndromoActivity activity = Screens.launch(gallery.getName());
        Screens.loadedThumbnails(activity);
        return activity;
    }

    /** Checks that photo k went to the file and on to the "set as" chooser. */
    private void assertSetAs(AndromoActivity activity, int k, String fileName) throws Exception {
        // The caller names the expected file: "wallpaper.jpg", or "wallpaper1.jpg" when that name
        // is taken.
        File file = new File(folder, fileName);
        assertArrayEquals(Screens.photoBytes(activity, k), Files.readAllBytes(file.toPath()));

        // get(0) expects the scan request to be the application's first broadcast in the test.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getAbsolutePath(), scan.getData().getPath());

        // The first insert must register the file's absolute path in the DATA column of external
        // images.
        InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(file.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent setAs = Screens.chosenIntent(activity, R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), setAs.getData().toString().replaceAll("/\\d+$", ""));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Both read and write grants must be set; the mask ignores any other flags.
        assertEquals(grants, setAs.getFlags() & grants);
    }

    @Test
    public void setsPhotoAsThroughTheChooserWhenPermissionIsHeld() throws Exception {
        // Granted before the pick, so saving starts at once without a request.
        shadowOf(app).grantPermissions(STORAGE);
        AndromoActivity activity = screen();

        // Position 1, group 1: the wallpaper item for the second photo.
        Screens.pick(activity, 1, 1);

        assertSetAs(activity, 1, "wallpaper.jpg");
    }

    @Test
    public void numbersTheFileWhenWallpaperJpgIsTaken() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        folder.mkdirs();
        // A one-byte file occupies wallpaper.jpg before the screen starts.
        Files.write(new File(folder, "wallpaper.jpg").toPath(), new byte[] {1});
        AndromoActivity activity = screen();

        Screens.pick(activity, 2, 1);

        assertSetAs(activity, 2, "wallpaper1.jpg");
        // The existing file keeps its single byte, so the copy went to the numbered name.
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    }

    @Test
    public void deniedOrEmptyPermissionResultAppliesNothing() throws Exception {
        // No permission is held, so the pick must request it instead of saving.
        AndromoActivity activity = screen();

        Screens.pick(activity, 1, 1);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is what the results below are sent back with.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        // Cleared so that the null check at the end sees only what the results start.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result and one with empty arrays must both leave everything untouched.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);

        // Passes when the folder was never made or holds no files.
        assertFalse(folder.exists() && folder.list().length > 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionResultAppliesThePressedPhoto() throws Exception {
        AndromoActivity activity = screen();
        // Picked while permission is missing: position 2 must be remembered until the result
        // arrives.
        Screens.pick(activity, 2, 1);
        shadowOf(activity).clearNextStartedActivities();

        // Granted on the application as well as reported in the result, so either kind of check
        // passes.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});

        // The folder starts empty here, so photo 2 is saved as "wallpaper.jpg".
        assertSetAs(activity, 2, "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogAsksForPermissionOnItsPositiveButton() throws Exception {
        // With a rationale wanted, the pick must first show a dialog instead of requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        AndromoActivity activity = screen();

        Screens.pick(activity, 0, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing is requested until the dialog's positive button is pressed.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
    }

    @Test
    public void setsTheAssetDirectlyWhenNothingTakesTheChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the chooser cannot start and the direct path runs.
        shadowOf(app).checkActivities(true);
        AndromoActivity activity = screen();

        Screens.pick(activity, 2, 1);

        // The bitmap the shadow WallpaperManager received for the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        byte[] photo = Screens.photoBytes(activity, 2);
        Bitmap expected = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertTrue(expected.sameAs(wallpaper));
        // No toast yet: success is reported only once the wallpaper-changed broadcast arrives.
        assertEquals(0, ShadowToast.shownToastCount());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The first WALLPAPER_CHANGED broadcast shows the success toast exactly once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast adds no toast; the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void photoFileWithoutExtensionShowsTheFailureInsteadOfCrashing() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Resolves to a nested class such as WallpaperTest$NoExtensionGallery194547.
        Class<? extends AndromoActivity> screen = Class.forName(getClass().getName() + "$NoExtension" + gallery.getSimpleName())
                .asSubclass(AndromoActivity.class);
        // Built with no intent, not through Screens.launch.
        AndromoActivity activity = Robolectric.buildActivity(screen).setup().get();
        Screens.loadedThumbnails(activity);

        // Position 1 is the entry that withoutExtension renamed to "photo2".
        Screens.pick(activity, 1, 1);

        // The failure toast must be shown, with no file saved and no chooser started.
        assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists() && folder.list().length > 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The gallery's resources, with photo 2's file name given without its extension. */
    static Resources withoutExtension(Resources resources) {
        // A Resources object on the same assets, display metrics and configuration, so only
        // getStringArray differs.
        return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] files = super.getStringArray(id);
                // Only arrays whose entry name ends in _photo_files are changed; index 1, the
                // second photo, loses its ".jpg"-style extension.
                if (getResourceEntryName(id).endsWith("_photo_files"))
                    files[1] = "photo2";
                return files;
            }
        };
    }

    /**
     * Gallery194547 with getResources wrapped by withoutExtension; the wrapper is built on first
     * call and reused after that.
     */
    public static class NoExtensionGallery194547 extends Gallery194547 {
        private Resources resources;
        @Override public Resources getResources() { return resources != null ? resources : (resources = withoutExtension(super.getResources())); }
    }

    /**
     * As NoExtensionGallery194547, for Gallery194548.
     */
    public static class NoExtensionGallery194548 extends Gallery194548 {
        private Resources resources;
        @Override public Resources getResources() { return resources != null ? resources : (resources = withoutExtension(super.getResources())); }
    }

    /**
     * As NoExtensionGallery194547, for Gallery194549.
     */
    public static class NoExtensionGallery194549 extends Gallery194549 {
        private Resources resources;
        @Override public Resources getResources() { return resources != null ? resources : (resources = withoutExtension(super.getResources())); }
    }

    /**
     * As NoExtensionGallery194547, for Gallery194550.
     */
    public static class NoExtensionGallery194550 extends Gallery194550 {
        private Resources resources;
        @Override public Resources getResources() { return resources != null ? resources : (resources = withoutExtension(super.getResources())); }
    }
}
