/*
 * Plain mutable data for one downloaded file: its thumbnail, name, path, time added, id and
 * length.
 */
package unnamed;

import android.graphics.Bitmap;

public final class DownloadItem {
    public Bitmap thumbnail;
    public String name, filePath;
    public long timeAdded;
    public int id;
    public int length;

    public DownloadItem() {
    }
}
