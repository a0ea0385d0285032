/*
 * Checks that tapping a status row launches the video player with the file's path in the intent,
 * and that the player starts playing that same path.
 */
package app.video.downloader.videodownloader.whatsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.video.downloader.videodownloader.R;
import unnamed.StatusAdapter2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void statusTapPlaysItInPlayer() {
        // The file is never created on disk. The adapter is only given this path, which is enough
        // for the intent extra and for the player's video path.
        File video = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/b.mp4");
        Activity host = Robolectric.buildActivity(MainActivityWp.class).setup().get();
        RecyclerView grid = host.findViewById(R.id.status_grid);
        // Replaces the loaded adapter with a StatusAdapter2 holding one known file, so the
        // screen's own scan doesn't matter. Collections.singletonList is immutable, so it is
        // copied into an ArrayList.
        grid.setAdapter(new StatusAdapter2(new ArrayList<>(Collections.singletonList(video)), host));
        shadowOf(getMainLooper()).idle();
        // The click goes to the whole row, not to one of its child views.
        grid.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();

        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("path"));

        // The player is built from the captured intent, so it receives exactly the path extra the
        // row sent.
        Activity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(video.getPath(), videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }
}
