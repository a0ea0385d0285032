/*
 * Builds the link list shown to the user. Five built-in social sites come first, followed by
 * copies of any entries in AppState.savedItems, and the full list is then saved through AppState
 * under "key". appContext must be set before construction, because the constructor passes it to
 * saveItemList.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import app.video.downloader.videodownloader.R;

public final class SocialLinkCatalog {
     public ArrayList<SavedItem> links = new ArrayList<>();
     public static Context appContext;

     public static SocialLinkCatalog instance;

    public SocialLinkCatalog() {
        links.add(new SavedItem("WhatsApp", "", R.drawable.ic_site_whatsapp));
        links.add(new SavedItem("Facebook", "https://www.facebook.com/", R.drawable.ic_site_facebook));
        links.add(new SavedItem("Twitter", "https://twitter.com/", R.drawable.ic_site_twitter));
        links.add(new SavedItem("Instagram", "https://www.instagram.com/", R.drawable.ic_site_instagram));
        links.add(new SavedItem("Vimeo", "https://vimeo.com/", R.drawable.ic_site_vimeo));

        // Saved entries are copied into new SavedItem objects, so later edits to this list do not
        // change AppState.savedItems.
        if (AppState.savedItems != null) {
            for (int i = 0; i < AppState.savedItems.size(); i++) {
                links.add(new SavedItem(AppState.savedItems.get(i).name,
                        AppState.savedItems.get(i).url,
                        AppState.savedItems.get(i).iconRes));
            }
        }
        // This save runs on every construction, whether or not anything was added.
        AppState.saveItemList(appContext, links, "key");
    }
}
