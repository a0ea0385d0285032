/*
 * Robolectric tests of the downloads list. Each test records files through DatabaseHelper, creates
 * matching empty files in the VideoDownloader folder, opens DownloaderActivity and drives the
 * rows. The helpers share the activity and list fields, so open must run before row, name, sheet
 * or confirm. Share, rename and delete are reached both from a row's action sheet and from a
 * long-press dialog. Each action is checked against the files on disk, the latest toast and the
 * adapter's item count.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.DownloaderActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsAdapterTest {
    /**
     * Fixed added-time in epoch milliseconds. It is stored with every seeded row and used to build
     * the expected date text.
     */
    private static final long ADDED = 1577934245000L;
    private Application app;
    private File folder;
    private DownloaderActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // DatabaseHelper's listener is set statically. Clearing it keeps a listener left by
        // another test from reacting to the rows added here.
        DatabaseHelper.setRecordingListener(null);
        folder = new File(Environment.getExternalStorageDirectory(), "VideoDownloader");
        folder.mkdirs();
    }

    private File seed(String name) throws Exception {
        File file = new File(folder, name);
        file.createNewFile();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 bitmap compressed to PNG gives real image bytes for the stored thumbnail, so
        // the row's ImageView gets a drawable.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The size of 2345678 bytes is what the row shows as 2.35 MB: 2345678 / 1000000 =
        // 2.345678, rounded to two places.
        new DatabaseHelper(app).addVideos(name, file.getPath(), 2345678, ADDED, png.toByteArray());
        return file;
    }

    private void open() {
        activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        // Idling after setup lets the list finish loading before the RecyclerView is looked up and
        // read.
        shadowOf(getMainLooper()).idle();
        list = activity.findViewById(R.id.downloads_recycler);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, so
        // this throws unless the list has been idled first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.file_name)).getText().toString();
    }

    /**
     * Opens the sheet from the first row's action icon and picks a grid cell. The tests use 0 to
     * share, 1 to rename and 2 to delete.
     */
    private void sheet(int item) {
        row(0).findViewById(R.id.iv_actions).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        // A null view is passed because only the position and id are used by the item click.
        grid.performItemClick(null, item, 0);
        shadowOf(getMainLooper()).idle();
    }

    private void confirm(String typed) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Passing null skips typing, for confirmations such as delete that take no new name.
        if (typed != null) {
            ((EditText) dialog.findViewById(R.id.new_name)).setText(typed);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void assertSharedFile(File file) {
        // Sharing wraps the send intent in a chooser, so the file Uri is read from the inner
        // intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rowShowsItsDetailsPreviewsAndPlaysTheVideo() throws Exception {
        File file = seed("clip.mp4");
        open();
        assertEquals(1, list.getChildCount());
        assertEquals("clip.mp4", name(0));
        assertEquals("2.35 MB", ((TextView) row(0).findViewById(R.id.file_size)).getText().toString());
        // The expected date is built at run time with DateUtils and these flags, so it follows the
        // test machine's locale and time zone.
        assertEquals(DateUtils.formatDateTime(activity, ADDED, 131093),
                ((TextView) row(0).findViewById(R.id.time_added)).getText().toString());
        assertNotNull(((ImageView) row(0).findViewById(R.id.image_view)).getDrawable());

        row(0).findViewById(R.id.info_container).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ShadowVideoView video = shadowOf((VideoView) preview.findViewById(R.id.videoview));
        assertEquals(file.getPath(), video.getVideoURIString());
        // The shadow never prepares media by itself, so the prepared listener is fired by hand.
        // Only after that does the view report START.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        preview.findViewById(R.id.btn_ok).performClick();
        assertFalse(preview.isShowing());

        row(0).findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(file.getPath(), play.getDataString());
    }

    @Test
    public void threeDotsSheetSharesRenamesAndDeletes() throws Exception {
        File file = seed("clip.mp4");
        open();
        sheet(0);
        assertSharedFile(file);

        sheet(1);
        // The typed name is trimmed and the .mp4 extension kept: " holiday " becomes holiday.mp4,
        // and the row then shows the new name.
        confirm(" holiday ");
        File renamed = new File(folder, "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(file.exists());
        assertEquals("holiday.mp4", name(0));

        sheet(2);
        confirm(null);
        assertFalse(renamed.exists());
        assertEquals("holiday.mp4 deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void longPressDialogSharesRefusesRenameOntoAnExistingFileAndDeletes() throws Exception {
        File first = seed("a.mp4");
        seed("b.mp4");
        open();
        // Runs tasks posted up to one second ahead, so any dialog they open is already in the
        // baseline count taken next.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        int shown = ShadowDialog.getShownDialogs().size();
        UrlListAdapterTest.pressLong(row(0));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // The long-press dialog lists three actions, in the same order as the sheet: share,
        // rename, delete.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertSharedFile(first);

        row(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Renaming a.mp4 to b would give b.mp4, which already exists. The rename is refused with a
        // toast and a.mp4 stays in place.
        confirm("b");
        assertEquals("The file b.mp4 already exists.", ShadowToast.getTextOfLatestToast());
        assertTrue(first.exists());
        assertEquals("a.mp4", name(0));

        row(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        confirm(null);
        assertFalse(first.exists());
        // Deleting the first row leaves one item, and b.mp4 moves up to position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("b.mp4", name(0));
    }
}
