/*
 * Gson-mapped link pairing a dictionary entry id with a category id.
 */
package in.zenmezo.model;

import com.google.gson.annotations.SerializedName;

public final class Relation {
    @SerializedName("id")
    public int id;
    @SerializedName("dict_id")
    public int dictId;
    @SerializedName("cat_id")
    public int categoryId;
}
