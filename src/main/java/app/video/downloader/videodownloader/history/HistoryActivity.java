package app.video.downloader.videodownloader.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.video.downloader.videodownloader.R;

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

    /**
     * Same reading as HomeActivity's: null when nothing was stored under str.
     */
    private static List<VideoItem> loadSavedList(Context context, String str) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        return gson.fromJson(defaultSharedPreferences.getString(str, null), new TypeToken<List<VideoItem>>() {
        }.getType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        List<VideoItem> savedList = loadSavedList(this, "list1");
        if (savedList == null) {
            savedList = new ArrayList<>();
        }
        // The adapter holds the whole stored list, so a removal saves the rest of it.
        AppState.savedVideos = savedList;

        historyRecycler = (RecyclerView) findViewById(R.id.history_list);
        historyAdapter = new LinkAdapter(AppState.savedVideos);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.setAdapter(historyAdapter);
    }
}
