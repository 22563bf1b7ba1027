/*
 * Bridges the consent dialog to a FirstFragment. Cancelling does nothing. Confirming has the
 * fragment request its permissions array under request code 102.
 */
package com.raldator.scrollshota5.fragment;

import com.raldator.scrollshota5.permission.PermissionDialog;

class FirstPermissionCallback implements PermissionDialog.PermissionListener {
    final FirstFragment fragment;

    FirstPermissionCallback(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // 用户同意后再发起权限申请
        fragment.requestPermissions(fragment.permissions, 102);
    }
}
