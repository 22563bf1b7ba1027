/*
 * Bridges the consent dialog to SecondFragment. Cancel does nothing. Confirm requests the
 * fragment's storagePermissions under code 101, which SecondFragment answers in
 * onRequestPermissionsResult by opening the picker.
 */
package com.raldator.scrollshota5.fragment;

import com.raldator.scrollshota5.permission.PermissionDialog;

class SecondPermissionCallback implements PermissionDialog.PermissionListener {
    final SecondFragment fragment;

    SecondPermissionCallback(SecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {

        // 用户同意后再发起权限申请
        fragment.requestPermissions(fragment.storagePermissions, 101);
    }
}
