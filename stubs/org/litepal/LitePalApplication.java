// Stand-in for LitePal's application base class (LitePal is not served). The app stores nothing
// through LitePal, so this is a plain Application.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
