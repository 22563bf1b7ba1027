package com.raldator.scrollshota5.widget.picker.subsamplingview;

/**
 * Told when a viewer page has shown its picture, with the picture's own size in pixels.
 */
public interface ImageEventListener {
    void onImageLoaded(int sWidth, int sHeight);
}
