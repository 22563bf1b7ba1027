// Stand-in for TouchEffects' TouchEffectsManager: the app-wide press effect settings that
// TouchEffectsFactory applies. Written from the app's call sites.
package com.lky.toucheffectsmodule;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.util.HashSet;
import java.util.Set;

public final class TouchEffectsManager {
    private static final TouchEffectsManager INSTANCE = new TouchEffectsManager();
    /** The effect of views outside lists. */
    public static TouchEffectsWholeType wholeType = TouchEffectsWholeType.NONE;
    /** The effect of views inside a RecyclerView or a list view. */
    public static TouchEffectsWholeType listWholeType = TouchEffectsWholeType.NONE;
    /** Class simple names of the views that get effects; "ALL" stands for every view. */
    public static final Set<String> viewTypes = new HashSet<>();

    private TouchEffectsManager() {
    }

    public static TouchEffectsManager build(TouchEffectsWholeType type) {
        wholeType = type;
        return INSTANCE;
    }

    public TouchEffectsManager addViewType(String viewType) {
        viewTypes.add(viewType);
        return this;
    }

    public TouchEffectsManager setListWholeType(TouchEffectsWholeType type) {
        listWholeType = type;
        return this;
    }
}
