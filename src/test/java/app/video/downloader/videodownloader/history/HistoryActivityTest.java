/*
 * Drives HistoryActivity against stored URLs in the default shared preferences under "list1". Each
 * test first clears the static AppPrefs instance field by reflection, so preferences are read
 * fresh. The main test checks the list, opening a URL and removing one. The second test checks
 * that nothing stored gives an empty list.
 */
package app.video.downloader.videodownloader.history;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.MainActivity;
import unnamed.AppPrefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // The reflection sets the static field to null, so a value left by an earlier test in the
        // same process does not carry over.
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void showsVisitedUrlsOpensOneAndRemovesOne() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("list1", "[{\"url\":\"https://a.example\"},{\"url\":\"https://b.example\"}]").commit();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Idling the main looper lets the RecyclerView lay out its rows, so getChildCount sees
        // them.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.history_list);

        assertEquals(2, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.item_title);
        assertEquals("https://a.example", first.getText().toString());

        // Tapping the title should start MainActivity with the URL in the "URL" extra.
        first.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://a.example", open.getStringExtra("URL"));

        // The icon of the first row should remove that entry; the looper is idled again so the
        // list lays out anew.
        list.getChildAt(0).findViewById(R.id.item_icon).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("https://b.example", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        // The stored string must now hold only the remaining entry, which shows that the removal
        // was written back under "list1".
        assertEquals("[{\"url\":\"https://b.example\"}]",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("list1", null));
    }

    /**
     * With no "list1" value stored, the activity must still open and show zero rows.
     */
    @Test
    public void nothingStoredShowsAnEmptyList() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.history_list)).getChildCount());
    }
}
