/*
 * Runs the start screen: it asks for storage permissions, checks the store listing for a newer
 * version in the background, polls connectivity on a repeating handler, fills a native ad when
 * online, and shows a grid of preset links plus up to five recent saved videos. A typed or chosen
 * URL is written to AppPrefs under "URL" with "CHECK_HOME" set true, and is also passed as an
 * intent extra to MainActivity. The recent list is parsed from the JSON stored under "list1",
 * copied into the shared AppState.savedVideos, and rebuilt in both onCreate and onResume. The
 * handler created in onCreate has to be cleared in onDestroy to stop the polling.
 */
package app.video.downloader.videodownloader.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.history.HistoryActivity;
import app.video.downloader.videodownloader.setting.SettingActivity;
import app.video.downloader.videodownloader.welcome.WelcomeActivity;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.AdBuilder;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdRequest;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.LinkAdapter;
import unnamed.NativeAd;
import unnamed.NativeAdBase;
import unnamed.NoInternetDialog;
import unnamed.UrlListAdapter;
import unnamed.VideoController;
import unnamed.VideoItem;

public class HomeActivity extends AppCompatActivity
{

    /**
     * Reads the JSON string stored under key from the default shared preferences and turns
     * it into a list of VideoItem. The anonymous TypeToken subclass keeps the generic type
     * List<VideoItem> available at runtime. When the key is missing the stored string is null.
     */
    public static List<VideoItem> loadSavedList(Context context, String key) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing key yields a null list rather than an
        // empty one, and callers test for null first.
        return gson.fromJson(defaultSharedPreferences.getString(key, null), new TypeToken<List<VideoItem>>() {
        }.getType());
    }

    @Override
    public void onBackPressed() {
        // This handler does not call super, so Back does not finish this screen. It loads an ad
        // instead and opens WelcomeActivity once the ad is closed or fails to load.
        adLoader = new AdLoader(this);
        adLoader.setAdUnitId(AppState.bannerAdUnitId);
        adLoader.loadAd(new AdRequest.Builder().build());
        adLoader.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                // Opens WelcomeActivity when the ad is closed. This activity is not finished.
                startActivity(new Intent(HomeActivity.this, WelcomeActivity.class));
            }

            @Override
            public final void onAdOpened() {
            }

            @Override
            public final void onAdLeftApplication() {
            }

            @Override
            public final void onAdLoaded() {
                // The interstitial is shown only if it reports itself loaded.
                if (adLoader.interstitialAd.isLoaded()) {
                    adLoader.interstitialAd.show();
                }
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                // A failed load goes straight to WelcomeActivity, so Back still leads on without
                // an ad.
                startActivity(new Intent(HomeActivity.this, WelcomeActivity.class));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_home);
        // One loaded animation object, used by the rate button below.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_animation_bw);
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions are requested together when either one is missing, using
        // permissionRequestCode, which is 0.
        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.permissionRequestCode);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit();
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for no extra package data; only versionName is read below.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed versionName is held by the task and compared with the store value once the
        // background fetch finishes.
        new VersionCheckTask(packageInfo.versionName, this).execute();
        // Created on the main thread in onCreate, so the handler's looper is the UI thread and the
        // connectivity runnable runs there.
        handler = new Handler();
        // Re-checks connectivity every two seconds while offline
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                if (!AppState.isNetworkAvailable(HomeActivity.this)) {
                    // Each tick that finds no network builds a new NoInternetDialog through its
                    // builder.
                    new NoInternetDialog.Builder(HomeActivity.this).build();
                }
                // The runnable posts itself again after every run, so the check repeats every 2000
                // ms until onDestroy removes the handler's callbacks.
                handler.postDelayed(this, 2000L);
            }
        };
        // The first check runs 2000 ms after onCreate, not immediately.
        handler.postDelayed(runnable, 2000L);
        urlInput = findViewById(R.id.urlInput);
        searchButton = findViewById(R.id.search);
        downloaderButton = findViewById(R.id.downloader);
        gridRecycler = findViewById(R.id.explanation);
        recentRecycler = findViewById(R.id.recentrecycler);
        bannerContainer = findViewById(R.id.banner_container);
        rateButton = findViewById(R.id.homerate);
        rateButton.startAnimation(animation);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // When offline a tap only shows a toast. When online it opens the fixed storeUri
                // in a new task, and any exception from starting it is swallowed.
                if (AppState.isNetworkAvailable(HomeActivity.this)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                    return;
                } else
                    Toast.makeText(HomeActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        adContainer = findViewById(R.id.global_ad_container);
        // Connectivity is checked only once here. If the screen starts offline the ad container
        // stays hidden, even after the network returns.
        if (AppState.isNetworkAvailable(this)) {
            adContainer.setVisibility(View.VISIBLE);
            // Listeners are attached to the options before build(), so they are in place when
            // loadAd starts.
            AdBuilder.AdBuilderOptions adBuilder = new AdBuilder.AdBuilderOptions(this, AppState.interstitialAdUnitId);
            adBuilder.withNativeAdListener(new NativeAd.NativeAdListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.yk_mainad, null);
                    VideoController videoController = nativeAd.getVideoController();
                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallback() {
                    });
                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImageView = adView.findViewById(R.id.ad_image);
                    // Video ads use the MediaView and hide the image view. Other ads hide the
                    // MediaView and show their first image.
                    if (videoController.hasVideoContent()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        List<NativeAdBase.Image> images = nativeAd.getImages();
                        try {
                            // A null or empty image list throws here; the exception is ignored and
                            // the image view stays blank.
                            mainImageView.setImageDrawable(images.get(0).getDrawable());
                        } catch (Exception ign) {
                        }
                    }
                    // Each asset view is registered with the UnifiedNativeAdView first, so
                    // setNativeAd below can bind the ad to them.
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    // A missing icon is set GONE and frees its space, while a missing price or
                    // store below is set INVISIBLE and keeps its space in the layout.
                    if (nativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    }
                    if (nativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    }
                    // Called only after every asset view is filled, so the ad binds to the
                    // finished view.
                    adView.setNativeAd(nativeAd);
                    // Clearing first keeps a single ad in the container if this callback fires
                    // more than once.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
            adBuilder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
            adBuilder.build().loadAd(new AdRequest.Builder().build());
        } else
            adContainer.setVisibility(View.GONE);
        historyButton = findViewById(R.id.history);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // History and settings open on top without finishing this screen, so Back from
                // them returns here.
                Intent intent = new Intent(HomeActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });
        settingsButton = findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        shareButton = findViewById(R.id.share_home);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final String appPackageName = getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text links to the listing built from this app's own package name,
                // unlike the fixed storeUri used by the rate button.
                intent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + appPackageName);
                intent.setType("text/plain");
                startActivity(intent);
            }
        });
        downloaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, DownloaderActivity.class);
                startActivity(intent);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String url = urlInput.getText().toString();
                // This is a case-sensitive substring test against the listed spellings. Input
                // containing any of them, even inside a query string, skips this block and reaches
                // the toast at the end.
                if (!url.contains("youtube") && !url.contains("m.youtube") && !url.contains("youtu.be") && !url.contains("www.youtube") && !url.contains("youtube.com") && !url.contains("YouTube.com") && !url.contains("YouTube") && !url.contains("m.YouTube") && !url.contains("www.YouTube") && !url.contains("YouTu.be") && !url.contains("www.YouTube.com") && !url.contains("www.youtube.com")) {
                    int length = url.length();
                    // An empty field only shows a toast and stays on this screen.
                    if (length == 0) {
                        Toast.makeText(HomeActivity.this, "Null Your URL", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    if (!url.contains("https://") && !url.contains("http://")) {
                        url = "https://" + url;
                    }
                    // The URL is saved to AppPrefs and also sent as the extra. This screen then
                    // finishes, so it is not left on the back stack behind MainActivity.
                    AppPrefs.getInstance(HomeActivity.this).putBoolean("CHECK_HOME", true);
                    AppPrefs.getInstance(HomeActivity.this).putString("URL", url);
                    intent.putExtra("URL", url);
                    HomeActivity.this.startActivity(intent);
                    HomeActivity.this.finish();
                    return;
                }
                Toast.makeText(HomeActivity.this, "Youtube Cannot be used please used other website", Toast.LENGTH_SHORT).show();
            }
        });
        // Preset links are laid out four to a row, and taps reach UrlClickListener through the
        // adapter's urlListener field.
        gridRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        UrlListAdapter urlListAdapter = new UrlListAdapter(this);
        urlListAdapter.urlListener = new UrlClickListener();
        gridRecycler.setAdapter(urlListAdapter);
        PreferenceManager.getDefaultSharedPreferences(this).getString("list1", null);
        // When nothing is stored under list1, the recent list is not set up here and onResume
        // hides it.
        if (loadSavedList(this, "list1") != null) {
            AppState.savedVideos = loadSavedList(this, "list1");
            ArrayList<VideoItem> newestFirst = new ArrayList<>();
            ArrayList<VideoItem> recentVideos = new ArrayList<>();
            if (AppState.savedVideos.size() != 0) {
                newestFirst.addAll(AppState.savedVideos);
                Collections.reverse(newestFirst);
                // Keep at most the five most recent entries
                for (int i = 0; i <= 4; i++) {
                    try {
                        // With fewer than five saved items, get throws IndexOutOfBoundsException,
                        // which is ignored; for example, three saved items give a list of three.
                        recentVideos.add(newestFirst.get(i));
                    } catch (Exception ignored) {
                    }
                }
                // Example: saved A..G reversed is G..A, the loop keeps G, F, E, D, C, and
                // reversing again gives C, D, E, F, G in saved order.
                Collections.reverse(recentVideos);
                recentAdapter = new LinkAdapter(recentVideos);
                recentRecycler.setHasFixedSize(true);
                // With reverseLayout true, position 0 is laid out at the bottom, so the newest
                // entry (G in the example) appears at the top.
                recentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
                recentRecycler.setAdapter(recentAdapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recent list is rebuilt on every resume, so videos saved on other screens show up.
        // The steps repeat those in onCreate, and this version also makes the list visible.
        if (loadSavedList(this, "list1") != null) {
            AppState.savedVideos = loadSavedList(this, "list1");
            ArrayList<VideoItem> newestFirst = new ArrayList<>();
            ArrayList<VideoItem> recentVideos = new ArrayList<>();
            // A stored but empty list returns without changing visibility, so the RecyclerView
            // keeps whatever state it had.
            if (AppState.savedVideos.size() != 0) {
                newestFirst.addAll(AppState.savedVideos);
                Collections.reverse(newestFirst);
                for (int i = 0; i <= 4; i++) {
                    try {
                        recentVideos.add(newestFirst.get(i));
                    } catch (Exception ignored) {
                    }
                }
                Collections.reverse(recentVideos);
                recentAdapter = new LinkAdapter(recentVideos);
                recentRecycler.setHasFixedSize(true);
                recentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
                recentRecycler.setAdapter(recentAdapter);
                recentRecycler.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // Reached only when nothing is stored under list1.
        recentRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message, which stops the self-reposting
        // connectivity runnable. Without this call, the runnable would keep rescheduling after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Handles taps on the preset grid. It saves the URL and CHECK_HOME like the search button
     * does, but skips the YouTube filter and the https prefix, and does not finish this screen.
     */
    final class UrlClickListener implements UrlListAdapter.UrlChosenListener {
        @Override
        public final void onUrlChosen(String url) {
            Intent intent = new Intent(HomeActivity.this, MainActivity.class);
            AppPrefs.getInstance(HomeActivity.this).putBoolean("CHECK_HOME", true);
            AppPrefs.getInstance(HomeActivity.this).putString("URL", url);
            intent.putExtra("URL", url);
            startActivity(intent);
        }
    }

    /**
     * Fetches the store listing's version text on a background thread. Back on the UI thread, it
     * shows a non-cancelable update dialog when that text differs from the installed versionName.
     * Because the raw AsyncTask type is used, params and result are plain Objects.
     */
    public final class VersionCheckTask extends AsyncTask {
        Context context;
        private String currentVersion;
        private String latestVersion;

        public VersionCheckTask(String currentVersion, Context context) {
            this.currentVersion = currentVersion;
            this.context = context;
        }

        // Reads the store listing's "Current Version" value into latestVersion
        private JSONObject fetchLatestVersion() {
            Elements elementsContainingOwnText;
            try {
                // The base URL comes from the system property videodownloader.store and falls back
                // to the public store host. The request uses a 30000 ms timeout, a desktop browser
                // user agent and a referrer header.
                Document document = Jsoup.connect(System.getProperty("videodownloader.store", "https://play.google.com") + "/store/apps/details?id=" + getPackageName() + "&hl=en").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                if (document != null && (elementsContainingOwnText = document.getElementsContainingOwnText("Current Version")) != null) {
                    Iterator<Element> it = elementsContainingOwnText.iterator();
                    while (it.hasNext()) {
                        // Every sibling of every matching element overwrites latestVersion, so the
                        // last one visited wins. For example, a label with a single sibling whose
                        // text is 1.4.2 yields 1.4.2.
                        Elements siblingElements = it.next().siblingElements();
                        if (siblingElements != null) {
                            Iterator<Element> siblings = siblingElements.iterator();
                            while (siblings.hasNext()) {
                                this.latestVersion = siblings.next().text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On a network or HTTP failure, latestVersion stays null and onPostExecute shows
                // nothing.
                e.printStackTrace();
            }
            // The returned JSONObject is empty; the fetched value reaches onPostExecute through
            // the latestVersion field instead.
            return new JSONObject();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs off the main thread, which AsyncTask provides for the network call.
            return fetchLatestVersion();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The comparison ignores case and only checks that the two strings differ, so an older
            // store version also triggers the dialog. A finished home screen shows none.
            if (this.latestVersion != null && !this.currentVersion.equalsIgnoreCase(this.latestVersion) && !isFinishing()) {
                View view = HomeActivity.this.getLayoutInflater().inflate(R.layout.dialog_update_new_version, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setView(view);
                // The dialog can't be cancelled with Back; only its buttons close it.
                builder.setCancelable(false);
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Opens the market: URI for this package, or toasts when no app handles it.
                        try {
                            // context is the one given to the constructor, which is HomeActivity
                            // itself when created in onCreate.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.create().show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Request code passed to requestPermissions in onCreate.
     */
    private int permissionRequestCode = 0;
    EditText urlInput;
    ImageView searchButton;
    ImageView downloaderButton;
    RecyclerView gridRecycler;
    RecyclerView recentRecycler;
    FrameLayout adContainer;
    private ImageView historyButton, settingsButton, shareButton;
    private LinkAdapter recentAdapter;
    /**
     * Fixed listing opened by the rate button; it is not derived from this app's package name.
     */
    private Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=videomedia.photovideomaker&hl=en");
    private FrameLayout bannerContainer;
    private ImageView rateButton;
    /**
     * Assigned in onCreate and cleared in onDestroy; the connectivity runnable reposts itself
     * through it.
     */
    private Handler handler;
    /**
     * Replaced on each Back press; the listener reads interstitialAd from whichever loader this
     * field holds at that moment.
     */
    private AdLoader adLoader;
}
