/*
 * Robolectric tests for HomeActivity covering the URL search box, the buttons that open other
 * screens, offline behaviour, the store version check and the back button. setUp resets the static
 * AppPrefs.instance through reflection and SocialLinkCatalog.instance so each test starts with
 * them unset. It also grants storage permissions and starts a StubServer whose address goes into
 * the videodownloader.store property before any activity is built. start() and click() run the
 * main looper to idle after each action, so the intent a click started can be read back.
 * awaitVersionCheck() drains the serial AsyncTask queue that the update check uses.
 */
package app.video.downloader.videodownloader.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.history.HistoryActivity;
import app.video.downloader.videodownloader.setting.SettingActivity;
import app.video.downloader.videodownloader.welcome.WelcomeActivity;
import unnamed.AppPrefs;
import unnamed.SocialLinkCatalog;
import unnamed.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Replaced inside updateDialogOnlyWhenStoreVersionDiffers, so tearDown stops whichever
     * instance is current.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Field f = AppPrefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        SocialLinkCatalog.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        server = serve("1.0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The bound port is read back through port() to build the store address. The version argument
     * decides the outcome: "1.0" leads to no update dialog, and "2.0" leads to one. The apps list
     * comes from stubs/apps.json, resolved against the working directory.
     */
    private static StubServer serve(String version) throws Exception {
        StubServer s = StubServer.start(0, new File("stubs/apps.json"), version);
        System.setProperty("videodownloader.store", "http://127.0.0.1:" + s.port());
        return s;
    }

    private static HomeActivity start() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the next intent the activity started, or null when the click started none.
     */
    private static Intent click(HomeActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the serial AsyncTask queue (the update check) to finish, then runs its result. */
    private static void awaitVersionCheck() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this latch task runs
        // only after every task queued before it, the version check included. The idle then
        // delivers whatever that check posted back to the main thread.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void searchOpensBrowserWithHttpsUrlAndSavesIt() {
        HomeActivity a = start();
        ((EditText) a.findViewById(R.id.urlInput)).setText("example.com/v");
        Intent i = click(a, R.id.search);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://example.com/v", i.getStringExtra("URL"));
        assertEquals("https://example.com/v", a.getSharedPreferences("app_pref", Context.MODE_PRIVATE).getString("URL", null));
        assertTrue(a.isFinishing());
        ((EditText) a.findViewById(R.id.urlInput)).setText("http://example.com/w");
        assertEquals("http://example.com/w", click(a, R.id.search).getStringExtra("URL"));
    }

    @Test
    public void searchRefusesYouTubeAndEmpty() {
        HomeActivity a = start();
        ((EditText) a.findViewById(R.id.urlInput)).setText("https://m.youtube.com/watch");
        // A mobile YouTube address and an empty box each show their own toast and start nothing,
        // and the screen stays open.
        assertNull(click(a, R.id.search));
        assertEquals("Youtube Cannot be used please used other website", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.urlInput)).setText("");
        assertNull(click(a, R.id.search));
        assertEquals("Null Your URL", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        HomeActivity a = start();
        assertEquals(HistoryActivity.class.getName(), click(a, R.id.history).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(a, R.id.settings).getComponent().getClassName());
        assertEquals(DownloaderActivity.class.getName(), click(a, R.id.downloader).getComponent().getClassName());
        // Share sends plain text ending in this package's store details path. Rate opens the Play
        // Store web page with a VIEW intent.
        Intent share = click(a, R.id.share_home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getPackageName()));
        Intent rate = click(a, R.id.homerate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getData().toString().startsWith("https://play.google.com/store/apps/details"));
    }

    @Test
    public void offlineShowsNoInternetEveryTwoSecondsAndRateToasts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the activity is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = home.get();
        shadowOf(getMainLooper()).idle();
        // While offline, the ad container is hidden and no alert shows at first. The first No
        // Internet alert appears after two seconds of looper time, and a new alert replaces it two
        // seconds later.
        assertEquals(View.GONE, a.findViewById(R.id.global_ad_container).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        android.app.AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertEquals("No Internet", shadowOf(first).getTitle().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
        // While offline, the rate button only shows a toast.
        assertNull(click(a, R.id.homerate));
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        // After destroy, the repeating check must stop: four more seconds of looper time produce
        // no new alert.
        home.pause().stop().destroy();
        android.app.AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == last);
    }

    @Test
    public void updateDialogOnlyWhenStoreVersionDiffers() throws Exception {
        start();
        awaitVersionCheck();
        // With the store at 1.0, the check finishes without showing any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        server.stop();
        server = serve("2.0");
        // The update check of a screen that a search finishes ends only after the search.
        CountDownLatch searchDone = new CountDownLatch(1);
        // This task occupies the serial executor, so any task queued after it waits until the
        // latch is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                searchDone.await();
            } catch (InterruptedException ignored) {
            }
        });
        HomeActivity searched = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((EditText) searched.findViewById(R.id.urlInput)).setText("example.com");
        searched.findViewById(R.id.search).performClick();
        searchDone.countDown();
        // Exactly one dialog is expected in total, so the finished searched screen must not show
        // the update dialog; only this fresh screen may.
        start();
        awaitVersionCheck();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Button update = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("UPDATE", update.getText().toString());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which drives UPDATE into its not-found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        update.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensWelcomeWhenTheAdFails() {
        HomeActivity a = start();
        // Back starts nothing at once. Only after the looper runs, and the ad has failed, is
        // WelcomeActivity opened.
        a.onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
