/*
 * Opens ClassifyBookActivity for the tapped category, passing the category's name and group id as
 * extras.
 */
package com.sun.zbook.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sun.zbook.ClassifyBookActivity;
import com.sun.zbook.bookshelf.BookCategory;

final class ClassifyItemClickListener implements AdapterView.OnItemClickListener {
    final ClassifyListFragment host;

    ClassifyItemClickListener(ClassifyListFragment classifyListFragment) {
        this.host = classifyListFragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host's list is null until its first successful load, so taps before then do nothing.
        if (this.host.classifies != null) {
            // The position is used directly as the list index, matching ClassifyAdapter, which
            // also reads classifies by position with no header offset.
            BookCategory classify = this.host.classifies.get(position);
            if (classify != null) {
                Intent classifyBookIntent = new Intent(this.host.getActivity(), ClassifyBookActivity.class);
                classifyBookIntent.putExtra("name", classify.name);
                classifyBookIntent.putExtra("groupid", classify.groupId);
                this.host.startActivity(classifyBookIntent);
            }
        }
    }
}
