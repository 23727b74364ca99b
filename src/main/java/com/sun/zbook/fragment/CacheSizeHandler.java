/*
 * Handles the message ClearCacheCallback sends once cache clearing finishes. It dismisses the
 * progress dialog and shows a toast whose text depends on whether the sdcard is writable.
 */
package com.sun.zbook.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hunter.libs.util.DirectoryUtil;
import com.sun.zbook.R;
import com.sun.zbook.storage.ProgressUtil;

final class CacheSizeHandler extends Handler {
    final SettingsFragment host;

    CacheSizeHandler(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }

    public final void handleMessage(Message msg) {
        ProgressUtil.dismissProgress();
        // The fragment may have lost its activity by the time the message arrives. In that case
        // the progress dialog is still dismissed, but no toast is shown.
        if (this.host.getActivity() != null) {
            String msgStr;
            if (DirectoryUtil.canWriteSdcard()) {
                long remainSize = DirectoryUtil.getSdcardRemainSize();
                String sizeHint = this.host.getActivity().getString(R.string.txt_cache_size);
                // Every "%d" in the size string is replaced by the remaining size in text form.
                // For example, a remainSize of 1024 becomes "1024", and the result is appended to
                // the sd hint.
                msgStr = this.host.getActivity().getString(R.string.toast_clear_cache_sd_hint)
                        + sizeHint.replace("%d", "" + remainSize);
            } else {
                msgStr = this.host.getActivity().getString(R.string.toast_clear_cache_hint);
            }

            Toast.makeText(this.host.getActivity(), msgStr, Toast.LENGTH_SHORT).show();
        }
    }
}
