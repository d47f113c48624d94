/*
 * Holds a sync reply as Gson reads it. It carries the status and message and the current database
 * version. Categories, items, tags and relations each arrive as an array with a count field of its
 * own. toString writes the object back out as JSON through a new default Gson.
 */
package in.zenmezo.model;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;

public class SyncResponse {
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String message;
    @SerializedName("current_db_ver")
    public int currentDbVersion;
    @SerializedName("category_count")
    public int categoryCount;
    @SerializedName("categories")
    public ApiCategory[] categories;
    @SerializedName("item_count")
    public int itemCount;
    @SerializedName("items")
    public ApiItem[] items;
    @SerializedName("tag_count")
    public int tagCount;
    @SerializedName("tags")
    public Tag[] tags;
    @SerializedName("relation_count")
    public int relationCount;
    @SerializedName("relations")
    public Relation[] relations;

    @Override
    public String toString() {
        Gson gson = new Gson();
        StringWriter writer = new StringWriter();
        try {
            // Writes the non-executable prefix and applies pretty printing and null handling as configured
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            // The adapter is looked up for the runtime class, so a subclass's fields are written
            // as well.
            TypeAdapter adapter = gson.getAdapter(TypeToken.get((Type) getClass()));
            boolean oldLenient = jsonWriter.isLenient();
            // Lenient mode lets the writer accept values such as NaN that a strict writer rejects.
            jsonWriter.setLenient(true);
            boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
            jsonWriter.setHtmlSafe(gson.htmlSafe());
            boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
            jsonWriter.setSerializeNulls(gson.serializeNulls());
            try {
                adapter.write(jsonWriter, this);
            } catch (IOException e) {
                // IOException is wrapped in Gson's unchecked JsonIOException so toString needs no
                // throws clause.
                throw new JsonIOException(e);
            } catch (AssertionError e) {
                throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
            } finally {
                // The finally block restores the writer's earlier settings even when writing
                // fails.
                jsonWriter.setLenient(oldLenient);
                jsonWriter.setHtmlSafe(oldHtmlSafe);
                jsonWriter.setSerializeNulls(oldSerializeNulls);
            }
        } catch (IOException e) {
            // Catches an IOException from creating the writer, which the inner try does not cover.
            throw new JsonIOException(e);
        }
        // With default Gson settings, null fields such as a missing items array are left out of
        // the string.
        return writer.toString();
    }
}
