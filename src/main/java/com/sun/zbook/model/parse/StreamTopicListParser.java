/*
 * Pulls the rows value of one JSON object off the stream given to parse and turns it into
 * BookTopic entries through BookTopic.parseList. Anything else yields null. Because keys are read
 * in the order they arrive, a zero ret placed after rows is never seen, and {"rows":[...]} alone
 * still yields a list. Each call builds its own reader, so the shared instance holds nothing
 * between calls.
 */
package com.sun.zbook.model.parse;

import com.google.gson.stream.JsonReader;
import com.sun.zbook.bookshelf.BookTopic;
import com.sun.zbook.storage.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Streams a list of BookTopic from an InputStream. There is no cache, so nothing is stored.
 */
public class StreamTopicListParser extends BaseParser {

    public static StreamTopicListParser instance = null;

    private final String TAG = StreamTopicListParser.class.getName();

    private StreamTopicListParser() {
        super(null, false);
    }

    public static StreamTopicListParser getInstance() {
        if (instance == null) {
            instance = new StreamTopicListParser();
        }
        return instance;
    }

    @Override
    public final Object parse(Object data) {
        // The result remains null unless the rows key is reached and parsed.
        ArrayList<BookTopic> result = null;

        if (data != null) {
            // A non-InputStream argument fails this cast with ClassCastException.
            JsonReader reader = JsonUtil.createReader((InputStream) data);
            try {
                if (reader != null) {
                    // A top-level array or scalar makes Gson throw IllegalStateException, which is
                    // not caught here.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String keyName = reader.nextName();

                        // Key names match case-insensitively. A zero ret continues to the next
                        // key, and a non-zero ret ends reading with result null.
                        if (keyName.equalsIgnoreCase("ret")) {
                            int ret = reader.nextInt();
                            if (ret == 0) {
                                continue;
                            }
                            // a non-zero ret stops reading
                            break;
                        } else if (keyName.equalsIgnoreCase("rows")) {
                            // The loop exits once rows is read, so later keys are never visited.
                            result = BookTopic.parseList(reader);
                            break;
                        } else {
                            reader.skipValue();
                        }

                    }
                    // The reader is closed whichever way the loop ended without an exception.
                    reader.close();
                }
            } catch (IOException e) {
                // Read errors and malformed JSON, which Gson reports as an IOException subtype,
                // are printed, and the method falls through to return result.
                e.printStackTrace();
            }

        }

        return result;
    }
}
