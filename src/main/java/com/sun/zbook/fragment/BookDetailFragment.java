/*
 * Shows a book's description text. Because setDescription may be called before or after the view
 * exists, the text is stored first and applied through updateDescription.
 */
package com.sun.zbook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;

public final class BookDetailFragment extends Fragment {
    private String description;
    private TextView descView;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookdetail, null);
        this.descView = (TextView) rootView.findViewById(R.id.book_desc);
        LogUtil.d("BookDetailFragment -> onCreateView.");
        // Applies a description that was set before the view was created.
        updateDescription();
        return rootView;
    }

    public final void setDescription(String description) {
        this.description = description;
        updateDescription();
    }

    private void updateDescription() {
        // descView is null until onCreateView runs. Until then the text is only stored, not shown.
        if (this.descView != null) {
            this.descView.setText(this.description);
        }
    }
}
