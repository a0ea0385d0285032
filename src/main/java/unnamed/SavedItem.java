/*
 * A named link with a URL and a drawable resource id for its icon.
 */
package unnamed;

public final class SavedItem {
    public String name;
    public String url;
    public int iconRes;

    public SavedItem(String name, String url, int iconRes) {
        this.name = name;
        this.url = url;
        this.iconRes = iconRes;
    }
}
