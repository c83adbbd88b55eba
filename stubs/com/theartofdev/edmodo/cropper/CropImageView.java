// Stand-in for the Android Image Cropper's CropImageView: only a holder of its Guidelines enum.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    /**
     * Private constructor, unlike the library's view, which is built from a Context.
     */
    private CropImageView() {}

    public enum Guidelines { OFF, ON_TOUCH, ON }
}
