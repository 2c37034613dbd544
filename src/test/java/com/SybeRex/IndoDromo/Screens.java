package com.SybeRex.IndoDromo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the gallery screens as a user would: from the launcher, by long press and by tap. */
final class Screens {

    static final List<Object[]> GALLERIES = Arrays.asList(new Object[][] {
            {Gallery194547.class}, {Gallery194548.class}, {Gallery194549.class}, {Gallery194550.class}});

    /** The launcher entries of the app, found through the PackageManager from the manifest. */
    static List<ResolveInfo> launcherEntries() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return app.getPackageManager().queryIntentActivities(main, 0);
    }

    /** Starts the screen as the launcher does, through its launcher entry. */
    static AndromoActivity launch(String className) throws ClassNotFoundException {
        for (ResolveInfo entry : launcherEntries()) {
            if (entry.activityInfo.name.equals(className)) {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(entry.activityInfo.packageName, className);
                Class<? extends AndromoActivity> screen = Class.forName(className).asSubclass(AndromoActivity.class);
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        }
        throw new AssertionError("no launcher entry for " + className);
    }

    /** Waits until every thumbnail of the screen shows its image, and returns them. */
    static List<ImageView> loadedThumbnails(Activity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        List<ImageView> thumbnails = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
            thumbnails.add(recycler.getChildAt(i).findViewById(R.id.thumbnail));
        awaitImages(thumbnails);
        return thumbnails;
    }

    /** Waits until each of the views shows an image. */
    static void awaitImages(List<ImageView> views) throws InterruptedException {
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (views.stream().allMatch(view -> view.getDrawable() != null))
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("images did not load");
    }

    /** The asset path of the full-size photo at this position of the screen's gallery. */
    static String photoPath(Activity activity, int position) {
        String gallery = activity.getClass().getSimpleName();
        int files = activity.getResources().getIdentifier(gallery + "_photo_files", "array", activity.getPackageName());
        return gallery + "/gallery_930161_811309_" + gallery.substring(7) + "/"
                + activity.getResources().getStringArray(files)[position];
    }

    /** The bytes of the full-size photo at this position of the screen's gallery. */
    static byte[] photoBytes(Activity activity, int position) throws IOException {
        try (InputStream in = activity.getAssets().open(photoPath(activity, position))) {
            return ByteStreams.toByteArray(in);
        }
    }

    /** The intent inside the chooser that the screen started last, whose title is checked. */
    static Intent chosenIntent(Activity activity, int titleId) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(titleId), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The context menu that a long press on the thumbnail at this position opens. */
    static ContextMenu longPress(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        ContextMenu menu = new ContextMenuBuilder(activity);
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    /** Long-presses the thumbnail at this position and picks the menu item of the group. */
    static void pick(Activity activity, int position, int group) {
        ContextMenu menu = longPress(activity, position);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item in group " + group);
    }
}
