/*
 * Holds one app entry that Gson fills from the JSON keys app_name, app_icon and app_link.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppItem {

	@Expose
	@SerializedName("app_name")
	public String appName;
	@Expose
	@SerializedName("app_icon")
	public String appIcon;
	@Expose
	@SerializedName("app_link")
	public String appLink;

}
