/*
 * Holds one category read by Gson, mapping _id, cat_name, img_url and cat_slug onto the fields.
 */
package in.zenmezo.model;

import com.google.gson.annotations.SerializedName;

public final class ApiCategory {
    @SerializedName("_id")
    public int id;
    @SerializedName("cat_name")
    public String name;
    @SerializedName("img_url")
    public String imageUrl;
    @SerializedName("cat_slug")
    public String slug;
}
