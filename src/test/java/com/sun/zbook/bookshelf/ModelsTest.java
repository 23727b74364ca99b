/*
 * Tests the bookshelf models. A BookDetail must read the same whether built from a JSONObject,
 * from its own toJson, or from a streamed JsonReader. A ShelfBook must round-trip its reading
 * status and also accept the older top-level status fields. ChapterCache lists go to a file and
 * are read back, even from a truncated file. Chapter text loses its markup and is unscrambled. The
 * BOOK fixture and assertSameBook are shared by the first two tests.
 */
package com.sun.zbook.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.stream.JsonReader;
import com.sun.zbook.preference.PreferenceHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import zbooktest.AppTestRunner;

/** BookDetail and ShelfBook JSON forms, ChapterCache files and chapter text cleanup. */
@RunWith(AppTestRunner.class)
public class ModelsTest {

    /**
     * Gives each test a fresh directory that is removed afterwards, so ChapterCache files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A server-style book object. The author carries a bold tag that the parsed author must drop,
     * and the "from" key must land in the source field.
     */
    private static final String BOOK = "{\"resourceid\":\"8\",\"resourcename\":\"Name\",\"author\":\"<b>Li</b>\","
            + "\"picurl\":\"p\",\"isfinish\":1,\"serialnum\":30,\"lastserialid\":29,\"lastserialname\":\"L\","
            + "\"lastupdatetime\":\"1700000000\",\"catalogurl\":\"c\",\"from\":\"site\",\"summary\":\"S\"}";

    /**
     * Checks only fields that every serialized form keeps, so the same check serves BookDetail and
     * ShelfBook copies.
     */
    private static void assertSameBook(BookDetail b) {
        assertEquals("8", b.resourceId);
        assertEquals("Li", b.author);
        assertEquals(1, b.isFinish);
        assertEquals(30, b.serialNum);
        assertEquals(29, b.lastSerialId);
        assertEquals("site", b.source);
        assertEquals("S", b.summary);
    }

    @Test
    public void bookDetailRoundTripsThroughJsonAndTheStreamReader() throws Exception {
        BookDetail book = new BookDetail(new JSONObject(BOOK));
        assertSameBook(book);
        assertSameBook(new BookDetail(book.toJson()));
        // The third path parses the string form with the streaming reader, so both parsers must
        // map the keys the same way.
        assertSameBook(new BookDetail(new JsonReader(new StringReader(book.toJsonString()))));
        assertFalse(book.toJsonNoSummary().has("summary"));
    }

    @Test
    public void shelfBookKeepsItsStatusAndReadsTheOldFormat() throws Exception {
        ShelfBook book = new ShelfBook(new BookDetail(new JSONObject(BOOK)));
        book.readStatus.serialId = 5;
        book.readStatus.readOffset = 120;
        book.cacheType = 4;
        book.fattenChapterCount = 2;
        // toJsonWithStatus must carry the reading status, cache type and fatten count next to the
        // book fields, or parseJson could not restore them here.
        ShelfBook copy = new ShelfBook().parseJson(book.toJsonWithStatus());
        assertSameBook(copy);
        // lastSerialNum is filled from serialnum, which is 30 in BOOK.
        assertEquals(30, copy.lastSerialNum);
        assertEquals(5, copy.readStatus.serialId);
        assertEquals(120, copy.readStatus.readOffset);
        assertEquals(4, copy.cacheType);
        assertEquals(2, copy.fattenChapterCount);

        // In the older format, read_pageno, serialid and serialname sit at the top level of the
        // book object. parseJson must still move them into readStatus.
        JSONObject old = new JSONObject(BOOK).put("read_pageno", 3).put("serialid", 6).put("serialname", "Six");
        ShelfBook oldBook = new ShelfBook().parseJson(old);
        assertEquals(3, oldBook.readStatus.readPageNo);
        assertEquals(6, oldBook.readStatus.serialId);
        assertEquals("Six", oldBook.readStatus.serialName);
        assertEquals(30, oldBook.lastSerialNum);
    }

    @Test
    public void fattenLimitComesFromThePreference() {
        ShelfBook book = new ShelfBook();
        book.fattenChapterCount = 10;
        // With the preference unset, a count of 10 already reaches the limit. After
        // fatten_max_count is raised to 11, the same object reports false, so the limit is read
        // when checked and not stored in the book.
        assertTrue(book.isFattenLimitReached());
        PreferenceHelper.getInstance().putInt("fatten_max_count", 11);
        assertFalse(book.isFattenLimitReached());
    }

    @Test
    public void chapterCacheWritesAndReadsBackAndSurvivesABrokenFile() throws Exception {
        File file = tmp.newFile();
        ArrayList<ChapterCache> chapters = new ArrayList<ChapterCache>(Arrays.asList(
                new ChapterCache(1, "One", 1), new ChapterCache(2, "Two", 0)));
        // writeAll reports success with true, and readAll keeps the list order.
        assertTrue(ChapterCache.writeAll(file, chapters));
        ArrayList<ChapterCache> read = ChapterCache.readAll(file);
        assertEquals(2, read.size());
        assertEquals("Two", read.get(1).serialName);
        assertEquals(1, read.get(0).cacheType);

        // A chapter with a null name is inserted in the middle. This shows that a null name
        // survives the file and that "Two" moves from index 1 to index 2.
        chapters.add(1, new ChapterCache(3, null, 1));
        assertTrue(ChapterCache.writeAll(file, chapters));
        read = ChapterCache.readAll(file);
        assertEquals(3, read.size());
        assertNull(read.get(1).serialName);
        assertEquals("Two", read.get(2).serialName);

        // Writes a JSON array cut off inside its second element. readAll must still return the
        // complete first entry instead of failing outright.
        try (FileWriter w = new FileWriter(file)) {
            w.write("[{\"serialid\":1,\"serialname\":\"One\",\"cache\":1},{\"serialid\":2,\"seri");
        }
        read = ChapterCache.readAll(file);
        assertEquals(1, read.size());
        assertEquals("One", read.get(0).serialName);
        // A file that does not exist yields null rather than a list.
        assertNull(ChapterCache.readAll(new File(file.getParentFile(), "missing")));
    }

    /**
     * Builds a Chapter whose JSON holds only serialcontent and returns the text as the constructor
     * leaves it.
     */
    private static String content(String text) throws Exception {
        return new Chapter("1", new JSONObject().put("serialcontent", text)).serialContent;
    }

    @Test
    public void chapterContentLosesTagsAndIsUnscrambledPairwise() throws Exception {
        // Here <br> and the opening <p> each become one newline. The div, the closing tags and the
        // trailing entity leave nothing in the result.
        assertEquals("a\nb\nc", content("<div>a<br>b<p>c</p></div>&nbsp;"));
        // "ab<br>cd" with each pair of characters swapped
        assertEquals("ab\ncd", content("bab<>rdc"));
        // Swapping every pair of "plain text" would change it, so the swap is applied only to some
        // inputs, not to every string.
        assertEquals("plain text", content("plain text"));
    }
}
