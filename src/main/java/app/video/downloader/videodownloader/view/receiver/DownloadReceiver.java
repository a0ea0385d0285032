/*
 * Handles DownloadManager's download-complete broadcasts. It looks up the finished download by its
 * ID and removes its source URI from the shared pending list. On success it records the title,
 * local path, size, handling time and a PNG micro thumbnail through DatabaseHelper. After each
 * broadcast, AppState.history and VideoBrowserFragment.queuedUrls name the same list, so removals
 * here are visible to the browser. Other actions only create the helper and return.
 */
package app.video.downloader.videodownloader.view.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import unnamed.AppState;
import unnamed.DatabaseHelper;
import unnamed.VideoBrowserFragment;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every onReceive, so no helper is carried from one broadcast to the next.
     */
    private DatabaseHelper dbHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A new DatabaseHelper is made on every broadcast, but it is closed only on the success path.
        dbHelper = new DatabaseHelper(context);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                Bundle extras = intent.getExtras();
                DownloadManager myDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query q = new DownloadManager.Query();
                // Bundle.getLong yields 0 when the download-ID extra is missing.
                q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));

                Cursor c = myDownloadManager.query(q);

                // AppState.history is replaced by the browser's queue list, so each broadcast
                // removes from that list.
                AppState.history = VideoBrowserFragment.queuedUrls;

            // The query filters on a single ID, so the cursor has at most one row; if it is empty,
            // the code goes straight to closing the cursor.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {

                    // The source URI is removed whether or not the download succeeded, as the else
                    // branch shows, so a failed download also leaves the pending list.
                    AppState.history.remove(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));


                    Toast.makeText(context, "Download Completed", Toast.LENGTH_LONG).show();
                    String name = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    final String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "");
                    Toast.makeText(context, String.valueOf(localUri), Toast.LENGTH_SHORT).show();
                    long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // MICRO_KIND asks for the smallest thumbnail size; the result is null when no
                    // frame can be decoded from the file.
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(localUri, MediaStore.Images.Thumbnails.MICRO_KIND);
                    // A video with no thumbnail is stored with empty thumbnail bytes.
                    byte[] b = new byte[0];
                    if (thumb != null) {
                        // PNG bytes of the thumbnail, stored with the video entry
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        b = baos.toByteArray();
                    }
                    // The stored time is when this broadcast was handled, in milliseconds since
                    // the epoch, not when the download finished.
                    dbHelper.addVideos(name,localUri,total,System.currentTimeMillis(),b);
                    Log.e("rr","mm"+String.valueOf(localUri));
                    dbHelper.close();

                }
                else {
                    AppState.history.remove(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));

                }
                    }
                    c.close();

        }


    }
}
