/*
 * Adds a checkbox to the shared confirm dialog from DialogHelper.create and reports everything to
 * one Listener. Switch changes are passed on as they happen, before either button is pressed, so a
 * caller that stores the choice stores it even when the dialog is then cancelled.
 */
package com.sun.zbook.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sun.zbook.R;

/**
 * The confirm dialog with a switch under its text, such as "don't show again"
 * (R.layout.dialog_alert_with_checkbox).
 */
public final class SwitchDialogHelper {

	/**
	 * Told of each switch change and of the button that closed the dialog. Back counts as the
	 * negative button.
	 */
	public abstract static class Listener {
		public abstract void onSwitchChanged(boolean isChecked);

		public abstract void onPositiveClick();

		public abstract void onNegativeClick();
	}

	private SwitchDialogHelper() {
	}

	/**
	 * Shows the dialog with the switch unchecked and labelled switchTextRes.
	 */
	public static void show(Context context, int titleRes, int contentRes, int switchTextRes,
			int buttonRes, final Listener listener) {
		final Dialog dialog = DialogHelper.create(context, R.layout.dialog_alert_with_checkbox, titleRes,
				contentRes, buttonRes);
		View view = dialog.getWindow().getDecorView();
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.setText(switchTextRes);
		// Set before show, so each tap on the switch is reported at once, not when the dialog
		// closes.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onSwitchChanged(isChecked);
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// The cancel button also lands here, since create makes it cancel the dialog.
				listener.onNegativeClick();
			}
		});
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed rather than cancelled, so a confirm never also triggers
				// onNegativeClick.
				dialog.dismiss();
				listener.onPositiveClick();
			}
		});
		dialog.show();
	}
}
