/*
 * Only onConfirm is overridden; everything else comes from DialogHelper.DialogCallback.
 */
package com.sun.zbook;

import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.share.AccountInfo;

/**
 * On confirm, deletes the stored account and closes ProfileActivity. Cancel keeps the screen.
 */
final class ProfileLogoutCallback extends DialogHelper.DialogCallback {
    final ProfileActivity host;

    ProfileLogoutCallback(ProfileActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onConfirm() {
        // The account is deleted before the screen closes, so the screen shown next finds no
        // stored account.
        AccountInfo.deleteAccount();
        this.host.finish();
    }
}
