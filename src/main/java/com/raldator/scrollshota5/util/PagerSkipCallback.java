/*
 * Lets the splash ad tell the caller to move past it.
 */
package com.raldator.scrollshota5.util;

public interface PagerSkipCallback {
    void skipNextPager();
}
