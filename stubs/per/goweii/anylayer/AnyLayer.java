// Stand-in for AnyLayer 2.5.0 (com.github.goweii:AnyLayer, per.goweii.anylayer.AnyLayer): a dialog
// laid over an activity's content view. Written from the app's call sites; only the members the
// app calls. The background blur is not drawn, and dismiss removes the layer at once without its
// out animation, so the layer is gone as soon as dismiss returns.
package per.goweii.anylayer;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AnyLayer {
    private final Activity activity;
    private int contentViewId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    private final SparseArray<LayerManager.OnLayerClickListener> clickListeners = new SparseArray<>();

    /** The full-screen holder of the background and the content; null while not shown. */
    private FrameLayout container;
    private View content;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    /** The context must be an activity or wrap one. */
    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentViewId = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    /** Taken for the caller's sake; the background is the plain colour only. */
    public AnyLayer backgroundBlurPercent(float percent) {
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    /** Where the content sits when its layout gives no layout_gravity. */
    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    /** A later binder replaces an earlier one. */
    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int viewId, int... viewIds) {
        clickListeners.put(viewId, listener);
        for (int id : viewIds) {
            clickListeners.put(id, listener);
        }
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId, int... viewIds) {
        return onClick((layer, v) -> layer.dismiss(), viewId, viewIds);
    }

    /** The listener runs first, then the layer closes. */
    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        return onClick(viewId, (layer, v) -> {
            listener.onClick(layer, v);
            layer.dismiss();
        });
    }

    /** A view of the content; valid once the layer has been shown. */
    public <V extends View> V getView(int viewId) {
        return content.findViewById(viewId);
    }

    public boolean isShow() {
        return container != null;
    }

    /**
     * Inflates the content over the activity's content view, wires the click listeners, binds
     * the data and plays the in animation once the content is laid out. Showing again while
     * shown does nothing.
     */
    public AnyLayer show() {
        if (container != null) {
            return this;
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(activity).inflate(contentViewId, container, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            params.gravity = gravity;
        }
        container.addView(content, params);

        // Touches that no content view takes stop here; one outside the content may close it.
        container.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && cancelableOnTouchOutside) {
                Rect rect = new Rect();
                content.getHitRect(rect);
                if (!rect.contains((int) event.getX(), (int) event.getY())) {
                    dismiss();
                }
            }
            return true;
        });
        // The back key goes to the focused layer, which keeps it from the activity.
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });

        parent.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();

        for (int i = 0; i < clickListeners.size(); i++) {
            LayerManager.OnLayerClickListener listener = clickListeners.valueAt(i);
            content.findViewById(clickListeners.keyAt(i)).setOnClickListener(v -> listener.onClick(this, v));
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        if (contentAnim != null) {
            View target = content;
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    Animator animator = contentAnim.inAnim(target);
                    if (animator != null) {
                        animator.start();
                    }
                    return true;
                }
            });
        }
        return this;
    }

    public void dismiss() {
        if (container == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
        container = null;
    }
}
