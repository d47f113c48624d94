/*
 * Holds one item read by Gson, mapping the item key to name and thumbnail_link to thumbnailUrl.
 */
package in.zenmezo.model;

import com.google.gson.annotations.SerializedName;

public final class ApiItem {
    @SerializedName("id")
    public int id;
    @SerializedName("item")
    public String name;
    @SerializedName("slug")
    public String slug;
    @SerializedName("thumbnail_link")
    public String thumbnailUrl;
}
