/*
 * Shows one VideoView and plays the file path passed in the "path" intent extra as soon as the
 * screen is created.
 */
package app.video.downloader.videodownloader.whatsapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import app.video.downloader.videodownloader.R;

/**
 * Plays the status file named by the "path" extra.
 */
public class PlayVideoActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // VideoView prepares the file asynchronously, and a start call made before that is held
        // until preparation finishes.
        videoView.start();
    }
}
