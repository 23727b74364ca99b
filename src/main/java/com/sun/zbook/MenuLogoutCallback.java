/*
 * When the logout dialog is confirmed, deletes the stored account and has MainActivity's menu
 * click listener switch its account row to the logged-out state.
 */
package com.sun.zbook;

import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.share.AccountInfo;

/**
 * Confirms the logout asked for from the home menu's account row. The menu stays open and shows
 * the logged-out row.
 */
final class MenuLogoutCallback extends DialogHelper.DialogCallback {
    final MainActivity.MenuClickListener listener;

    MenuLogoutCallback(MainActivity.MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConfirm() {
        AccountInfo.deleteAccount();
        listener.showLoggedOut();
    }
}
