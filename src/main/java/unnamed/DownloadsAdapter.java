/*
 * Shows the rows of the saved_recordings SQLite table as a RecyclerView list and lets the user
 * preview, play, share, rename and delete the video file each row points to. The table is the only
 * data source: getItemCount and getRecording each run a fresh query, and a row's list position is
 * its index in that unordered query result. Share, rename and delete read their row again by
 * position before touching the file or the database. Binding fills a RecordingViewHolder and wires
 * a tap to an in-app preview dialog with a looping video and a native ad, the play button to an
 * external viewer, and both the actions button and a long press to share, rename and delete.
 * Rename and delete change the file first, then the row, then notify the adapter; new rows arrive
 * through the DatabaseHelper listener callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.video.downloader.videodownloader.R;

/**
 * Keeps no copy of the rows, so any change to the table shows up on the next count or bind;
 * implementing RecordingListener lets the helper report inserts.
 */
public final class DownloadsAdapter extends RecyclerView.Adapter implements DatabaseHelper.RecordingListener {
    /**
     * Set in the constructor and replaced by the parent's context in onCreateViewHolder; used for
     * dialogs, toasts, strings and startActivity.
     */
    Context context;
    DatabaseHelper dbHelper = new DatabaseHelper(this.context);
    /**
     * Used only to scroll to a newly inserted row.
     */
    LinearLayoutManager layoutManager;
    /**
     * Used where an Activity is taken: the bottom sheet, the preview dialog, and the ad builder
     * and layout inflater.
     */
    Activity activity;

    /**
     * Negative action of the delete dialog; it only closes the dialog.
     */
    final class DialogCancelListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    public DownloadsAdapter(Context context, Activity activity, LinearLayoutManager linearLayout) {
        this.activity = activity;
        this.context = context;
        // Builds the helper from the passed context, replacing the one made by the field
        // initializer.
        this.dbHelper = new DatabaseHelper(context);
        // Registers this adapter through the helper's static setter, so onRecordingInserted is the
        // callback used for new rows.
        DatabaseHelper.setRecordingListener(this);
        this.layoutManager = linearLayout;
    }

    /**
     * Queries every row with no ORDER BY and moves the cursor to position, so position 2 yields
     * the third row returned. Returns null when position is past the end. The cursor is closed on
     * both paths, and each call costs a query plus a bitmap decode.
     */
    public final DownloadItem getRecording(int position) {
        Cursor query = this.dbHelper.getReadableDatabase().query("saved_recordings", new String[]{"_id", "recording_name", "file_path", "length", "time_added", "image_thumb"}, null, null, null, null, null);
        if (query.moveToPosition(position)) {
            DownloadItem recording = new DownloadItem();
            recording.id = query.getInt(query.getColumnIndex("_id"));
            recording.name = query.getString(query.getColumnIndex("recording_name"));
            recording.filePath = query.getString(query.getColumnIndex("file_path"));
            recording.length = query.getInt(query.getColumnIndex("length"));
            recording.timeAdded = query.getLong(query.getColumnIndex("time_added"));
            byte[] blob = query.getBlob(query.getColumnIndex("image_thumb"));
            // The stored thumbnail bytes are decoded into a fresh Bitmap on every call.
            recording.thumbnail = BitmapFactory.decodeByteArray(blob, 0, blob.length);
            query.close();
            return recording;
        }
        query.close();
        return null;
    }

    @Override
    public final void onRecordingInserted() {
        // Treats the new row as the last in query order: with 5 rows after the insert, position 4
        // is announced and scrolled to.
        notifyItemInserted(getItemCount() - 1);
        this.layoutManager.scrollToPosition(getItemCount() - 1);
    }

    /**
     * Wraps the row's stored path in a file: URI and offers it through a chooser titled with
     * send_to.
     */
    public final void shareRecording(int position) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getRecording(position).filePath)));
        intent.setType("audio/mp4");
        this.context.startActivity(Intent.createChooser(intent, this.context.getText(R.string.send_to)));
    }

    /**
     * Asks for a new name, moves the file into the VideoDownloader folder under that name, then
     * updates the row's name and path and rebinds that item.
     */
    public final void renameRecording(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_rename_file, null);
        final EditText editText = view.findViewById(R.id.new_name);
        builder.setTitle(this.context.getString(R.string.dialog_title_rename));
        builder.setCancelable(true);
        builder.setPositiveButton(this.context.getString(R.string.dialog_action_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        try {
                            // The typed name is trimmed and given the extension, so " clip "
                            // becomes "clip.mp4".
                            String fileName = editText.getText().toString().trim() + ".mp4";
                            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoDownloader/" + fileName;

                            File downloadedFile = new File(filePath);

                            // Only an existing regular file blocks the rename with a toast; a
                            // directory of that name falls through to the move.
                            if (downloadedFile.exists() && !downloadedFile.isDirectory()) {
                                Toast.makeText(context,
                                        String.format(context.getString(R.string.toast_file_exists), fileName),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (!new File(getRecording(position).filePath).renameTo(downloadedFile)) {
                                    throw new IOException("rename failed: " + fileName);
                                }
                                // Read again after the move; the row still holds the old path at
                                // this point and only its id is used.
                                DownloadItem recording = getRecording(position);
                                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("recording_name", fileName);
                                values.put("file_path", filePath);
                                // The row is matched by the _id read at position, so the update
                                // hits only that record.
                                writableDatabase.update("saved_recordings", values, "_id=" + recording.id, null);
                                notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            // Any failure, a failed move included, is only logged and leaves the
                            // row unchanged. The dialog is cancelled either way.
                            Log.e("FileViewerAdapter", "exception", e);
                        }
                        // Reached after the toast, the update or a logged failure alike.
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(this.context.getString(R.string.dialog_action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setView(view);
        builder.create().show();
    }

    /**
     * Confirms, then deletes the file, shows a toast with the row's name, removes the row by id
     * and tells the list the item is gone.
     */
    public final void deleteRecording(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.dialog_title_delete));
        builder.setMessage(this.context.getString(R.string.dialog_text_delete));
        builder.setCancelable(true);
        builder.setPositiveButton(this.context.getString(R.string.dialog_action_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        try {
                            // Every getRecording(position) here must run before the row is
                            // deleted. Afterwards, the position would point at the next row.
                            new File(getRecording(position).filePath).delete();
                            Toast.makeText(context,
                                    String.format(context.getString(R.string.file_deleted), getRecording(position).name),
                                    Toast.LENGTH_SHORT).show();
                            int recordingId = getRecording(position).id;
                            // "_ID" matches the _id column because SQLite column names ignore
                            // case; the id is passed as a bound argument.
                            dbHelper.getWritableDatabase().delete("saved_recordings", "_ID=?", new String[]{String.valueOf(recordingId)});
                            // Rows after position shift down by one. notifyItemRemoved keeps the list in
                            // step without a full rebind.
                            notifyItemRemoved(position);
                        } catch (Exception e) {
                            Log.e("FileViewerAdapter", "exception", e);
                        }
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(this.context.getString(R.string.dialog_action_cancel), new DialogCancelListener());
        builder.create().show();
    }

    @Override
    public final int getItemCount() {
        // Counts rows with a fresh query on each call; the cursor passes through the helper's
        // shared field and is closed before the count is returned.
        dbHelper.cursor = dbHelper.getReadableDatabase().query("saved_recordings", new String[]{"_id"}, null, null, null, null, null);
        int count = dbHelper.cursor.getCount();
        dbHelper.cursor.close();
        return count;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecordingViewHolder recordingViewHolder = (RecordingViewHolder) holder;
        final DownloadItem recording = getRecording(position);
        // Bytes to megabytes with two decimals: 2,345,678 gives 2.345678, times 100 is 234.5678,
        // which rounds to 235, and dividing by 100 gives 2.35.
        double round = Math.round((recording.length / 1000000.0f) * 100.0d);
        double megabytes = round / 100.0d;
        recordingViewHolder.fileName.setText(recording.name);
        recordingViewHolder.thumbnail.setImageBitmap(recording.thumbnail);
        recordingViewHolder.thumbnail.setAdjustViewBounds(true);
        recordingViewHolder.fileSize.setText(megabytes < 0.0d ? String.valueOf(megabytes) + " KB" : String.valueOf(megabytes) + " MB");
        // Shows the add time with date, year and time in numeric form, formatted for the context's
        // locale.
        recordingViewHolder.timeAdded.setText(DateUtils.formatDateTime(this.context, recording.timeAdded,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE));
        recordingViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The preview dialog's VideoView reads this shared static value. It is
                    // assigned only on API 19 and up.
                    AppState.sharedUri = Uri.parse(recording.filePath);
                    Log.e("k", "kk1" + AppState.sharedUri);
                }

                final DownloadsAdapter adapter = DownloadsAdapter.this;

                // Preview dialog: looping video together with a native ad
                final Context context = adapter.activity;
                try {

                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog);
                    // A transparent window background leaves only the dialog layout's own drawing
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // A touch outside does not close the preview. Its close button dismisses
                    // it.
                    dialog.setCanceledOnTouchOutside(false);

                    // The ad loader is built from the Activity and the ad unit id kept in
                    // AppState.
                    AdBuilder.AdBuilderOptions adBuilder = new AdBuilder.AdBuilderOptions(adapter.activity,
                            AppState.interstitialAdUnitId);

                    // When an ad arrives, a dialog_ad view is inflated, its headline, body, call
                    // to action, icon and first image are filled from the ad, and the view is
                    // placed in the dialog's ad container.
                    adBuilder.forNativeAd(new NativeAppInstallAd.OnAdLoadedListener() {
                        @Override
                        public void onAdLoaded(NativeAppInstallAd nativeAd) {
                            NativeAppInstallAdView adView = (NativeAppInstallAdView)
                                    adapter.activity.getLayoutInflater().inflate(R.layout.dialog_ad, null);

                            FrameLayout adContainer = (FrameLayout) dialog.findViewById(R.id.native_ad_container);

                            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                            adView.setImageView(adView.findViewById(R.id.ad_image));
                            adView.setBodyView(adView.findViewById(R.id.ad_body));
                            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                            adView.setIconView(adView.findViewById(R.id.ad_app_icon));

                            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

                            List<NativeAdBase.Image> images = nativeAd.getImages();

                            // Only the first image is shown; with none, the image view keeps its
                            // layout default.
                            if (images.size() > 0) {
                                ((ImageView) adView.getImageView())
                                        .setImageDrawable(images.get(0).getDrawable());
                            }

                            // Registers the ad with its view once all asset views are filled.
                            adView.setNativeAd(nativeAd);

                            // Clearing the container first keeps one ad view in it even if the
                            // listener runs more than once.
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        }
                    });

                    // A failed load is ignored; the container keeps whatever its layout holds and
                    // the video still plays.
                    AdBuilder adLoader = adBuilder.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    }).build();

                    AdRequest.Builder requestBuilder = new AdRequest.Builder();

                    adLoader.loadAd(requestBuilder.build());

                    // The video starts only once the player is prepared, and looping makes it
                    // repeat until the dialog is dismissed.
                    final VideoView videoView = (VideoView) dialog.findViewById(R.id.videoview);
                    videoView.setVideoURI(AppState.sharedUri);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.setLooping(true);
                            videoView.start();
                        }
                    });

                    // The btn_ok image is the close control, as touches outside are not allowed to
                    // cancel.
                    ImageView img = (ImageView) dialog.findViewById(R.id.btn_ok);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    dialog.show();
                } catch (Exception e) {
                    Log.e("FileViewerAdapter", "preview failed", e);
                }
            }
        });
        // Hands the video to an external viewer with ACTION_VIEW and type video/mp4.
        recordingViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // On API 19 and up the stored path is parsed into a URI as is, using the row read
                // at bind time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Uri uri = Uri.parse(recording.filePath);
                    Log.e("k", "kk1" + uri);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setDataAndType(uri, "video/mp4");
                    DownloadsAdapter.this.context.startActivity(intent);
                    // Returning here keeps the older-API intent below from also starting.
                    return;
                }
                // Below API 19 the row is read again at the bound position and its path is wrapped
                // with Uri.fromFile, giving a file: URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(DownloadsAdapter.this.getRecording(position).filePath)));
                intent.setDataAndType(Uri.fromFile(new File(DownloadsAdapter.this.getRecording(position).filePath)), "video/mp4");
                DownloadsAdapter.this.context.startActivity(intent);
            }
        });
        recordingViewHolder.actionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens a bottom sheet built from the popup_three_dots menu, titled "Select".
                BottomSheet.Builder builder = new BottomSheet.Builder(DownloadsAdapter.this.activity);
                builder.title("Select");
                builder.sheet(R.menu.popup_three_dots);
                builder.listener(new MenuItemClickListener());
                BottomSheet popupMenu = builder.build();
                popupMenu.show();
            }

            // The bottom sheet passes the chosen item's id as which, so it is matched against R.id
            // values; any other id does nothing.
            final class MenuItemClickListener implements DialogInterface.OnClickListener {
                MenuItemClickListener() {
                }

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case R.id.menu_item_share:
                            // getPosition is read at click time, so the action targets the row
                            // where this holder sits now, not where it was bound.
                            DownloadsAdapter.this.shareRecording(recordingViewHolder.getPosition());
                            return;
                        case R.id.menu_item_rename:
                            DownloadsAdapter.this.renameRecording(recordingViewHolder.getPosition());
                            return;
                        case R.id.menu_item_delete:
                            DownloadsAdapter.this.deleteRecording(recordingViewHolder.getPosition());
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        recordingViewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                // Labels are added in share, rename, delete order, and ItemChoiceListener relies
                // on that order for its indexes.
                ArrayList<CharSequence> actions = new ArrayList<>();
                actions.add(DownloadsAdapter.this.context.getString(R.string.file_action_share));
                actions.add(DownloadsAdapter.this.context.getString(R.string.file_action_rename));
                actions.add(DownloadsAdapter.this.context.getString(R.string.file_action_delete));
                CharSequence[] labels = actions.toArray(new CharSequence[actions.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsAdapter.this.context);
                builder.setTitle(DownloadsAdapter.this.context.getString(R.string.choose_action));
                builder.setItems(labels, new ItemChoiceListener());
                builder.setCancelable(true);
                builder.setNegativeButton(DownloadsAdapter.this.context.getString(R.string.dialog_action_cancel),
                        new LongClickCancelListener());
                builder.create().show();
                // Returning true consumes the long click, so the release opens no preview.
                return true;
            }

            // Maps the chosen label index to an action: 0 shares, 1 renames, 2 deletes; any other
            // index does nothing.
            final class ItemChoiceListener implements DialogInterface.OnClickListener {
                ItemChoiceListener() {
                }

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        DownloadsAdapter.this.shareRecording(recordingViewHolder.getPosition());
                    }
                    if (which == 1) {
                        DownloadsAdapter.this.renameRecording(recordingViewHolder.getPosition());
                        return;
                    }
                    if (which == 2) {
                        DownloadsAdapter.this.deleteRecording(recordingViewHolder.getPosition());
                    }
                }
            }

            // Closes the long-press menu without acting on the row.
            public final class LongClickCancelListener implements DialogInterface.OnClickListener {
                LongClickCancelListener() {
                }

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recordings_view, parent, false);
        // Replaces the adapter's context with the RecyclerView's, which every later dialog, toast
        // and intent then uses.
        this.context = parent.getContext();
        return new RecordingViewHolder(view);
    }

    /**
     * Looks up each row's views once when the row view is inflated, so binding only sets values
     * and listeners.
     */
    public static final class RecordingViewHolder extends RecyclerView.ViewHolder {
        protected ImageView actionsButton;
        protected RelativeLayout container;
        protected TextView timeAdded;
        protected TextView fileSize;
        protected TextView fileName;
        protected ImageView thumbnail;
        private ImageView playButton;

        public RecordingViewHolder(View itemView) {
            super(itemView);
            this.fileName = (TextView) itemView.findViewById(R.id.file_name);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.image_view);
            this.fileSize = (TextView) itemView.findViewById(R.id.file_size);
            this.timeAdded = (TextView) itemView.findViewById(R.id.time_added);
            this.actionsButton = (ImageView) itemView.findViewById(R.id.iv_actions);
            this.playButton = (ImageView) itemView.findViewById(R.id.play_button);
            this.container = (RelativeLayout) itemView.findViewById(R.id.info_container);
        }
    }
}
