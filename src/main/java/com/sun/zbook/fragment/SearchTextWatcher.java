package com.sun.zbook.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final SearchFragment host;

    SearchTextWatcher(SearchFragment searchFragment) {
        this.host = searchFragment;
    }

    public final void beforeTextChanged(CharSequence s, int start, int cont, int after) {}

    public final void onTextChanged(CharSequence s, int start, int before, int cont) {}

    /**
     * Fires after every edit. It reads the host's field rather than s, trims it, and runs a
     * search.
     */
    public final void afterTextChanged(Editable s) {
        String text = this.host.searchEdit.getText().toString().trim();
        this.host.search(text);
    }
}
