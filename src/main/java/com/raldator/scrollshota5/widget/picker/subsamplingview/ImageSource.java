package com.raldator.scrollshota5.widget.picker.subsamplingview;

/**
 * A picture file to show in a viewer page.
 */
public final class ImageSource {
    final String path;

    private ImageSource(String path) {
        this.path = path;
    }

    public static ImageSource fromPath(String filePath) {
        return new ImageSource(filePath);
    }
}
