/*
 * Handles the clear-cache confirmation dialog. Both buttons re-enable the row that
 * SettingsFragment.onClick disabled. Confirm also shows a progress dialog and starts clearing
 * through DatabaseManager.
 */
package com.sun.zbook.fragment;

import android.view.View;

import com.sun.zbook.R;
import com.sun.zbook.data.DatabaseManager;
import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.storage.ProgressUtil;

final class ClearCacheDialogCallback extends DialogHelper.DialogCallback {
    private final View view;
    final SettingsFragment host;

    ClearCacheDialogCallback(SettingsFragment settingsFragment, View view) {
        this.host = settingsFragment;
        this.view = view;
    }

    @Override
    public final void onConfirm() {
        // The row was made unclickable before the dialog opened so repeated taps could not stack
        // dialogs. It is restored here and in onCancel.
        this.view.setClickable(true);
        ProgressUtil.showProgress(this.host.getActivity(), this.host.getString(R.string.progress_hint_clearing));
        // Completion reaches CacheSizeHandler through ClearCacheCallback, which dismisses this
        // progress dialog.
        DatabaseManager.getInstance().clearAll(new ClearCacheCallback(this.host));
    }

    @Override
    public final void onCancel() {
        this.view.setClickable(true);
    }
}
