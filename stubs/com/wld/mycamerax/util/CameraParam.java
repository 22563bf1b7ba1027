// Stand-in for CameraParam of the app's local camera module MyCameraX (com.wld.mycamerax.util;
// builder methods under the names of the app's build: I = setActivity, M = setRequestCode,
// L = setPicturePath, H = build and open the camera). The camera is a device the host lacks: H()
// opens the stand-in com.wld.mycamerax.CameraActivity. Written from the app's call sites.
package com.wld.mycamerax.util;

import android.app.Activity;
import android.content.Intent;

import com.wld.mycamerax.CameraActivity;

public class CameraParam {

    /** The camera request; the activity gets the result under the request code. */
    public static class b {
        private Activity activity;
        private int requestCode;
        private String picturePath;

        public b I(Activity activity) {
            this.activity = activity;
            return this;
        }

        public b M(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public b L(String picturePath) {
            this.picturePath = picturePath;
            return this;
        }

        // The looks of the real camera screen: focus view size (R), front lens, switch and mask
        // (P, Q, O), mask colour (K) and focus icons (N, J). The stand-in screen has no preview,
        // so it takes them and uses none.

        public b R(int focusSize) {
            return this;
        }

        public b P(boolean value) {
            return this;
        }

        public b Q(boolean value) {
            return this;
        }

        public b O(boolean value) {
            return this;
        }

        public b K(int color) {
            return this;
        }

        public b N(int iconId) {
            return this;
        }

        public b J(int iconId) {
            return this;
        }

        /** Opens the camera screen for a result on the given activity. */
        public void H() {
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra(CameraActivity.PICTURE_PATH_KEY, picturePath);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
