/*
 * Extends the base book fields with update, catalog and summary data, and moves them between three
 * forms: a streaming Gson reader, an org.json object and a copy of another instance. Parsing is
 * split between a case-insensitive streaming loop and readJson, which fills the inherited fields
 * and then its own. Serialising goes the other way, with toJson adding its keys on top of the base
 * object from BookResource. toJsonNoSummary writes the same keys but leaves out summary.
 */
package com.sun.zbook.bookshelf;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetail extends BookResource{
    public String lastSerialName;
    public String lastUpdateTime;
    public String catalogUrl;
    public String source;
    public int lastSerialId;
    public String summary;
    public String subscript;
    public String subject;

    public BookDetail(){}

    public BookDetail(BookDetail bookDetail){
        copyFrom(bookDetail);
    }

    /**
     * Consumes exactly one JSON object, so the reader must be positioned at its opening brace.
     * Keys match case-insensitively and unknown keys are skipped so the reader stays in step. Keys
     * that never appear leave fields null or 0, unlike readJson, which yields empty strings.
     */
    public BookDetail(JsonReader reader) throws IOException{
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            if(name.equalsIgnoreCase("resourceid")){
                resourceId = reader.nextString();
            }else if(name.equalsIgnoreCase("resourcename")){
                resourceName = reader.nextString();
            }else if(name.equalsIgnoreCase("author")){
                author = reader.nextString();
                // Html.fromHtml turns markup and entities into plain text, e.g. "A&amp;B" becomes
                // "A&B"; the empty check skips the call for "" or null.
                if (!TextUtils.isEmpty(author))
                    author = Html.fromHtml(author).toString();
            }else if(name.equalsIgnoreCase("picurl")){
                picUrl = reader.nextString();
            }else if(name.equalsIgnoreCase("isfinish")){
                isFinish = reader.nextInt();
            }else if(name.equalsIgnoreCase("serialnum")){
                serialNum = reader.nextInt();
            }else if(name.equalsIgnoreCase("lastserialid")){
                lastSerialId = reader.nextInt();
            }else if(name.equalsIgnoreCase("lastserialname")){
                lastSerialName = reader.nextString();
            }else if(name.equalsIgnoreCase("lastupdatetime")){
                lastUpdateTime = reader.nextString();
            }else if(name.equalsIgnoreCase("catalogurl")){
                catalogUrl = reader.nextString();
            }else if(name.equalsIgnoreCase("from")){
                source = reader.nextString();
            }else if(name.equalsIgnoreCase("summary")){
                summary = reader.nextString();
            }else if(name.equalsIgnoreCase("subscript")){
                subscript = reader.nextString();
            }else if(name.equalsIgnoreCase("subject")){
                subject = reader.nextString();
            }else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public final void copyFrom(BookDetail bookDetail){
        // The base copy runs first and itself ignores null, so a null argument leaves every field
        // unchanged.
        super.copyFrom(bookDetail);
        if (bookDetail == null)
            return;
        lastSerialId = bookDetail.lastSerialId;
        lastSerialName = bookDetail.lastSerialName;
        lastUpdateTime = bookDetail.lastUpdateTime;
        catalogUrl = bookDetail.catalogUrl;
        source = bookDetail.source;
        subscript = bookDetail.subscript;
        subject = bookDetail.subject;
        summary = bookDetail.summary;
    }

    /**
     * The opt lookups never throw: missing keys become "" for strings and 0 for ints, and a null
     * object leaves all fields at their defaults.
     */
    public BookDetail(JSONObject bookDetail){
        readJson(bookDetail);
    }

    public final void readJson(JSONObject jsonObject) {
        if (jsonObject != null){
            resourceId = jsonObject.optString("resourceid");
            // 作者名可能带有html标签，用Html.fromHtml解析
            author = jsonObject.optString("author");
            if (!TextUtils.isEmpty(author))
                author = Html.fromHtml(author).toString();
            resourceName = jsonObject.optString("resourcename");
            picUrl = jsonObject.optString("picurl");
            isFinish = jsonObject.optInt("isfinish");
            serialNum = jsonObject.optInt("serialnum");
        }
        // This second block fills the fields this class adds; the first one fills the inherited
        // fields.
        if (jsonObject != null){
            lastSerialId = jsonObject.optInt("lastserialid");
            lastSerialName = jsonObject.optString("lastserialname");
            lastUpdateTime = jsonObject.optString("lastupdatetime");
            catalogUrl = jsonObject.optString("catalogurl");
            source = jsonObject.optString("from");
            subscript = jsonObject.optString("subscript");
            subject = jsonObject.optString("subject");
            summary = jsonObject.optString("summary");
        }
    }

    public String toJsonString() {
        JSONObject jsonObject = toJson();
        // Returns an empty string, not null, when serialisation fails.
        return jsonObject == null ? "" : jsonObject.toString();
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base keys; a null from the base means it failed and is passed through.
        // Any JSONException here drops the whole object to null rather than return a partial one.
        JSONObject jsonObject = super.toJson();
        if (jsonObject != null){
            try {
                jsonObject.put("lastserialid", lastSerialId);
                jsonObject.put("lastserialname", lastSerialName);
                jsonObject.put("lastupdatetime", lastUpdateTime);
                jsonObject.put("catalogurl", catalogUrl);
                jsonObject.put("from", source);
                jsonObject.put("subscript", subscript);
                jsonObject.put("subject", subject);
                jsonObject.put("summary", summary);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    /**
     * Same keys as toJson minus summary; failure also yields null.
     */
    public JSONObject toJsonNoSummary(){
        JSONObject jsonObject = super.toJson();
        if (jsonObject != null){
            try {
                jsonObject.put("lastserialid", lastSerialId);
                jsonObject.put("lastserialname", lastSerialName);
                jsonObject.put("lastupdatetime", lastUpdateTime);
                jsonObject.put("catalogurl", catalogUrl);
                jsonObject.put("from", source);
                jsonObject.put("subscript", subscript);
                jsonObject.put("subject", subject);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
        }
        return jsonObject;
    }
}
