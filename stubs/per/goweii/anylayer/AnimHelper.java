// Stand-in for AnyLayer 2.5.0's AnimHelper (per.goweii.anylayer): the content animations the app
// asks for. Written from the app's call sites.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimHelper {
    private static final long DURATION = 250;

    private AnimHelper() {
    }

    /** Slides the view up from below its own bottom edge. The view must be laid out. */
    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getHeight(), 0).setDuration(DURATION);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, target.getHeight()).setDuration(DURATION);
    }

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1).setDuration(DURATION);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1, 0).setDuration(DURATION);
    }
}
