/*
 * Clicks Next through the intro and checks that nothing is started or saved before the last page.
 * On the last page the click must store the intro flag, start SplashActivity and finish the
 * activity.
 */
package app.video.downloader.videodownloader.downloadIntro;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.SplashActivity;
import unnamed.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadIntroActivityTest {

    @Test
    public void nextThroughFourPagesSavesFlagAndOpensSplash() {
        Activity activity = Robolectric.buildActivity(DownloadIntroActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.intro_pager);
        // The intro has four pages, so three clicks reach the last page.
        assertEquals(4, pager.getAdapter().getCount());
        // Each click should advance the pager by one, from 0 to 1, 2 and then 3.
        for (int page = 1; page < 4; page++) {
            activity.findViewById(R.id.intro_next).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Before the final click the flag must be absent, not merely false.
        assertFalse(activity.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE).contains(PrefKeys.introSlides));

        // This fourth click is on the last page, so it takes the saving branch.
        activity.findViewById(R.id.intro_next).performClick();
        assertTrue(activity.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE).getBoolean(PrefKeys.introSlides, false));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
