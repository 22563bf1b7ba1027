// Stand-in for TouchEffects' TouchEffectsWholeType (com.github.likaiyuan559:TouchEffects, named
// com.lky.toucheffectsmodule.h.d_2 in the app's build): the press effects the app names.
package com.lky.toucheffectsmodule.h;

public enum d_2 {
    /** The pressed view shrinks a little until it is let go. */
    SCALE,
    NONE
}
