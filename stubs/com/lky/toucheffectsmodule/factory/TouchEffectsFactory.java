// Stand-in for TouchEffects' TouchEffectsFactory (initTouchEffects, also with the activity's own
// whole type). It watches the touches of the activity's window and gives the pressed view (one with
// a click listener) the configured effect. Written from the app's call sites; called before the activity's onCreate.
package com.lky.toucheffectsmodule.factory;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AbsListView;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.lky.toucheffectsmodule.TouchEffectsManager;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

public final class TouchEffectsFactory {
    private static final float PRESSED_SCALE = 0.92f;

    private TouchEffectsFactory() {
    }

    /** Effects as configured for the whole app. */
    public static void initTouchEffects(Activity activity) {
        initTouchEffects(activity, TouchEffectsManager.wholeType);
    }

    /** Views outside lists get wholeType here; views in lists keep the app's list setting. */
    public static void initTouchEffects(Activity activity, TouchEffectsWholeType wholeType) {
        if (wholeType == TouchEffectsWholeType.NONE && TouchEffectsManager.listWholeType == TouchEffectsWholeType.NONE) {
            return;
        }
        Window window = activity.getWindow();
        window.setCallback(new WindowCallbackWrapper(window.getCallback()) {
            private View pressed;

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    pressed = findPressed(window.getDecorView(), (int) event.getX(), (int) event.getY());
                    if (pressed != null && effectOf(pressed, wholeType) == TouchEffectsWholeType.SCALE) {
                        pressed.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(50).start();
                    } else {
                        pressed = null;
                    }
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pressed != null) {
                    pressed.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                    pressed = null;
                }
                return super.dispatchTouchEvent(event);
            }
        });
    }

    /** The topmost, innermost visible view under the point that has a click listener. */
    private static View findPressed(View view, int x, int y) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = findPressed(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.hasOnClickListeners() && isOfViewType(view) ? view : null;
    }

    private static boolean isOfViewType(View view) {
        if (TouchEffectsManager.viewTypes.contains("ALL")) {
            return true;
        }
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            if (TouchEffectsManager.viewTypes.contains(type.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    private static TouchEffectsWholeType effectOf(View view, TouchEffectsWholeType wholeType) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RecyclerView || parent instanceof AbsListView) {
                return TouchEffectsManager.listWholeType;
            }
        }
        return wholeType;
    }
}
