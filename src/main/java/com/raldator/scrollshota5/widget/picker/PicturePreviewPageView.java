package com.raldator.scrollshota5.widget.picker;

import android.content.Context;
import android.widget.FrameLayout;

import com.raldator.scrollshota5.widget.picker.subsamplingview.ImageSource;
import com.raldator.scrollshota5.widget.picker.subsamplingview.SampledImageView;

/**
 * One page of the picture viewers: the whole picture, fitted to the page.
 */
public class PicturePreviewPageView extends FrameLayout {
    private final SampledImageView originImageView;
    /**
     * Largest zoom the viewers allow; the page shows the picture fitted and does not zoom.
     */
    private float maxScale;

    public PicturePreviewPageView(Context context) {
        super(context);
        originImageView = new SampledImageView(context);
        addView(originImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public SampledImageView getOriginImageView() {
        return originImageView;
    }

    public void setOriginImage(ImageSource source) {
        originImageView.setImage(source);
    }
}
