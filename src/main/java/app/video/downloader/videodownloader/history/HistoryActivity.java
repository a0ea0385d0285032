package app.video.downloader.videodownloader.history;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.HomeActivity;

import unnamed.AppState;
import unnamed.LinkAdapter;
import unnamed.VideoItem;

/**
 * Every visited URL stored under "list1". Tapping a URL opens it in MainActivity; its icon removes
 * it, and LinkAdapter saves the list again.
 */
public class HistoryActivity extends AppCompatActivity {

    private RecyclerView historyRecycler;
    private LinkAdapter historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // A null result becomes an empty list, so nothing stored gives an empty screen instead of
        // a failure.
        List<VideoItem> savedList = HomeActivity.loadSavedList(this, "list1");
        if (savedList == null) {
            savedList = new ArrayList<>();
        }
        // The adapter holds the whole stored list, so a removal saves the rest of it.
        AppState.savedVideos = savedList;

        historyRecycler = (RecyclerView) findViewById(R.id.history_list);
        // The adapter is built from AppState.savedVideos after that field is set, so both name the
        // same list.
        historyAdapter = new LinkAdapter(AppState.savedVideos);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.setAdapter(historyAdapter);
    }
}
