package unnamed;

/**
 * Gson fields map to the snake_case keys in the JSON; these may be null when a key is absent.
 */
public final class AppItem {

	@cps
	@cpu(a = "app_name")
	public String appName;
	@cps
	@cpu(a = "app_icon")
	public String appIcon;
	@cps
	@cpu(a = "app_link")
	public String appLink;

}
