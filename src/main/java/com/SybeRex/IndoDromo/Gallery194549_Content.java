/*
 * Binds PhotoDetailActivity to the Gallery194549 asset folder, photo file array and title, with Up
 * returning to Gallery194549.
 */
package com.SybeRex.IndoDromo;

/**
 * Detail screen of the Gallery194549 photos.
 */
public class Gallery194549_Content extends PhotoDetailActivity {

    public Gallery194549_Content() {
        super("Gallery194549/gallery_930161_811309_194549", R.array.Gallery194549_photo_files,
                R.string.Gallery194549_activity_title, Gallery194549.class);
    }
}
