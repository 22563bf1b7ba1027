/*
 * Passes a permission dialog's result to a ScreenshotsWebActivity: confirming starts capture on
 * that activity, and cancelling does nothing.
 */
package com.raldator.scrollshota5;

import com.raldator.scrollshota5.permission.PermissionDialog;

class ScreenshotsWebListener implements PermissionDialog.PermissionListener {
    final ScreenshotsWebActivity activity;

    ScreenshotsWebListener(ScreenshotsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.startCapture();
    }

    /**
     * Cancelling leaves capture unstarted.
     */
    @Override
    public void onCancel() {
    }
}
