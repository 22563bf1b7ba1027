package com.raldator.scrollshota5.view.picker;

import android.app.Activity;
import android.content.Intent;

import com.raldator.scrollshota5.PhotoPickerActivity;
import com.raldator.scrollshota5.widget.picker.PickerAdapter;

/**
 * Entry to the photo picker. {@link #with} and {@link #create} build a request that {@link #start}
 * opens as PhotoPickerActivity; {@link #getInstance()} gives the image engine set by {@link #init}.
 * <p>
 * The two chains name the picker mode differently: in with() chains setType carries it
 * (setMode then means nothing here), in create() chains setMode carries it. 1 = several photos,
 * 2 = one photo.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader(null, false);
    private static PickerConfig config;

    private final Activity activity;
    private final boolean modeIsType;
    private int pickMode = 1;
    private int maxCount = 9;
    private int minCount = 1;
    private int spanCount = 3;

    private ImageLoader(Activity activity, boolean modeIsType) {
        this.activity = activity;
        this.modeIsType = modeIsType;
    }

    public static void init(PickerConfig pickerConfig) {
        config = pickerConfig;
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(activity, true);
    }

    public static ImageLoader create(Activity activity) {
        return new ImageLoader(activity, false);
    }

    public PickerAdapter getEngine() {
        return config.adapter;
    }

    public void setType(int type) {
        if (modeIsType) pickMode = type;
    }

    public void setMode(int mode) {
        if (!modeIsType) pickMode = mode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * The picker has no crop step; the value is accepted and not used.
     */
    public void setCropType(int cropType) {
    }

    /**
     * The picker lists every image format; the value is accepted and not used.
     */
    public void setFormat(int format) {
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("PARAM_MAX_COUNT", maxCount);
        intent.putExtra("PARAM_MIN_COUNT", minCount);
        intent.putExtra("PARAM_ROW_COUNT", spanCount);
        intent.putExtra("PARAM_MODE", pickMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
