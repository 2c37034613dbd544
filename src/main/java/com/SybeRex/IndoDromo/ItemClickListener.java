package com.SybeRex.IndoDromo;

/**
 * Told by a gallery's view holders when the user taps a thumbnail.
 */
public interface ItemClickListener {

    void openPhotoDetail(int position);
}
