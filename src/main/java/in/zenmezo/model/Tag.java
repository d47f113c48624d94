/*
 * Gson-mapped tag with its name, category text and the dict_id of its dictionary entry.
 */
package in.zenmezo.model;

import com.google.gson.annotations.SerializedName;

public final class Tag {
    @SerializedName("id")
    public int id;
    @SerializedName("tag")
    public String name;
    @SerializedName("category")
    public String category;
    @SerializedName("dict_id")
    public int dictId;
}
