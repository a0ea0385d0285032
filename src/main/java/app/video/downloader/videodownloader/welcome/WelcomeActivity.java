/*
 * Shows a grid of app entries fetched from the video.php endpoint. The list is cached as JSON in
 * the default shared preferences, so an offline start still shows the last fetched list. onCreate
 * loads either from the network or from that cache, then registers NetworkReceiver. When
 * connectivity returns, the receiver retries the load after four seconds if the list is still
 * empty and no request is in flight. categoryList is shared by the loader, the cache writer and
 * the grid adapter.
 */
package app.video.downloader.videodownloader.welcome;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.HomeActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.AppListResponse;
import unnamed.AppState;
import unnamed.RetrofitClient;

public class WelcomeActivity extends AppCompatActivity {
 
    private GridView gridView;
    private ImageView closeButton;
    private ImageView homeButton;
    /**
     * Only ever appended to; an empty list is what tells the delayed retry in NetworkReceiver to
     * load again.
     */
    List<AppItem> categoryList = new ArrayList<AppItem>();
    BroadcastReceiver networkReceiver;
    boolean connectionChecked = false;
    /**
     * True from just before a request is enqueued until its callback runs; the delayed retry reads
     * it to avoid starting a second request while one is pending.
     */
    boolean loadPending = false;
    /**
     * Key of the JSON-cached list in the default SharedPreferences; onCreate reads it and
     * loadCategories writes it.
     */
    public String cacheKey = "applistmainapp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        gridView = (GridView) findViewById(R.id.gridView);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        homeButton = (ImageView) findViewById(R.id.home_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                try {
                    // finishAffinity closes this activity and those below it in the task, and the
                    // ACTION_CLOSE broadcast reaches any receivers registered for it. The NewApi
                    // suppression is there because finishAffinity needs API 16.
                    finishAffinity();
                    Intent intentClose = new Intent("ACTION_CLOSE");
                    sendBroadcast(intentClose);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),
                        HomeActivity.class);
                // CLEAR_TOP brings back an existing HomeActivity in the back stack and finishes
                // the activities above it, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        connectionChecked = true;


        if (categoryList.size() == 0) {
            // Online starts fetch a fresh list; offline starts fall back to the cached JSON.
            if (AppState.isNetworkAvailable(WelcomeActivity.this)) {
                loadCategories();
            } else {
                loadPending = false;
                SharedPreferences cacheSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                // getString returns null when nothing has been cached yet, and the grid stays empty.
                List<AppItem> cachedData = new Gson().fromJson(cacheSharedPref.getString(cacheKey, null), new TypeToken<List<AppItem>>(){}.getType());
                if (cachedData != null) {
                    categoryList.addAll(cachedData);
                }
                showCategories();
            }
        } else {
            showCategories();
        }
        try {
            // The receiver is unregistered in onDestroy.
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver usually gets one event
            // right after registration as well as on later changes.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; the inner receiver holds a reference
        // to this activity through its outer instance.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Empty on purpose in effect: Back does nothing here, so the close and home buttons are the
     * only ways out.
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressWarnings("deprecation")
    public final class NetworkReceiver extends BroadcastReceiver {
        /**
         * Cleared on the first delivery, which is usually the sticky event that arrives at
         * registration.
         */
        boolean isFirstEvent = true;

        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.d("Network Available ", "Flag No 11");
            if (isFirstEvent) {
                isFirstEvent = false;
                connectionChecked = true;
                Log.d("Network Available ", "Flag No 22");
            }

            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either Wi-Fi or mobile must report itself available, and AppState's own check must
            // also pass, before a retry is scheduled.
            if ((wifiNetInfo != null && wifiNetInfo.isAvailable()) || (mobNetInfo != null && mobNetInfo.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                if (AppState.isNetworkAvailable(WelcomeActivity.this)) {
                    Log.d("Network Available ", "Flag No 2");
                    final WelcomeActivity activity = WelcomeActivity.this;
                    System.out.println("DD-okok");
                    // Retry loading the list a little after the connection comes back
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.loadPending) {
                                if (AppState.isNetworkAvailable(activity)) {
                                    try {
                                        if (activity.categoryList.size() == 0) {
                                            // Any exception from starting the request is
                                            // swallowed, and the next connectivity event can try
                                            // again.
                                            activity.loadCategories();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }, 4000);
                    connectionChecked = false;
                }
            }
        }
    }
    final void loadCategories() {
        ApiInterface apiInterface = RetrofitClient.getRetrofit().create(ApiInterface.class);

        Call<AppListResponse> call = apiInterface.getCategory();
        // Set before enqueue; on Android, Retrofit runs the callbacks on the main thread, the same
        // thread that reads this flag.
        loadPending = true;

        call.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                loadPending = false;
                // A null body (non-2xx response) is handled as a failure.
                if (response.body() == null) {
                    // Sent through the same failure path, so loadPending is reset and the error
                    // toast is shown.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.v("sizee", "" + response.body().items.size());

                // Each item is copied field by field into a new AppItem. The whole list is
                // serialized and committed after every item, so for three items the cache is
                // written three times, and the last write holds all three.
                for (int i = 0; i < response.body().items.size(); i++) {
                    AppItem item = new AppItem();
                    item.appIcon = response.body().items.get(i).appIcon;
                    item.appName = response.body().items.get(i).appName;
                    item.appLink = response.body().items.get(i).appLink;
                    categoryList.add(item);
                    Context context = getBaseContext();
                    // These are the same default preferences onCreate reads the cache from, since
                    // default SharedPreferences are per package.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor spEditor = sp.edit();
                    String json = new Gson().toJson(categoryList);
                    spEditor.putString(cacheKey, json);
                    // commit writes synchronously on the main thread, unlike apply.
                    spEditor.commit();
                }
                showCategories();
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                loadPending = false;
                Toast.makeText(WelcomeActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });

    }
    final void showCategories() {

        // A new adapter is built over the same list object on each call, so the grid shows
        // whatever categoryList holds at that moment.
        AppListAdapter adapter = new AppListAdapter(getBaseContext(), categoryList);
        gridView.setAdapter(adapter);

    }
}
