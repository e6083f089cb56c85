// Stand-in for Android Image Cropper's CropImageView: only holds the Guidelines choice passed to CropImage's builder.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON
    }
}
