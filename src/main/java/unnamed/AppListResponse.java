/*
 * Gson target whose data array becomes items; items stays null if that key is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AppListResponse {

    @Expose
    @SerializedName("data")
    public List<AppItem> items = null;

}
