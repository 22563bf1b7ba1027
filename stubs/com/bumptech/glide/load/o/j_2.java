// Stand-in for the name under which the app's build refers to Glide's DiskCacheStrategy
// (com.bumptech.glide.load.o.j_2). a_4 hands on to Glide's own NONE.
package com.bumptech.glide.load.o;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class j_2 {
    /** Keeps nothing in the disk cache. */
    public static final DiskCacheStrategy a_4 = DiskCacheStrategy.NONE;

    private j_2() {
    }
}
