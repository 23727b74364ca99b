/*
 * Reads the list index and the words from the starting intent and shows the words as the title. It
 * then puts a ClassifyBookFragment, built from the index and the URL-encoded words, into the
 * shared container.
 */
package com.sun.zbook;

import android.content.Intent;
import android.widget.TextView;

import com.sun.zbook.fragment.sub.ClassifyBookFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The book list for some words: search results ("key.frag.index" 4), a rank by name (31) or
 * guess-you-like (33). The list is UrlBuilder.getFragmentUrl(index) followed by the URL-encoded
 * "words", and the words are the title.
 */
public class BookListActivity extends BaseListActivity {

    private static final String CLASS_NAME = BookListActivity.class.getName();

    public BookListActivity() {
        super(CLASS_NAME);
    }

    @Override
    protected final void initContent() {
        Intent intent = getIntent();
        int index = intent.getIntExtra("key.frag.index", 4);
        String words = intent.getStringExtra("words");
        // Missing words become empty, so the title is blank and the encoding below still works.
        if (words == null) {
            words = "";
        }
        ((TextView) findViewById(R.id.tv_top_title)).setText(words);
        String encoded = "";
        try {
            // Spaces become '+' and other unsafe characters become percent escapes, e.g. "a b"
            // gives "a+b"; Java always supports utf-8, so encoded stays "" only in theory.
            encoded = URLEncoder.encode(words, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        // The encoded words take the place of the group id after the list's URL.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frag_container, ClassifyBookFragment.newInstance(index, encoded))
                .commit();
    }
}
