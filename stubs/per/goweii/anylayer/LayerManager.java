// Stand-in for AnyLayer 2.5.0's LayerManager (per.goweii.anylayer): the callback types the app
// hands to AnyLayer. Written from the app's call sites.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public final class LayerManager {

    private LayerManager() {
    }

    /** Animations of the layer's content view; either may return null for none. */
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Fills the layer's views; called each time the layer is shown. */
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }
}
