// Stand-in for the name under which the app's build refers to ImmersionBar
// (com.gyf.immersionbar.h_2: j0 = with, i = statusBarDarkFont, C = init, B = hideStatusBar,
// d0 = showStatusBar). Each member hands on to the served com.gyf.immersionbar.ImmersionBar.
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.Window;

public final class h_2 {
    private final ImmersionBar bar;

    private h_2(ImmersionBar bar) {
        this.bar = bar;
    }

    public static h_2 j0(Activity activity) {
        return new h_2(ImmersionBar.with(activity));
    }

    public h_2 i(boolean darkFont) {
        bar.statusBarDarkFont(darkFont);
        return this;
    }

    public void C() {
        bar.init();
    }

    public static void B(Window window) {
        ImmersionBar.hideStatusBar(window);
    }

    public static void d0(Window window) {
        ImmersionBar.showStatusBar(window);
    }
}
