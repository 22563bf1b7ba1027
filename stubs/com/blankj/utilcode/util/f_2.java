// Stand-in for blankj utilcode's CollectionUtils (1.29.0, not served; obfuscated name).
package com.blankj.utilcode.util;

import java.util.Collection;

public final class f_2 {

    /** isEmpty: true for null or empty. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
