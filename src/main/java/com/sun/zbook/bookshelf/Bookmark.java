/*
 * Holds one saved reading position, with book, chapter, page, offset, time added and row id; dump
 * writes each field to the debug log.
 */
package com.sun.zbook.bookshelf;

import com.hunter.libs.util.LogUtil;

public final class Bookmark {
    public int rowId;
    /**
     * String fields start as empty strings rather than null.
     */
    public String bookId = "";
    public int chapterId;
    public String chapterName = "";
    public int readPageNo;
    public int readOffset;
    public long addTime;

    public final void dump() {
        LogUtil.d("*************Bookmark************");
        LogUtil.d("Bookmark -> _id : " + rowId);
        LogUtil.d("Bookmark -> bookId : " + bookId);
        LogUtil.d("Bookmark -> chapterId : " + chapterId);
        LogUtil.d("Bookmark -> chapterName : " + chapterName);
        LogUtil.d("Bookmark -> readPageNo : " + readPageNo);
        LogUtil.d("Bookmark -> readOffset : " + readOffset);
        LogUtil.d("Bookmark -> addTime : " + addTime);
    }
}
