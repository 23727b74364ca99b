package com.sun.zbook.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final SearchFragment host;

    SearchTextWatcher(SearchFragment searchFragment) {
        this.host = searchFragment;
    }

    public final void beforeTextChanged(CharSequence s, int start, int cont, int after) {}

    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Fires after every edit and starts the host's debounced suggestion lookup for the text as
     * typed; a search runs only from the search button or a picked word.
     */
    public final void afterTextChanged(Editable s) {
        this.host.prepareSearchSuggestion(s.toString());
    }
}
