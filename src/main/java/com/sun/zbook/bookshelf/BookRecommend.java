/*
 * Parses recommendation groups from a Gson stream: parseList reads a top-level array of objects,
 * and each object gives a name, description, icon and a "list" of entries from which only the
 * bookname values are kept as strings.
 */
package com.sun.zbook.bookshelf;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

public final class BookRecommend {
    public String name;
    public String desc;
    public String icon;
    public ArrayList<String> bookNames;

    /**
     * Read errors are printed and swallowed, so parseList still adds an entry holding whatever
     * fields were set before the failure.
     */
    private BookRecommend(JsonReader reader){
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
            if (name.equalsIgnoreCase("name")) {
                this.name = reader.nextString();
            } else if(name.equalsIgnoreCase("desc")){
                this.desc = reader.nextString();
            }else if(name.equalsIgnoreCase("icon")){
                this.icon = reader.nextString();
            }else if(name.equalsIgnoreCase("list")){
                ArrayList<String> bookNames = new ArrayList<>();
                reader.beginArray();
                // Each list entry is an object; keys other than bookname are skipped, so an entry
                // without bookname adds nothing and one with several adds each of them.
                while (reader.hasNext()){
                    reader.beginObject();
                    while (reader.hasNext()){
                        name = reader.nextName();
                        if (name.equalsIgnoreCase("bookname")){
                            bookNames.add(reader.nextString());
                        }else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
                reader.endArray();
                this.bookNames = bookNames;
            }else{
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public static ArrayList<BookRecommend> parseList(JsonReader reader) {
        if (reader == null)
            return null;
        // A null reader returns null, while a read failure returns the list built so far, possibly
        // empty.
        ArrayList<BookRecommend> list = new ArrayList<>();
        try {
            reader.beginArray();
            while (reader.hasNext()){
                list.add(new BookRecommend(reader));
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
