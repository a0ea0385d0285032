/*
 * Robolectric tests of the status screen. Each test seeds files in the hidden statuses folder on
 * external storage, starts the activity, opens the preview dialog for the single grid item and
 * checks which share intents its buttons start. The scanner shadow replaces media scanning for the
 * whole class, so a share completes inside the click. Whether a package is installed is set
 * through the shadow package manager before the preview opens.
 */
package app.video.downloader.videodownloader.whatsapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.video.downloader.videodownloader.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner shadow is registered in Config, so it applies to every test here. Each share
 * button's scan then completes synchronously, and its intent can be read straight after
 * performClick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityWpTest.CompletingScanner.class)
public class MainActivityWpTest {

    /** The media scan reports back at once with the file's Uri (Robolectric's own never calls back). */
    @Implements(MediaScannerConnection.class)
    public static class CompletingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path is reported and the mime types are ignored. The Uri is built
            // straight from that path, which is why the tests can compare EXTRA_STREAM with
            // Uri.fromFile of the seeded file. A null callback would throw a NullPointerException
            // here.
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /**
     * Creates an empty file of the given name in the statuses folder. The results of mkdirs and
     * createNewFile are ignored, so an existing folder or file is reused as it is.
     */
    private static File status(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    /** Opens the screen and taps the only status; the ad fails and the preview dialog shows. */
    private static Dialog openPreview(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.status_grid);
        // Running the main looper lets work posted during setup finish, so the grid has laid out
        // its rows before they are counted.
        shadowOf(getMainLooper()).idle();
        // Checks that exactly one status was seeded, since getChildAt(0) below would otherwise tap
        // an arbitrary row or get null.
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.status_thumbnail).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void statusTapShowsPreviewThatShares() throws IOException {
        File photo = status("a.jpg");
        Activity activity = Robolectric.buildActivity(MainActivityWp.class).setup().get();
        Dialog preview = openPreview(activity);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_image).getVisibility());

        preview.findViewById(R.id.share_facebook).performClick();
        assertEquals("Facebook have not been installed.", ShadowToast.getTextOfLatestToast());
        // No Facebook package is installed, so the button shows only a toast and no activity may
        // be queued.
        assertNull(shadowOf(activity).getNextStartedActivity());

        preview.findViewById(R.id.share_other).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // A null package leaves the send intent for the system to resolve instead of aiming it at
        // one app.
        assertNull(send.getPackage());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void videoStatusPreviewsVideoAndSharesToInstalledWhatsApp() throws IOException {
        File video = status("b.mp4");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        Activity activity = Robolectric.buildActivity(MainActivityWp.class).setup().get();
        // Installing the package through the shadow package manager is what lets the WhatsApp
        // share below start an intent aimed at it, unlike the Facebook case where nothing is
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        Dialog preview = openPreview(activity);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_video).getVisibility());
        // A .mp4 status shows the video view instead of the image, loaded from the file's absolute
        // path.
        assertEquals(video.getAbsolutePath(), shadowOf((VideoView) preview.findViewById(R.id.preview_video)).getVideoURIString());

        preview.findViewById(R.id.share_whatsapp).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingFolderGivesEmptyGrid() {
        Activity activity = Robolectric.buildActivity(MainActivityWp.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.status_grid);
        shadowOf(getMainLooper()).idle();
        // No file is seeded, so the adapter is set but empty. If getAdapter returned null, this
        // line would throw.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, grid.getChildCount());
    }
}
