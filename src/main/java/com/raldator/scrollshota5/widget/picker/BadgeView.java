package com.raldator.scrollshota5.widget.picker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Round selection mark of a picker cell: it shows the selection order number, and an empty ring
 * when its text is empty.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the checked or empty look for the current text; animate gives a small pop.
     */
    public void refresh(boolean animate) {
        boolean checked = getText().length() > 0;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(checked ? 0xFF3D7CFF : 0x33000000);
        circle.setStroke(Math.round(getResources().getDisplayMetrics().density * 1.5f), 0xFFFFFFFF);
        setBackground(circle);
        if (animate && checked) {
            setScaleX(0.7f);
            setScaleY(0.7f);
            animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }
}
