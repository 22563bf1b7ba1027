// Stand-in for TouchEffects' TouchEffectsWholeType (com.github.likaiyuan559:TouchEffects): the press
// effects the app names.
package com.lky.toucheffectsmodule.types;

public enum TouchEffectsWholeType {
    /** The pressed view shrinks a little until it is let go. */
    SCALE,
    NONE
}
