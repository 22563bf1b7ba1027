// Stand-in for CameraParam of the app's local camera module MyCameraX (com.wld.mycamerax.util).
// The camera is a device the host lacks: build() opens the stand-in
// com.wld.mycamerax.CameraActivity. Written from the app's call sites.
package com.wld.mycamerax.util;

import android.app.Activity;
import android.content.Intent;

import com.wld.mycamerax.CameraActivity;

public class CameraParam {

    /** The camera request; the activity gets the result under the request code. */
    public static class Builder {
        private Activity activity;
        private int requestCode;
        private String picturePath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPicturePath(String picturePath) {
            this.picturePath = picturePath;
            return this;
        }

        // The looks of the real camera screen: focus view size, front lens, switch and mask,
        // mask colour and focus icons. The stand-in screen has no preview, so it takes them and
        // uses none.

        public Builder setFocusViewSize(int focusSize) {
            return this;
        }

        public Builder setFront(boolean value) {
            return this;
        }

        public Builder setShowSwitch(boolean value) {
            return this;
        }

        public Builder setShowMask(boolean value) {
            return this;
        }

        public Builder setMaskColor(int color) {
            return this;
        }

        public Builder setFocusSuccessIcon(int iconId) {
            return this;
        }

        public Builder setFocusFailIcon(int iconId) {
            return this;
        }

        /** Opens the camera screen for a result on the given activity. */
        public void build() {
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra(CameraActivity.PICTURE_PATH_KEY, picturePath);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
