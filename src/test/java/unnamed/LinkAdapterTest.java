/*
 * Robolectric test of the home screen's recent-links list. It saves seven visited links under a
 * preferences key and resumes the activity so the list reloads. It then checks that only the five
 * newest show, that tapping a label opens MainActivity with that URL, and that tapping an icon
 * removes the link and saves the shorter list back. Setup resets singletons and static state,
 * grants storage permissions, and starts a local stub server with the videodownloader.store
 * property pointed at it.
 */
package unnamed;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.HomeActivity;
import app.video.downloader.videodownloader.view.activity.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkAdapterTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // AppPrefs and SocialLinkCatalog cache single instances and AppState holds a static list.
        // All three are reset so data from one test can't reach the next.
        Field f = AppPrefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        SocialLinkCatalog.instance = null;
        AppState.savedVideos = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Port 0 lets the system pick a free port, which port() reads back for the URL below.
        server = StubServer.start(0, new File("stubs/apps.json"), "1.0");
        System.setProperty("videodownloader.store", "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Joins the urls with single spaces. trim drops the trailing space, and an empty list gives an
     * empty string.
     */
    private static String urls(List<VideoItem> items) {
        StringBuilder b = new StringBuilder();
        for (VideoItem v : items) {
            b.append(v.url).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void recentListShowsFiveNewestOpensAndRemoves() {
        List<VideoItem> visited = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            visited.add(new VideoItem("https://site" + i + ".com/"));
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = home.get();
        RecyclerView recent = a.findViewById(R.id.recentrecycler);
        // Nothing has been saved yet, so the recent list starts hidden.
        assertEquals(View.GONE, recent.getVisibility());
        AppState.saveVideoList(RuntimeEnvironment.getApplication(), visited, "list1");
        // Pausing and resuming reloads the saved list, which now makes it visible.
        home.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, recent.getVisibility());
        // Discards any activity started so far, so the next read returns the one the tap starts.
        shadowOf(a).getNextStartedActivity();
        LinkAdapter adapter = (LinkAdapter) recent.getAdapter();
        // Only the last five of the seven entries are shown, oldest first, so the newest link sits
        // at position 4.
        assertEquals("https://site3.com/ https://site4.com/ https://site5.com/ https://site6.com/ https://site7.com/", urls(adapter.items));
        LinkAdapter.LinkViewHolder newest = (LinkAdapter.LinkViewHolder) recent.findViewHolderForAdapterPosition(4);
        assertEquals("https://site7.com/", newest.label.getText().toString());
        newest.label.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://site7.com/", i.getStringExtra("URL"));
        ((LinkAdapter.LinkViewHolder) recent.findViewHolderForAdapterPosition(0)).icon.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(4, recent.getChildCount());
        assertEquals(new Gson().toJson(adapter.items), PreferenceManager.getDefaultSharedPreferences(a).getString("list1", null));
        assertEquals("https://site4.com/ https://site5.com/ https://site6.com/ https://site7.com/", urls(adapter.items));
    }
}
