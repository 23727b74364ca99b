/*
 * Builds one text row for each shelf book in the fattening area and shows the rows in a plain
 * ListView. The empty_tips view appears when no row is made.
 */
package com.sun.zbook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.data.BookManager;

import java.util.ArrayList;

/**
 * Lists the shelf's books in the fattening area with the chapters each has gathered.
 */
public class FattenActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatten);

        ArrayList<String> rows = new ArrayList<String>();
        ArrayList<ShelfBook> books = BookManager.getInstance().getShelfBooks();
        // A null shelf gives no rows, so only the empty tips show.
        if (books != null) {
            for (ShelfBook book : books) {
                if (book.isFatteningArea()) {
                    // E.g. a book with fattenChapterCount 12 gives its name, two spaces, then
                    // label_count_chapter filled in with 12.
                    rows.add(book.resourceName + "  " + getString(R.string.label_count_chapter, book.fattenChapterCount));
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.listview_fatten);
        listView.setEmptyView(findViewById(R.id.empty_tips));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
