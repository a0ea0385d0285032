/*
 * Robolectric tests of the HomeActivity site grid. The grid shows the saved sites and then one add
 * tile, and tapping a site starts an activity. The add dialog saves a new site, and a long press
 * deletes saved sites but refuses default ones. Each test clears static app state, grants storage
 * permissions and starts a local StubServer, all before start() builds the activity. tile() idles
 * the main looper before each lookup so the RecyclerView has bound its holders.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.HomeActivity;
import app.video.downloader.videodownloader.view.activity.MainActivity;
import app.video.downloader.videodownloader.whatsapp.activity.MainActivityWp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlListAdapterTest {
    /**
     * Started on a free port for each test and stopped in tearDown, so no test reuses another's
     * server.
     */
    private StubServer server;
    private HomeActivity activity;
    /**
     * Found under R.id.explanation; as the tests show, its adapter lists the sites first and puts
     * the add tile at the last position.
     */
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // The static singletons live on between tests in the same JVM, so they are cleared here
        // and each test builds them afresh.
        Field f = AppPrefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        SocialLinkCatalog.instance = null;
        // An empty list, so the grid starts from the defaults unless a test saves sites before
        // start().
        AppState.savedItems = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Port 0 lets the system pick a free port; the server answers with stubs/apps.json and
        // store version "1.0".
        server = StubServer.start(0, new File("stubs/apps.json"), "1.0");
        // Points the store address at the local server; it is set before start() so the activity
        // already sees it.
        System.setProperty("videodownloader.store", "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        grid = activity.findViewById(R.id.explanation);
        // Drops any activity started during launch, so later getNextStartedActivity calls see only
        // what a tap starts and can return null when nothing was started.
        shadowOf(activity).getNextStartedActivity();
    }

    private View tile(int position, int id) {
        shadowOf(getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a position that is not laid out yet,
        // which would throw here; idling first lets pending layout run.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A real touch held past the long-press timeout, then released. */
    static void pressLong(View view) {
        // Both events carry the same down time, so the view treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Moves the clock one second, longer than the platform's long-press timeout, so the
        // long-press check posted on ACTION_DOWN fires before the release.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    private String storedSites() {
        // The site list is stored under "key" in the default preferences, the same key the third
        // test passes to AppState.saveItemList; it is null if nothing was ever saved.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("key", null);
    }

    @Test
    public void gridShowsDefaultSitesAndAddTileAndOpensSites() {
        start();
        // Five default sites plus the add tile give 6 items.
        assertEquals(6, grid.getAdapter().getItemCount());
        String[] names = {"WhatsApp", "Facebook", "Twitter", "Instagram", "Vimeo"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) tile(i, R.id.title)).getText().toString());
        }
        assertNotNull(tile(5, R.id.addButton));
        // WhatsApp opens MainActivityWp; the other sites open MainActivity with their address in
        // the "URL" extra.
        tile(0, R.id.icon).performClick();
        assertEquals(MainActivityWp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tile(1, R.id.icon).performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://www.facebook.com/", i.getStringExtra("URL"));
    }

    @Test
    public void addSiteDialogRefusesYouTubeAndAddedSiteAppearsInGrid() {
        start();
        tile(5, R.id.addButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText url = d.findViewById(R.id.url);
        assertEquals("https://", url.getText().toString());
        url.setText("https://www.youtube.com/x");
        d.findViewById(R.id.save).performClick();
        assertEquals("Youtube Cannot be used please used other website", ShadowToast.getTextOfLatestToast());
        // A refused YouTube address leaves the dialog open and the grid unchanged.
        assertTrue(d.isShowing());
        assertEquals(6, grid.getAdapter().getItemCount());
        ((EditText) d.findViewById(R.id.label)).setText("Example");
        url.setText("https://example.com/");
        d.findViewById(R.id.save).performClick();
        assertFalse(d.isShowing());
        // The new site goes in just before the add tile: 7 items, with "Example" at position 5.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("Example", ((TextView) tile(5, R.id.title)).getText().toString());
        assertTrue(storedSites().contains("https://example.com/"));
    }

    @Test
    public void defaultSitesRefuseDeletionSavedSiteDeletedAfterConfirm() {
        ArrayList<SavedItem> sites = new ArrayList<>();
        for (String n : Arrays.asList("WhatsApp", "Facebook", "Twitter", "Instagram", "Vimeo", "Example")) {
            sites.add(new SavedItem(n, "https://" + n.toLowerCase() + ".com/", R.drawable.inte));
        }
        AppState.saveItemList(RuntimeEnvironment.getApplication(), sites, "key");
        start();
        assertEquals(7, grid.getAdapter().getItemCount());
        // Position 4 is Vimeo, one of the defaults. The long press must only toast: no delete
        // dialog opens, and the tile's click does not start an activity.
        pressLong(tile(4, R.id.icon));
        assertEquals("Sorry you cant delete this item", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With six sites, the add tile is at position 6; adding "Added" moves it to 7 and makes 8
        // items.
        tile(6, R.id.addButton).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.label)).setText("Added");
        ((EditText) add.findViewById(R.id.url)).setText("https://added.com/");
        add.findViewById(R.id.save).performClick();
        // Position 5 is the saved "Example" site. performLongClick fires the long-click handler
        // directly, without the touch sequence in pressLong.
        tile(5, R.id.icon).performLongClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming the dialog removes one item, bringing the count from 8 back to 7.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertFalse(storedSites().contains("example"));
        assertTrue(storedSites().contains("vimeo"));
        assertTrue(storedSites().contains("https://added.com/"));
    }
}
