/*
 * Starts a search for the bound suggestion word through the adapter's owner. It does nothing when
 * owner is null.
 */
package com.sun.zbook.fragment;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final String value;
    final SearchFragment.SuggestionAdapter holder;

    ItemClickListener(SearchFragment.SuggestionAdapter suggestionAdapter, String str) {
        this.holder = suggestionAdapter;
        this.value = str;
    }

    public final void onClick(View v) {
        if (this.holder.owner != null)
            this.holder.owner.search(this.value);
    }
}
