/*
 * Parses book topic groups from a Gson stream into objects holding name, id, description, two
 * picture URLs and a topic URL. parseList reads a top-level array and keeps only some of the
 * topics it reads.
 */
package com.sun.zbook.bookshelf;

import android.text.TextUtils;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

public final class BookTopic {
    public String groupName;
    public String groupId;
    public String groupDesc;
    public String groupPic;
    public String groupPic3;
    public String topicUrl;

    /**
     * Read errors are printed and swallowed, leaving the fields parsed so far.
     */
    private BookTopic(JsonReader reader){
        try {
            parseFields(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseFields(JsonReader reader) throws IOException {
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            // Key matching ignores case, so "GroupPic3" and "grouppic3" both land in groupPic3;
            // unknown keys are skipped to keep the reader aligned.
            if (name.equalsIgnoreCase("groupname")) {
                this.groupName = reader.nextString();
            } else if(name.equalsIgnoreCase("groupid")){
                this.groupId = reader.nextString();
            }else if(name.equalsIgnoreCase("groupdesc")){
                this.groupDesc = reader.nextString();
            }else if(name.equalsIgnoreCase("grouppic")){
                this.groupPic = reader.nextString();
            }else if(name.equalsIgnoreCase("grouppic3")){
                this.groupPic3 = reader.nextString();
            }else if(name.equalsIgnoreCase("topicurl")){
                this.topicUrl = reader.nextString();
            }else{
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public static ArrayList<BookTopic> parseList(JsonReader reader) {
        if (reader == null)
            return null;
        // A null reader gives null; a read failure gives the topics kept so far.
        ArrayList<BookTopic> list = new ArrayList<>();
        try {
            reader.beginArray();
            while (reader.hasNext()){
                // Every topic is parsed in full even when it is then dropped, so the reader moves
                // past it before the next hasNext.
                BookTopic topic = new BookTopic(reader);
                // 只保留没有topicurl的专题
                if (TextUtils.isEmpty(topic.topicUrl))
                    list.add(topic);
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
