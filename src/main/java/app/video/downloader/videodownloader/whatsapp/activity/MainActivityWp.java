package app.video.downloader.videodownloader.whatsapp.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.video.downloader.videodownloader.R;

import unnamed.MediaAdapter;

/**
 * WhatsApp statuses: the files of WhatsApp's .Statuses folder in a grid. A missing or empty folder
 * gives an empty grid.
 */
public class MainActivityWp extends AppCompatActivity {

    private RecyclerView statusRecycler;
    private MediaAdapter mediaAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_wp);

        ArrayList<File> files = new ArrayList<>();
        // The path is fixed under the external storage root. No other location is searched.
        File statusDir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
        // listFiles is null when the folder is missing or unreadable.
        File[] statusFiles = statusDir.listFiles();
        if (statusFiles != null) {
            // Files keep the order listFiles returns, which is not guaranteed to be sorted.
            Collections.addAll(files, statusFiles);
        }

        statusRecycler = (RecyclerView) findViewById(R.id.status_grid);
        // Every entry of the folder is passed on, subfolders included. No filter by type is
        // applied here.
        mediaAdapter = new MediaAdapter(files, this);
        // Three columns per row.
        statusRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        statusRecycler.setAdapter(mediaAdapter);
    }
}
