/*
 * Robolectric tests for handling ACTION_DOWNLOAD_COMPLETE. Each test enqueues a download with the
 * shadow DownloadManager, sets the download's outcome on the shadow request, and broadcasts the
 * completion with the download id. It then checks the queued-URL set, the saved_recordings table
 * and, in the first test, the visible downloads list. setUp empties the static
 * VideoBrowserFragment.queuedUrls and AppState.savedVideos and clears the DatabaseHelper recording
 * listener, because these are shared across tests. complete() idles the main looper so the
 * broadcast reaches the receiver before the assertions.
 */
package app.video.downloader.videodownloader.view.receiver;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.MainActivity;
import unnamed.AppState;
import unnamed.DatabaseHelper;
import unnamed.VideoBrowserFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {
    private static final String VIDEO = "https://cdn.example.com/clip.mp4";
    private Application app;
    private DownloadManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        VideoBrowserFragment.queuedUrls.clear();
        AppState.savedVideos.clear();
        DatabaseHelper.setRecordingListener(null);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads the id from the first row of an unfiltered query. The test queues exactly one download
     * before calling it.
     */
    private long onlyDownloadId() {
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        return queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Counts every row in saved_recordings through a new DatabaseHelper and closes the cursor.
     */
    private int rows() {
        Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT * FROM saved_recordings", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void completedDownloadLeavesTheQueueAndReachesTheOpenList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("URL", "https://example.com")).setup().get();
        shadowOf(getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webView);
        // Reporting a video URL as a loaded resource makes it available to the download button,
        // which then enqueues the single request read back below.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, VIDEO);
        activity.findViewById(R.id.downloadFab).performClick();
        long id = onlyDownloadId();
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        // The destination path the app chose. The stored path and file name are later checked
        // against it.
        String path = shadowOf(request).getDestination().getPath();
        // What the system download does: the file, its title, size and success status.
        request.setTitle(new File(path).getName());
        shadowOf(request).setTotalSize(2345678);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Width, height, duration and one frame at 1 s (1,000,000 microseconds) are registered for
        // that path so a thumbnail can be produced.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        complete(id);

        // The completed URL must leave the queued set. The table row must hold the request title
        // as its name, the destination path, the 2345678-byte size as length, and a PNG thumbnail.
        // In a PNG, bytes 1 to 3 of the signature spell "PNG".
        assertFalse(VideoBrowserFragment.queuedUrls.contains(VIDEO));
        Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery(
                "SELECT recording_name, file_path, length, image_thumb FROM saved_recordings", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(new File(path).getName(), row.getString(0));
        assertEquals(path, row.getString(1));
        assertEquals(2345678, row.getLong(2));
        byte[] png = row.getBlob(3);
        assertEquals("PNG", new String(png, 1, 3));
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        row.close();
        // The already open MainActivity's downloads list shows the new row.
        RecyclerView list = activity.findViewById(R.id.downloads_recycler);
        assertEquals(1, list.getChildCount());
        assertEquals(new File(path).getName(), ((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText().toString());
    }

    @Test
    public void failedDownloadsAreNotListedButThumbnaillessOnesAre() {
        // A failed download is removed from the queued set but gets no table row.
        VideoBrowserFragment.queuedUrls.add(VIDEO);
        DownloadManager.Request failed = new DownloadManager.Request(Uri.parse(VIDEO));
        long id = manager.enqueue(failed);
        shadowOf(failed).setStatus(DownloadManager.STATUS_FAILED);
        complete(id);
        assertFalse(VideoBrowserFragment.queuedUrls.contains(VIDEO));
        assertEquals(0, rows());

        // A successful download with no registered metadata or frame for its file still gets a
        // row.
        DownloadManager.Request noThumb = new DownloadManager.Request(Uri.parse(VIDEO));
        noThumb.setTitle("broken.mp4");
        noThumb.setDestinationUri(Uri.fromFile(new File(app.getCacheDir(), "broken.mp4")));
        id = manager.enqueue(noThumb);
        shadowOf(noThumb).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(id);
        assertEquals(1, rows());
    }
}
