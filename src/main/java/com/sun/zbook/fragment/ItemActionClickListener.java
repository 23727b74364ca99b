/*
 * Copies a suggestion word into SearchFragment's search box through the adapter's owner without
 * starting a search. It does nothing when owner is null.
 */
package com.sun.zbook.fragment;

import android.view.View;

final class ItemActionClickListener implements View.OnClickListener {
    private final String value;
    final SearchFragment.SuggestionAdapter holder;

    ItemActionClickListener(SearchFragment.SuggestionAdapter suggestionAdapter, String str) {
        this.holder = suggestionAdapter;
        this.value = str;
    }

    public final void onClick(View v) {
        if (this.holder.owner != null)
            this.holder.owner.setSearchText(this.value);
    }
}
