/*
 * Robolectric tests of MainActivity opened with a "URL" extra. One test covers the download
 * button, which appears when the WebView loads an mp4 resource and queues one DownloadManager
 * request. The others cover the storage permission flow: the first request, the rationale dialog,
 * and the settings screen once permission was asked before. The "permissionStatus" preferences
 * record whether write permission was asked, and that choice decides which dialog start()
 * produces. start() idles the main looper after setup so that posted dialogs and permission
 * requests exist before the asserts.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.MainActivity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoBrowserFragmentTest {
    /**
     * A URL ending in .mp4, which the WebView client treats as a video resource.
     */
    private static final String VIDEO = "https://cdn.example.com/clip.mp4";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These static collections outlive a test. They are emptied so that a URL queued earlier
        // does not count as already downloading.
        VideoBrowserFragment.queuedUrls.clear();
        AppState.savedVideos.clear();
        AppState.currentVideoUrl = null;
    }

    private ActivityController<MainActivity> start() {
        // The "URL" extra is the page the activity loads once storage permission is granted, as
        // the second test checks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("URL", "https://example.com")).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static String message(Dialog dialog) {
        // Reads the text of the dialog's standard message view, android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void mp4ResourceShowsTheButtonWhichQueuesTheDownloadOnce() {
        MainActivity activity = start().get();
        WebView webView = activity.findViewById(R.id.webView);
        View fab = activity.findViewById(R.id.downloadFab);
        // A non-video resource such as a stylesheet leaves the button hidden.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "https://example.com/style.css");
        assertEquals(View.GONE, fab.getVisibility());
        shadowOf(webView).getWebViewClient().onLoadResource(webView, VIDEO);
        assertEquals(View.VISIBLE, fab.getVisibility());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without write permission, the click only toasts: nothing is queued, and the button stays
        // visible for another try.
        fab.performClick();
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertEquals(View.VISIBLE, fab.getVisibility());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        fab.performClick();
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        // Takes the id of the queued row to fetch the matching request from the shadow manager.
        DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(VIDEO, shadowOf(request).getUri().toString());
        File target = new File(shadowOf(request).getDestination().getPath());
        // The file goes into a VideoDownloader folder at the root of external storage, and that
        // folder is created as a directory.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoDownloader"), target.getParentFile());
        assertTrue(target.getParentFile().isDirectory());
        assertEquals("Downloading " + target.getName(), ShadowToast.getTextOfLatestToast());
        assertEquals("Watch your video in 5 Seconds in download folder.", message(ShadowDialog.getLatestDialog()));
        // The button hides again once the download is queued.
        assertEquals(View.GONE, fab.getVisibility());

        // The immediate repeat of the same resource is skipped once; the next one counts again.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, VIDEO);
        assertEquals(View.GONE, fab.getVisibility());
        // This second repeat counts again and shows the button. The click then finds the URL
        // already queued, so it toasts and the request count stays at 1.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, VIDEO);
        fab.performClick();
        assertEquals("The Video is Already Downloading", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void neverAskedRequestsStorageThenGrantLoadsTheUrlAndDenialToasts() {
        MainActivity activity = start().get();
        WebView webView = activity.findViewById(R.id.webView);
        // With nothing recorded and no rationale, the activity asks for write permission alone and
        // records it as asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(app.getSharedPreferences("permissionStatus", 0).getBoolean(WRITE_EXTERNAL_STORAGE, false));
        // Loading a blank page first means the next check can only pass if the grant reloaded the
        // "URL" extra.
        webView.loadUrl("about:blank");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("https://example.com", shadowOf(webView).getLastLoadedUrl());

        // Clearing the record sends the second activity down the never-asked path again, instead
        // of to the settings dialog of the last test.
        app.getSharedPreferences("permissionStatus", 0).edit().clear().commit();
        MainActivity second = start().get();
        request = shadowOf(second).getLastRequestedPermission();
        second.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rationaleDialogAsksForReadAndWriteAndAgainAfterDenial() {
        // With a rationale due, the activity first shows the "phone permission" dialog; its
        // positive button asks for write and read together.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = start().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This app needs phone permission.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Write granted with read denied counts as a denial and brings up a new dialog, whose
        // positive button asks for write alone.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry != dialog && retry.isShowing());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void askedBeforeOffersTheSettingsScreen() {
        // Marking write permission as asked before, with no rationale due, leads to the "storage
        // permission" dialog that links to the settings screen.
        app.getSharedPreferences("permissionStatus", 0).edit().putBoolean(WRITE_EXTERNAL_STORAGE, true).commit();
        ActivityController<MainActivity> controller = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This app needs storage permission.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is the app-details page, chosen by the "package:" data with this
        // package's name.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals("Go to Permissions to Grant Phone", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Coming back through pause and resume with the permission now granted shows the
        // "Permissions Granted" toast.
        controller.pause().resume();
        assertEquals("Permissions Granted", ShadowToast.getTextOfLatestToast());
    }
}
