/*
 * Plain public fields with no checks; PreloadManager reads only bookId, startIndex, count and
 * serialCount.
 */
package com.sun.zbook.preload;

/**
 * One book's chapters to fetch: from startIndex, up to count chapters and never past serialCount.
 */
public final class PreloadTask {
    public String bookId;
    public String bookName;
    public int serialCount;
    public int count;
    public int startIndex;
    public int mode;
    public boolean userTriggered;
}
