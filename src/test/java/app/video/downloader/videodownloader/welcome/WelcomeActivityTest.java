/*
 * Robolectric tests for WelcomeActivity, which fetches an app list over Retrofit, shows it in a
 * grid and caches it under applistmainapp in default preferences. setUp writes a one-app JSON list
 * to a temp file and serves it from a StubServer. It then points the videodownloader.api property
 * at that server and nulls RetrofitClient's static retrofit field. waitForGrid is needed because
 * the response arrives off the main thread: it sleeps in real time and idles the looper until a
 * grid child or a toast appears. The tests cover the online fetch, the offline cache, failed and
 * non-success answers, and releasing the network receiver on destroy.
 */
package app.video.downloader.videodownloader.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.HomeActivity;
import unnamed.RetrofitClient;
import unnamed.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * One app inside a data array. The later cache check looks for this item's app_link field.
     */
    private static final String APPS = "{\"data\":[{\"app_name\":\"Alpha\",\"app_icon\":\"\",\"app_link\":\"https://example.com/x\"}]}";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        File json = File.createTempFile("apps", ".json");
        Files.write(json.toPath(), APPS.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, json, "1.0");
        // Base URL ending in /json_data/. A later test switches it to /missing/ to get a
        // non-success answer from the same server.
        System.setProperty("videodownloader.api", "http://127.0.0.1:" + server.port() + "/json_data/");
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // Cleared so that no client left over from an earlier test, built with another port, is
        // used.
        retrofit.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until the grid has a child or a toast shows, at most about 10 s. */
    private static GridView waitForGrid(WelcomeActivity activity) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.gridView);
        // Up to 200 rounds of 50 ms real sleep plus 20 ms of looper time, about 10 s of waiting in
        // all. Any toast also ends the loop early, so an error answer stops the wait too.
        for (int i = 0; i < 200 && grid.getChildCount() == 0 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return grid;
    }

    @Test
    public void onlineListIsFetchedShownCachedAndOpensTheLink() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GridView grid = waitForGrid(activity);

        assertEquals("Alpha", ((TextView) grid.getChildAt(0).findViewById(R.id.app_title)).getText().toString());
        // The fetched list is cached as JSON under applistmainapp in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getString("applistmainapp", "")
                .contains("\"app_link\":\"https://example.com/x\""));

        grid.getChildAt(0).findViewById(R.id.app_item).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/x", open.getDataString());

        // home_btn opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP set, and closeButton finishes
        // the screen.
        activity.findViewById(R.id.home_btn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheCachedListAndATapOnlyToasts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The seeded cache is a bare JSON array of apps, unlike the data-wrapped server answer.
        // Offline, the grid shows it, and a tap only shows a toast.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("applistmainapp", "[{\"app_name\":\"Cached\",\"app_icon\":\"\",\"app_link\":\"https://example.com/c\"}]").commit();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GridView grid = waitForGrid(activity);

        assertEquals("Cached", ((TextView) grid.getChildAt(0).findViewById(R.id.app_title)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.app_item).performClick();
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedServerAnswerToastsErrorAndLeavesTheGridEmpty() throws Exception {
        // With the server stopped, the request fails outright. The screen shows the Error toast
        // and the grid stays empty.
        server.stop();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GridView grid = waitForGrid(activity);

        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void aNonSuccessAnswerToastsErrorAndDestroyReleasesTheReceiver() throws Exception {
        System.setProperty("videodownloader.api", "http://127.0.0.1:" + server.port() + "/missing/");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        GridView grid = waitForGrid(welcome.get());

        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getChildCount());
        // After destroy, no registered receiver may be a WelcomeActivity.NetworkReceiver.
        welcome.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver() instanceof WelcomeActivity.NetworkReceiver));
    }
}
