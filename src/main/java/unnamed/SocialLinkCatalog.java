package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The fixed entries come first, then AppState.savedItems. The whole list is saved under "key".
 */
public final class SocialLinkCatalog {
     public ArrayList<SavedItem> links = new ArrayList<>();
     /**
      * This context is passed to the save in the constructor, so it must be set before
      * constructing.
      */
     public static Context appContext;

     public static SocialLinkCatalog instance;

    public SocialLinkCatalog() {
        links.add(new SavedItem("WhatsApp", "", 0x7f070112));
        links.add(new SavedItem("Facebook", "https://www.facebook.com/", 0x7f07009e));
        links.add(new SavedItem("Twitter", "https://twitter.com/", 0x7f070110));
        links.add(new SavedItem("Instagram", "https://www.instagram.com/", 0x7f0700c3));
        links.add(new SavedItem("Vimeo", "https://vimeo.com/", 0x7f070111));

        // Each saved item is copied into a new SavedItem. A null list adds nothing.
        if (AppState.savedItems != null) {
            for (int i = 0; i < AppState.savedItems.size(); i++) {
                links.add(new SavedItem(AppState.savedItems.get(i).name,
                        AppState.savedItems.get(i).url,
                        AppState.savedItems.get(i).iconRes));
            }
        }
        AppState.saveItemList(appContext, links, "key");
    }
}
