/*
 * A plain holder with public fields and no checks, so count and items.size() are not tied
 * together.
 */
package com.sun.zbook.fragment.sub;

import com.sun.zbook.bookshelf.BookDetail;

import java.util.ArrayList;

/**
 * One page of a book list: totalCount across all pages, count rows in this answer.
 */
public final class ListResult {
    public int totalCount;
    public int count;
    public ArrayList<BookDetail> items;
}
