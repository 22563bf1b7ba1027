// Stand-in for the view position helper that the app's build names e.b.a.a (a nineoldandroids-style
// ViewHelper): a/b read a view's x/y, c/d set them. Written from the app's call sites.
package e.b.a;

import android.view.View;

public final class a {

    private a() {
    }

    public static float a(View view) {
        return view.getX();
    }

    public static float b(View view) {
        return view.getY();
    }

    public static void c(View view, float x) {
        view.setX(x);
    }

    public static void d(View view, float y) {
        view.setY(y);
    }
}
