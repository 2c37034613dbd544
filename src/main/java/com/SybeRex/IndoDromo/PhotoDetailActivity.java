/*
 * Each gallery's subclass passes in its asset folder, photo file array, title and gallery class.
 * onCreate lets the base class set the layout and the Up arrow first. It then joins the folder and
 * the array entry at index_position into an asset path. The path goes through the process-wide
 * ImageLoader: a cached drawable is shown at once, and otherwise ImageLoadTask decodes the photo
 * and sets it only while the view's tag still holds that path.
 */
package com.SybeRex.IndoDromo;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo detail screen of a gallery: shows the full-size photo at the index_position that the
 * gallery's screen passes, under the gallery's title. Up returns to the gallery's screen.
 */
public abstract class PhotoDetailActivity extends AndromoActivity {

    /**
     * Shared by every detail screen; isReachable does not read its second argument.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    private final String photoFolder;
    private final int photoFilesArrayRes;
    private final int titleRes;
    private final Class<?> indexClass;

    protected PhotoDetailActivity(String photoFolder, int photoFilesArrayRes, int titleRes, Class<?> indexClass) {
        this.photoFolder = photoFolder;
        this.photoFilesArrayRes = photoFilesArrayRes;
        this.titleRes = titleRes;
        this.indexClass = indexClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(titleRes);

        // A missing extra gives 0, the first photo. A position past the array's end throws
        // ArrayIndexOutOfBoundsException on the next line. For example, 2 picks the array's third
        // file name, joined as folder + "/" + name.
        int position = getIntent().getIntExtra("index_position", 0);
        String photoPath = photoFolder + "/" + getResources().getStringArray(photoFilesArrayRes)[position];

        ImageView photo = (ImageView) findViewById(R.id.photo);
        // Tagged before loadDrawable, because ImageLoadTask sets the image only on a view whose
        // tag equals its path.
        photo.setTag(photoPath);
        BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(photoPath, new ImageLoadTask(photo, photoPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit no task runs, so the tag is cleared here to mark the view as no
            // longer waiting.
            photo.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleRes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // True when Class.forName can load the gallery class named below, which decides the Up
        // arrow in the base onCreate.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // One entry, so Up can only lead to this screen's own gallery.
        return new String[] { indexClass.getName() };
    }
}
