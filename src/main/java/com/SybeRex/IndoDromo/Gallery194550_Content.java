/*
 * Binds PhotoDetailActivity to the Gallery194550 asset folder, photo file array and title, with Up
 * returning to Gallery194550.
 */
package com.SybeRex.IndoDromo;

/**
 * Detail screen of the Gallery194550 photos.
 */
public class Gallery194550_Content extends PhotoDetailActivity {

    public Gallery194550_Content() {
        super("Gallery194550/gallery_930161_811309_194550", R.array.Gallery194550_photo_files,
                R.string.Gallery194550_activity_title, Gallery194550.class);
    }
}
