/*
 * Draws a one-thumb bar on a Canvas and turns touches into a value that it reports to a
 * RangeChangeListener. Touches and setProgress both go through setValue, which clamps the value to
 * 0..max, rounds it to whole steps once marks are set, redraws and notifies. onDraw maps the value
 * to an x between the padded track ends. The tracking flag, set on touch down and cleared on
 * release, decides whether the indicator text is drawn.
 */
package com.raldator.scrollshota5.widget.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One-thumb seek bar drawn on a Canvas. Its values run from 0 to 100; after setStepsDrawable with
 * n marks they run from 0 to n - 1 in whole steps, with each mark drawn at its step. While the
 * thumb is dragged its value is shown above it in the indicator format.
 */
public class RangeSeekBar extends View {

    private static final int TRACK_COLOR = 0xFFDDDDDD;
    private static final int PROGRESS_COLOR = 0xFFFFC703;
    private static final int TEXT_COLOR = 0xFF333333;

    /**
     * onDraw shares one Paint across all its shapes, so it sets width and color before each one.
     * The thumb is drawn in the progress color left over from the line drawn just before it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Both track ends are inset by this radius, so a thumb at 0 or at max is still drawn whole.
     */
    private final float thumbRadius;

    /**
     * Divisor of every value-to-x mapping. It is 100 until setStepsDrawable sets it to marks - 1.
     */
    private float max = 100;
    private float value;
    private List<Drawable> steps;
    private boolean tracking;
    private DecimalFormat indicatorFormat = new DecimalFormat("0.0");
    private RangeChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        indicatorFormat = new DecimalFormat(pattern);
    }

    public void setOnRangeChangedListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb (the value is kept in range) and reports it to the listener at once, with
     * isFromUser false.
     */
    public void setProgress(float progress) {
        setValue(progress, false);
    }

    /**
     * One mark per step: the bar then takes the values 0 .. marks - 1.
     */
    public void setStepsDrawable(List<Integer> drawableIds) {
        steps = new ArrayList<>();
        for (int id : drawableIds) {
            steps.add(ContextCompat.getDrawable(getContext(), id));
        }
        // Example: five marks give max 4, so the values are 0..4. The current value is cut down to
        // fit the new range but not rounded here; setValue rounds it on the next change.
        max = steps.size() - 1;
        value = Math.min(value, max);
        invalidate();
    }

    private void setValue(float newValue, boolean fromUser) {
        // Rounds before clamping. With marks, a raw 2.6 becomes 3, and a touch left of the track
        // gives a negative raw value that becomes 0.
        value = Math.max(0, Math.min(max, steps == null ? newValue : Math.round(newValue)));
        invalidate();
        // Called on every set, even when the value is unchanged, so a drag reports every move
        // event.
        if (listener != null) {
            listener.onRangeChanged(this, value, value, fromUser);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top 16 dp hold the indicator text, the rest the track and thumb.
        int height = (int) (44 * density) + getPaddingTop() + getPaddingBottom();
        // Width follows the parent's spec. Height asks for 44 dp plus padding, and resolveSize
        // gives way to an exact or smaller at-most spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        // The track's centre sits 8 dp below the view's middle, which keeps the top band free for
        // the indicator text.
        float centerY = (getHeight() + 16 * density) / 2f;
        // Example: with a track from 20 to 220 px, max 4 and value 1, thumbX is 20 + 200 * 1 / 4 =
        // 70.
        float thumbX = left + (right - left) * value / max;

        paint.setStrokeWidth(4 * density);
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(left, centerY, right, centerY, paint);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawLine(left, centerY, thumbX, centerY, paint);

        if (steps != null) {
            int half = (int) (6 * density);
            for (int i = 0; i < steps.size(); i++) {
                // Mark i is centred at the x that the value i maps to, so the thumb rests exactly
                // on a mark at each step. Each mark is a 12 dp square.
                int x = (int) (left + (right - left) * i / max);
                Drawable mark = steps.get(i);
                mark.setBounds(x - half, (int) centerY - half, x + half, (int) centerY + half);
                mark.draw(canvas);
            }
        }

        // Drawn after the marks, so the thumb covers the mark it sits on.
        canvas.drawCircle(thumbX, centerY, thumbRadius, paint);
        if (tracking) {
            paint.setColor(TEXT_COLOR);
            canvas.drawText(indicatorFormat.format(value), thumbX, centerY - thumbRadius - 4 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inverse of onDraw's mapping. It is computed for every action, and setValue clamps
        // any position outside the track.
        float newValue = (event.getX() - trackLeft()) / (trackRight() - trackLeft()) * max;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                tracking = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                setValue(newValue, true);
                // Returning true on down is what makes this view receive the later move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(newValue, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag and redrawing hides the indicator text. Release reports no
                // value change.
                tracking = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
