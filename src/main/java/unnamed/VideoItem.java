/*
 * Holds one video link URL for LinkAdapter and its click listeners.
 */
package unnamed;

public final class VideoItem {
    String url;

    public VideoItem(String url) {
        this.url = url;
    }
}
