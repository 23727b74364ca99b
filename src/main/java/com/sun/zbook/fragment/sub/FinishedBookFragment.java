/*
 * A preset ClassifyBookFragment whose arguments are always type 1 and an empty string.
 */
package com.sun.zbook.fragment.sub;

/**
 * The finished books: ClassifyBookFragment's list for type 1.
 */
public class FinishedBookFragment extends ClassifyBookFragment {

	public FinishedBookFragment() {
		super();
		setArguments(arguments(1, ""));
	}
}
