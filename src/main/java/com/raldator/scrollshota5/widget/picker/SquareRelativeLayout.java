package com.raldator.scrollshota5.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raldator.scrollshota5.R;

/**
 * Picker cell as tall as it is wide. Its tag is the photo's file path and badge is its child
 * with id badge.
 */
public class SquareRelativeLayout extends RelativeLayout {
    public BadgeView badge;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        badge = findViewById(R.id.badge);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
