/*
 * Robolectric test for SplashActivity. It checks that the logo's AnimationDrawable is running
 * right after setup, and that HomeActivity starts only once four seconds of main-looper time have
 * passed.
 */
package app.video.downloader.videodownloader.view.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.video.downloader.videodownloader.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void logoAnimatesAndHomeOpensAfterFourSeconds() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(((AnimationDrawable) ((ImageView) activity.findViewById(R.id.logo)).getDrawable()).isRunning());

        // After 3.9 s nothing has started. The extra 100 ms brings the total to exactly 4 s, at
        // which point the home screen starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
