/*
 * Robolectric tests for Splash1Activity, the screen with a terms checkbox, a next button and a
 * policy link. prefs() opens the file named PrefKeys.prefsName. When isFirst is already true, the
 * screen forwards straight to SplashActivity. introSlides decides whether accepted terms lead to
 * DownloadIntroActivity or to SplashActivity. Pressing next with the box ticked saves isFirst.
 * Pressing it unticked leaves a message that shows() finds anywhere in the window.
 */
package app.video.downloader.videodownloader.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.downloadIntro.DownloadIntroActivity;
import app.video.downloader.videodownloader.view.activity.SplashActivity;
import unnamed.AppState;
import unnamed.PrefKeys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Splash1ActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Class name of the next started activity. It throws NullPointerException if nothing was
     * started, so call it only where a start is expected.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Depth-first walk of the view tree for a TextView whose text exactly equals the given string,
     * returning on the first match. For a view that is not a ViewGroup, the loop condition fails
     * at once, which ends that branch.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tickedBoxOpensIntroAndSavesFirstRun() {
        Activity activity = Robolectric.buildActivity(Splash1Activity.class).setup().get();
        // The click toggles the initially unticked box to ticked before next is pressed.
        activity.findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.next_button).performClick();

        assertEquals(DownloadIntroActivity.class.getName(), nextScreen(activity));
        assertTrue(prefs().getBoolean(PrefKeys.isFirst, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void untickedBoxShowsSnackbarAndSavesNothing() {
        Activity activity = Robolectric.buildActivity(Splash1Activity.class).setup().get();
        activity.findViewById(R.id.next_button).performClick();
        // The idle runs posted UI work before the window's view tree is searched.
        shadowOf(getMainLooper()).idle();

        assertTrue(shows(activity.getWindow().getDecorView(), "Please Accept terms of Service to Continue"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs().contains(PrefKeys.isFirst));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void policyLinkOpensBrowserOnlineAndToastsOffline() {
        Activity activity = Robolectric.buildActivity(Splash1Activity.class).setup().get();
        activity.findViewById(R.id.terms_link).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(AppState.privacyPolicyUrl, browse.getDataString());

        // Online, the link opens AppState.privacyPolicyUrl with a VIEW intent. Once the active
        // network is nulled, the same click only shows a toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.terms_link).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterLaunchForwardsToSplash() {
        // With isFirst already true, setup alone forwards to SplashActivity and finishes, with no
        // clicks.
        prefs().edit().putBoolean(PrefKeys.isFirst, true).commit();
        Activity activity = Robolectric.buildActivity(Splash1Activity.class).setup().get();

        assertEquals(SplashActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tickedBoxAfterIntroOpensSplash() {
        // With introSlides true, accepted terms lead to SplashActivity instead of the intro, and
        // isFirst is still saved.
        prefs().edit().putBoolean(PrefKeys.introSlides, true).commit();
        Activity activity = Robolectric.buildActivity(Splash1Activity.class).setup().get();
        activity.findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.next_button).performClick();

        assertEquals(SplashActivity.class.getName(), nextScreen(activity));
        assertTrue(prefs().getBoolean(PrefKeys.isFirst, false));
    }
}
