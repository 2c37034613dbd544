/*
 * Binds PhotoDetailActivity to the Gallery194548 asset folder, photo file array and title, with Up
 * returning to Gallery194548.
 */
package com.SybeRex.IndoDromo;

/**
 * Detail screen of the Gallery194548 photos.
 */
public class Gallery194548_Content extends PhotoDetailActivity {

    public Gallery194548_Content() {
        super("Gallery194548/gallery_930161_811309_194548", R.array.Gallery194548_photo_files,
                R.string.Gallery194548_activity_title, Gallery194548.class);
    }
}
