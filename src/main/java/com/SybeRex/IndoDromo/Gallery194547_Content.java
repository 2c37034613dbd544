/*
 * Binds PhotoDetailActivity to the Gallery194547 asset folder, photo file array and title, with Up
 * returning to Gallery194547.
 */
package com.SybeRex.IndoDromo;

/**
 * Detail screen of the Gallery194547 photos.
 */
public class Gallery194547_Content extends PhotoDetailActivity {

    public Gallery194547_Content() {
        super("Gallery194547/gallery_930161_811309_194547", R.array.Gallery194547_photo_files,
                R.string.Gallery194547_activity_title, Gallery194547.class);
    }
}
