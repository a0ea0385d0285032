/*
 * Checks both branches of the privacy policy click. Under the default Robolectric connectivity the
 * click must start an ACTION_VIEW intent for AppState.privacyPolicyUrl. After the active network
 * is removed, it must start nothing and show the offline toast.
 */
package app.video.downloader.videodownloader.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.video.downloader.videodownloader.R;
import unnamed.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void privacyPolicyOpensBrowserOnlineAndToastsOffline() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.privacy_policy).performClick();
        // getNextStartedActivity also removes the intent it returns, so the later null check sees
        // only what the second click started.
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(AppState.privacyPolicyUrl, browse.getDataString());

        // Setting the active network info to null makes the device offline for the second click.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.privacy_policy).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast text must match the activity's offline message exactly.
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
    }
}
