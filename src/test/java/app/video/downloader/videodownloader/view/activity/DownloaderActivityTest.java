/*
 * Robolectric tests for DownloaderActivity that launch the screen, drive its rating dialog and
 * read the preferences the screen writes. launch() also advances the main looper by one second,
 * and the tests expect the rating dialog to be showing only after that. The prefs field opens the
 * same unnamed preferences file the screen uses, so tests can seed and inspect the "chack_rate",
 * "Counter_Later_Now" and "iii" keys directly. rate() always acts on the most recently shown
 * dialog.
 */
package app.video.downloader.videodownloader.view.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.video.downloader.videodownloader.R;
import unnamed.DownloadsFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The screen keeps its counter in the preferences file it opens with an unset name.
        prefs = app.getSharedPreferences((String) null, 0);
    }

    private DownloaderActivity launch() {
        // setup() runs create, start and resume. The idle that follows moves the paused main
        // looper on by one second, so delayed posts run before the caller looks at dialogs.
        DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Sets the stars on the latest dialog and presses its rate button. The assertion fails at once
     * if the dialog stays open, so every rating path must dismiss it.
     */
    private void rate(float stars) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar1)).setRating(stars);
        dialog.findViewById(R.id.rateus).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheDownloadsAndAGoodRatingOpensTheStoreOnce() {
        DownloaderActivity activity = launch();
        // The screen must have added a DownloadsFragment under the tag "video", and that
        // fragment's list must sit inside the fragment_place container.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("video") instanceof DownloadsFragment);
        assertNotNull(activity.findViewById(R.id.fragment_place).findViewById(R.id.downloads_recycler));
        // Four stars must start a market VIEW intent for this package and set chack_rate to true.
        rate(4f);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(prefs.getBoolean("chack_rate", false));

        // Once chack_rate is true, a second launch must show no new dialog, so the shown-dialog
        // count stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void laterOnlyClosesAndALowRatingClosesWithoutTheStore() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The never button only dismisses the dialog. chack_rate stays unset, and the next launch
        // shows no new dialog, so getLatestDialog still returns the old instance.
        dialog.findViewById(R.id.never).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("chack_rate", false));
        launch();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        // Clearing the file makes the next launch show a fresh dialog. A two-star rating then
        // closes it and starts nothing, yet still sets chack_rate.
        prefs.edit().clear().commit();
        DownloaderActivity activity = launch();
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        rate(2f);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(prefs.getBoolean("chack_rate", false));
    }

    @Test
    public void launchCounterGrowsToItsLimitAndAtFiveStartsOver() {
        // Seeded with Counter_Later_Now 6 and iii 3, one launch raises iii to 4. The next launch
        // must empty the whole file and show exactly one more dialog.
        prefs.edit().putInt("Counter_Later_Now", 6).putInt("iii", 3).commit();
        launch();
        assertEquals(4, prefs.getInt("iii", 0));
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // With Counter_Later_Now 2 and iii 2, the iii key must be absent after one launch.
        prefs.edit().putInt("Counter_Later_Now", 2).putInt("iii", 2).commit();
        launch();
        assertFalse(prefs.contains("iii"));
    }
}
