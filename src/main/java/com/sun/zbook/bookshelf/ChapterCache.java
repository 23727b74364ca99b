/*
 * Keeps a per-chapter cache record of id, name and cache type, and loads or saves a list of them
 * as a JSON array in a UTF-8 file using Gson's streaming reader and writer. readAll opens the file
 * and hands off to readList, which calls readOne for each array element. writeAll writes the same
 * three keys that readOne reads back.
 */
package com.sun.zbook.bookshelf;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class ChapterCache {
    public int serialId;
    public String serialName;
    public int cacheType = 0;

    public ChapterCache(int serialId, String serialName, int cache) {
        this.serialId = serialId;
        this.serialName = serialName;
        cacheType = cache;
    }

    /**
     * Returns null when the file is null, missing or cannot be opened; once parsing starts,
     * readList's partial result is returned instead.
     */
    public static ArrayList<ChapterCache> readAll(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        ArrayList<ChapterCache> chapters = null;
        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            chapters = readList(reader);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapters;
    }

    /**
     * For example, an array cut off inside its third object yields the first two records; the
     * reader itself is closed by readAll.
     */
    public static ArrayList<ChapterCache> readList(JsonReader reader) throws IOException {
        if (reader == null)
            return null;
        ArrayList<ChapterCache> chapters = new ArrayList<>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                ChapterCache chapter = readOne(reader);
                if (chapter != null) {
                    chapters.add(chapter);
                }
            }
            reader.endArray();
        } catch (Exception e) {
            // 解析失败时返回已读到的部分
        } catch (OutOfMemoryError e) {
            // 同上
        }
        return chapters;
    }

    /**
     * A broken object throws, so readList stops there and keeps the entries before it. Missing
     * fields stay 0 or null.
     */
    private static ChapterCache readOne(JsonReader reader) throws IOException {
        if (reader == null)
            return null;

        int serialId = 0;
        int cacheType = 0;
        String serialName = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equalsIgnoreCase("serialid")) {
                serialId = reader.nextInt();
            } else if (name.equalsIgnoreCase("serialname") && reader.peek() != JsonToken.NULL) {
                serialName = reader.nextString();
            } else if (name.equalsIgnoreCase("cache")) {
                cacheType = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new ChapterCache(serialId, serialName, cacheType);
    }

    /**
     * Returns false for null arguments or any write failure; FileOutputStream replaces the file's
     * previous contents.
     */
    public static boolean writeAll(File file, ArrayList<ChapterCache> chapters) {
        if (file == null || chapters == null)
            return false;
        JsonWriter writer = null;
        try {
            writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
            writer.beginArray();
            // A null element in the list throws here and makes the method return false.
            for (ChapterCache chapter : chapters) {
                writer.beginObject();
                writer.name("serialid").value(chapter.serialId);
                writer.name("serialname").value(chapter.serialName);
                writer.name("cache").value(chapter.cacheType);
                writer.endObject();
            }
            writer.endArray();
            // Closing inside the try flushes the output, so a flush error is reported as false;
            // the close in finally covers the paths that threw earlier.
            writer.close();
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
