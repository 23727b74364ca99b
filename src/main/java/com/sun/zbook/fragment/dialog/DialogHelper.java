/*
 * Builds and shows the app's confirm dialog. create does the work shared with SwitchDialogHelper:
 * it inflates the layout, fills the texts and makes the cancel button cancel the dialog. show then
 * adds the confirm handling and a cancel listener, so cancel by button or back reaches the
 * callback once, through onCancel. The Listener form adapts to a DialogCallback and ignores
 * cancel.
 */
package com.sun.zbook.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sun.zbook.R;

/**
 * Shows the app's confirm dialog (R.layout.dialog_alert): a title, a text, a cancel button and a
 * confirm button.
 */
public final class DialogHelper {

	/**
	 * Told which way the dialog closed. Back and the cancel button both count as cancel.
	 */
	public abstract static class DialogCallback {
		public void onConfirm() {
		}

		public void onCancel() {
		}
	}

	/**
	 * Told only when the confirm button is pressed.
	 */
	public abstract static class Listener {
		public abstract void onPositiveClick();
	}

	private DialogHelper() {
	}

	/**
	 * Shows the confirm dialog; the confirm button carries buttonRes.
	 */
	public static void show(Context context, int titleRes, int contentRes, int buttonRes,
			final DialogCallback callback) {
		final Dialog dialog = create(context, R.layout.dialog_alert, titleRes, contentRes, buttonRes);
		// The decor view contains the inflated layout, so btn_ok is found there after create.
		View view = dialog.getWindow().getDecorView();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// Runs for the cancel button too, because create makes that button call
				// dialog.cancel rather than dismiss.
				callback.onCancel();
			}
		});
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss, not cancel, so a confirmed dialog never also reports onCancel.
				dialog.dismiss();
				callback.onConfirm();
			}
		});
		dialog.show();
	}

	/**
	 * The same dialog for a caller that only cares about the confirm button.
	 */
	public static void show(Context context, int titleRes, int contentRes, int buttonRes,
			final Listener listener) {
		// onCancel keeps DialogCallback's empty default, so cancelling does nothing for this
		// caller.
		show(context, titleRes, contentRes, buttonRes, new DialogCallback() {
			@Override
			public void onConfirm() {
				listener.onPositiveClick();
			}
		});
	}

	/**
	 * Builds an untitled-window dialog over the layout, inflated in the dialog's own theme so its
	 * texts match the dialog's panel, fills the title, text and confirm label, and lets the cancel
	 * button cancel it. Shared with SwitchDialogHelper.
	 */
	static Dialog create(Context context, int layoutRes, int titleRes, int contentRes, int buttonRes) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView; asking for a window feature after the content is set
		// throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(dialog.getContext()).inflate(layoutRes, null);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.title)).setText(titleRes);
		((TextView) view.findViewById(R.id.tv_dialog_content)).setText(contentRes);
		((Button) view.findViewById(R.id.btn_ok)).setText(buttonRes);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		return dialog;
	}
}
