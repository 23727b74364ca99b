/*
 * Plain public fields filled by UpdateInfoParser from the show_bookcatalog answer, with no
 * behavior of their own.
 */
package com.sun.zbook.bookshelf;

/**
 * What the server reports about a book's latest chapters. serialState is 1 for a finished book.
 */
public final class BookUpdateInfo {
    public String bookId;
    public String bookName;
    public int serialCount;
    public int lastSerialId;
    public String lastSerialName;
    public String lastUpdateTime;
    public int serialState;
}
