/*
 * Exercises the JSON parsers with inline answers. For each one it checks what is kept, what is
 * skipped, and which inputs give null. For parsers with a cache, writeDbInBackground is checked
 * against what DataManager or DatabaseManager return afterwards. The last tests go through
 * HttpUtil and the stub server end to end: a stream-read request, repeated error answers, and a
 * catalog lookup that uses an id taken from a live list.
 */
package com.sun.zbook.model.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.zbook.StubEnv;
import com.sun.zbook.bookshelf.BookCategory;
import com.sun.zbook.bookshelf.BookDetail;
import com.sun.zbook.bookshelf.BookRanking;
import com.sun.zbook.bookshelf.BookRecommend;
import com.sun.zbook.bookshelf.BookTopic;
import com.sun.zbook.bookshelf.BookUpdateInfo;
import com.sun.zbook.bookshelf.Chapter;
import com.sun.zbook.bookshelf.PagedItems;
import com.sun.zbook.bookshelf.parser.UpdateInfoParser;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.data.DataManager;
import com.sun.zbook.data.DatabaseManager;
import com.sun.zbook.fetch.HttpUtil;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.fetch.StreamTask;
import com.sun.zbook.fragment.common.ResourceInfo;
import com.sun.zbook.fragment.sub.ListResult;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import zbooktest.AppTestRunner;

/** The parsers of model/parse and UpdateInfoParser, with their cache writes. */
@RunWith(AppTestRunner.class)
public class ParsersTest {

    @BeforeClass
    public static void server() throws Exception {
        StubEnv.start();
    }

    private static Object stream(BaseParser parser, String json) {
        // Feeds the text as UTF-8 bytes, to reach the parsers' InputStream overload.
        return parser.parseInBackground(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** Runs the request as the app does and returns it once an answer is in. */
    private static Request fetch(Request request) throws Exception {
        // A one-element array lets the anonymous listener store the finished request while the
        // enclosing variable stays final.
        final Object[] done = new Object[1];
        request.listener = new Request.Listener() {
            public void onSuccess(Request r) { done[0] = r; }
            public void onError(Request r) { done[0] = r; }
        };
        HttpUtil.submitRequest(request);
        StubEnv.waitFor(() -> done[0] != null);
        // Success and error both end the wait. The error is checked only afterwards, so a failed
        // request fails the test instead of hanging it.
        assertNull(request.error);
        return request;
    }

    @Test
    public void pageDataParserCachesTheKeptRowsAndReadsThemBack() {
        PageDataParser parser = new PageDataParser(DataManager.getInstance());
        String json = "{\"datanum\":40,\"rows\":[{\"resourceid\":\"1\",\"resourcename\":\"A\"},"
                + "{\"resourcename\":\"no id\"}]}";
        ListResult page = (ListResult) parser.parseInBackground(json);
        assertEquals(40, page.totalCount);
        // count is the number of rows received (2). items holds only rows that have a resourceid,
        // so the nameless row is dropped.
        assertEquals(2, page.count);
        assertEquals(1, page.items.size());

        assertTrue(parser.writeDbInBackground("http://x/page", json, page));
        ListResult cached = (ListResult) parser.parseInBackground(DataManager.getInstance().getCache("http://x/page"));
        assertEquals(40, cached.totalCount);
        // The cache keeps only the kept rows, so reading it back gives count 1 while datanum stays
        // 40.
        assertEquals(1, cached.count);
        assertEquals("A", cached.items.get(0).resourceName);

        ListResult empty = (ListResult) parser.parseInBackground("{\"rows\":[]}");
        // A page with no kept rows is not written to the cache.
        assertFalse(parser.writeDbInBackground("http://x/empty", "{}", empty));
        assertNull(parser.parseInBackground("not json"));
    }

    @Test
    public void channelListSkipsAMissingGroupAndCachesTheRawAnswer() {
        ChannelListParser parser = ChannelListParser.getInstance(DataManager.getInstance());
        // Only the boy and special channel keys are present; the special key is spelled as the
        // parser reads it. The missing groups are skipped, not given empty lists, so two groups
        // come back.
        String json = "{\"boychannel\":[{\"name\":\"b\",\"groupid\":\"1\"}],\"sepcialchannel\":[{\"name\":\"s\"}]}";
        ArrayList<ArrayList<BookCategory>> groups = (ArrayList<ArrayList<BookCategory>>) parser.parseInBackground(json);
        assertEquals(2, groups.size());
        assertEquals("1", groups.get(0).get(0).groupId);
        assertEquals("s", groups.get(1).get(0).name);

        assertTrue(parser.writeDbInBackground("http://x/classify", json, groups));
        // The cache holds the raw answer text unchanged, not a re-encoded copy.
        assertEquals(json, DataManager.getInstance().getCache("http://x/classify"));
    }

    @Test
    public void nameAndPagedListsReadTheirRows() {
        NameListParser names = NameListParser.getInstance(DataManager.getInstance());
        // Rows without a "name" are skipped, and an answer with no rows gives an empty list, not
        // null.
        assertEquals(Arrays.asList("a"), names.parseInBackground("{\"rows\":[{\"name\":\"a\"},{\"x\":1}]}"));
        assertTrue(((ArrayList<?>) names.parseInBackground("{}")).isEmpty());

        PagedListParser paged = PagedListParser.getInstance(DataManager.getInstance());
        PagedItems words = (PagedItems) paged.parseInBackground("{\"datanum\":20,\"rows\":[{\"name\":\"w1\"},{\"name\":\"w2\"}]}");
        // count is the number of rows in this answer (2), not datanum (20).
        assertEquals(2, words.count);
        assertEquals(Arrays.asList("w1", "w2"), words.list);
        PagedItems none = (PagedItems) paged.parseInBackground("{}");
        assertEquals(0, none.count);
        assertTrue(none.list.isEmpty());
    }

    @Test
    public void resourceParserReadsTheSites() {
        ResourceInfo info = (ResourceInfo) ResourceParser.getInstance().parseInBackground(
                "{\"resourceid\":\"5\",\"serialid\":3,\"rows\":[{\"sitename\":\"s\",\"serialurl\":\"u\"}]}");
        assertEquals("5", info.resourceId);
        assertEquals(3, info.serialId);
        assertEquals("u", info.sites.get(0).serialUrl);
        // A row that is not an object makes the whole parse return null.
        assertNull(ResourceParser.getInstance().parseInBackground("{\"rows\":[1]}"));
    }

    @Test
    public void resourceDetailParserSavesTheChapter() throws Exception {
        ResourceDetailParser parser = ResourceDetailParser.getInstance(DataManager.getInstance());
        // "rows" is an array of arrays, and the chapter comes from the first inner array.
        String json = "{\"resourceid\":\"7\",\"rows\":[[{\"serialid\":3,\"serialname\":\"C3\",\"serialcontent\":\"text\"}]]}";
        Chapter chapter = (Chapter) parser.parseInBackground(json);
        assertEquals("7", chapter.resourceId);
        assertTrue(parser.writeDbInBackground("http://x/detail", json, chapter));
        // The chapter is stored as JSON under its resource id and serial id, here "7" and 3.
        JSONObject saved = new JSONObject(DatabaseManager.getInstance().getChapter("7", 3));
        assertEquals("C3", saved.getString("serialname"));
        assertEquals("text", saved.getString("serialcontent"));
    }

    @Test
    public void singleRowAndBookListParsers() {
        BookDetail book = (BookDetail) SingleRowParser.getInstance().parseInBackground(
                "{\"rows\":[[{\"resourceid\":\"3\",\"serialnum\":9},{\"resourceid\":\"4\"}]]}");
        assertEquals("3", book.resourceId);
        assertEquals(9, book.serialNum);
        // The first element of "rows" must itself be an array. Only the first entry of that array
        // is read, which is why resource "4" is ignored.
        assertNull(SingleRowParser.getInstance().parseInBackground("{\"rows\":[{}]}"));

        HashMap<String, Boolean> names = (HashMap<String, Boolean>) BookListParser.getInstance()
                .parseInBackground("{\"book_list\":[\"a\",\"a\",\"b\"]}");
        // Names become map keys, so the repeated "a" counts once.
        assertEquals(2, names.size());
        assertTrue(names.containsKey("b"));
        assertNull(BookListParser.getInstance().parseInBackground("not json"));
    }

    @Test
    public void streamParsersReadRowsOnlyWhenRetIsZero() {
        String ranking = "\"rows\":[{\"name\":\"n\",\"list\":[{\"resourceid\":\"1\"}]}]}";
        BookRanking r = (BookRanking) stream(StreamItemParser.getInstance(), "{\"ret\":0," + ranking);
        assertEquals("n", r.name);
        assertEquals("1", r.books.get(0).resourceId);
        // A ret other than 0 gives null even when the rows would parse.
        assertNull(stream(StreamItemParser.getInstance(), "{\"ret\":1," + ranking));

        String authors = "\"rows\":[{\"name\":\"a\",\"list\":[{\"bookname\":\"b\"}]}]}";
        ArrayList<BookRecommend> list = (ArrayList<BookRecommend>) stream(StreamRecommendListParser.getInstance(), "{\"ret\":0," + authors);
        assertEquals(Arrays.asList("b"), list.get(0).bookNames);
        assertNull(stream(StreamRecommendListParser.getInstance(), "{\"ret\":2," + authors));

        String topics = "\"rows\":[{\"groupname\":\"g\"},{\"groupname\":\"h\",\"topicurl\":\"http://t\"}],\"more\":1}";
        ArrayList<BookTopic> groups = (ArrayList<BookTopic>) stream(StreamTopicListParser.getInstance(), "{\"ret\":0," + topics);
        // Only the row without a topicurl is kept as a group; "h", which has one, is dropped.
        assertEquals(1, groups.size());
        assertEquals("g", groups.get(0).groupName);
        assertNull(stream(StreamTopicListParser.getInstance(), "{\"ret\":1," + topics));
    }

    @Test
    public void streamTaskLoadsTheAuthorListFromTheServer() throws Exception {
        Request request = Request.createGetWithParser(UrlBuilder.getFragmentUrl(41)
                + "?m=getAuthorList&page=1&count=100", null, StreamRecommendListParser.getInstance());
        // StreamTask as the runnable makes the answer go to the parser as a stream.
        request.runnable = new StreamTask(request);
        ArrayList<BookRecommend> authors = (ArrayList<BookRecommend>) fetch(request).result;
        assertFalse(authors.isEmpty());
        assertNotNull(authors.get(0).name);
    }

    @Test(timeout = 30000)
    public void errorAnswersGiveTheirConnectionsBack() throws Exception {
        String missing = UrlBuilder.getFragmentUrl(41) + "?missing=1";
        // Twenty-five error answers in a row must each return null within the 30-second limit. A
        // request that kept its connection after an error would leave later ones waiting until
        // that limit.
        for (int i = 0; i < 25; i++) {
            assertNull(HttpUtil.performRequest(Request.createGet(missing, null)));
        }
    }

    @Test
    public void updateInfoParserReadsTheCatalogAnswer() throws Exception {
        // A live list supplies a book id the stub catalog knows. The PageDataParser is built with
        // no DataManager, since this call does not read the cache.
        ListResult hot = (ListResult) fetch(Request.createGetWithParser(UrlBuilder.getFragmentUrl(0), null,
                new PageDataParser(null))).result;
        String id = hot.items.get(0).resourceId;
        Request request = Request.createGetWithParser(UrlBuilder.getFragmentUrl(10) + id, null,
                UpdateInfoParser.getInstance());
        BookUpdateInfo info = (BookUpdateInfo) fetch(request).result;
        assertEquals(id, info.bookId);
        assertTrue(info.serialCount > 0);
        // The catalog answer must give this book a positive serial count and a non-empty last
        // serial name.
        assertTrue(info.lastSerialName.length() > 0);
        assertNull(UpdateInfoParser.getInstance().parseInBackground("not json"));
    }
}
