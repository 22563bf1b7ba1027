// Stand-in for NotchScreenTool's INotchScreen: the callback and the cutout info that
// NotchScreenManager.getNotchInfo reports.
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    /** hasNotch: whether the screen has a cutout; notchRects: the cutout rectangles in window pixels. */
    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }
}
