package unnamed;

import android.graphics.Bitmap;

/**
 * Plain mutable holder for a download entry. All fields are public and start unset.
 */
public final class DownloadItem {
    public Bitmap thumbnail;
    public String title, path;
    public long timestamp;
    public int kind;
    public int count;

    public DownloadItem() {
    }
}
