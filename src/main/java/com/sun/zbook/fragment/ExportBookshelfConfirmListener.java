/*
 * Dialog listener that, on the positive button, exports the book list it was given through
 * ShelfSync.exportBookshelf using its stored context. All other dialog callbacks keep the base
 * class behaviour.
 */
package com.sun.zbook.fragment;

import android.content.Context;

import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.bookshelf.ShelfBook;

import java.util.ArrayList;

final class ExportBookshelfConfirmListener extends DialogHelper.Listener {

	private final Context context;

	private final ArrayList<ShelfBook> bookList;

	ExportBookshelfConfirmListener(Context context, ArrayList<ShelfBook> bookList) {
		super();
		this.context = context;
		this.bookList = bookList;
	}

	@Override
	public final void onPositiveClick() {
		ShelfSync.exportBookshelf(context, bookList);
	}

	
}
