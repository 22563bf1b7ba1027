// Stand-in for TouchEffects' TouchEffectsManager (named com.lky.toucheffectsmodule.a in the app's
// build: c = build, b = addViewType, k = setListWholeType): the app-wide press effect settings that
// com.lky.toucheffectsmodule.e.a applies. Written from the app's call sites.
package com.lky.toucheffectsmodule;

import com.lky.toucheffectsmodule.h.d_2;

import java.util.HashSet;
import java.util.Set;

public final class a {
    private static final a INSTANCE = new a();
    /** The effect of views outside lists. */
    public static d_2 wholeType = d_2.NONE;
    /** The effect of views inside a RecyclerView or a list view. */
    public static d_2 listWholeType = d_2.NONE;
    /** Class simple names of the views that get effects; "ALL" stands for every view. */
    public static final Set<String> viewTypes = new HashSet<>();

    private a() {
    }

    public static a c(d_2 type) {
        wholeType = type;
        return INSTANCE;
    }

    public a b(String viewType) {
        viewTypes.add(viewType);
        return this;
    }

    public a k(d_2 type) {
        listWholeType = type;
        return this;
    }
}
