/*
 * Parses a ranking with its name, description, icon and books from a Gson stream. parse expects a
 * top-level array and builds a ranking only from its first element, whose "list" array is read
 * into BookDetail entries.
 */
package com.sun.zbook.bookshelf;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

public final class BookRanking {
    public String name;
    public String desc;
    public String icon;
    public ArrayList<BookDetail> books;

    /**
     * IOExceptions are printed and swallowed, so a ranking may come back with only the fields read
     * before the failure.
     */
    private BookRanking(JsonReader reader){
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
                ArrayList<BookDetail> books = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()){
                    books.add(new BookDetail(reader));
                }
                reader.endArray();
                // Assigned only after the whole array is read, so a failure inside the list leaves
                // books null.
                this.books = books;
            }else{
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public static BookRanking parse(JsonReader reader) {
        BookRanking ranking = null;
        if (reader == null)
            return ranking;
        try {
            // An empty array yields null. With two or more elements, endArray throws once the
            // first is read; the exception is printed and the first ranking is still returned.
            reader.beginArray();
            if(reader.hasNext()){
                ranking = new BookRanking(reader);
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ranking;
    }
}
