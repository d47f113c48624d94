/*
 * Gson target for a status reply holding a status code, msg text, and db_ver and app_ver numbers.
 */
package in.zenmezo.model;

import com.google.gson.annotations.SerializedName;

public class ApiStatus {
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String message;
    @SerializedName("db_ver")
    public int dbVersion;
    @SerializedName("app_ver")
    public int appVersion;
}
