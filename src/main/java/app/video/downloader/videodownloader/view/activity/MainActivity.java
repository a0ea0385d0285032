/*
 * Hosts the in-app browser screen: a URL bar above a ViewPager with two tabs. The Home tab is a
 * VideoBrowserFragment opened at the URL passed in the "URL" extra, and the Downloaded tab is a
 * DownloadsFragment. Selecting a tab moves the pager through onTabSelected. Submitting a new URL
 * relaunches this same activity with that URL as its extra and finishes the current one. The home
 * button returns to HomeActivity, after an ad when online, and resets CHECK_HOME and URL in
 * AppPrefs. A banner ad is added only when a network is present at creation.
 */
package app.video.downloader.videodownloader.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.video.downloader.videodownloader.R;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.DownloadsFragment;
import unnamed.TabPagerAdapter;
import unnamed.VideoBrowserFragment;

public class MainActivity extends AppCompatActivity  implements TabLayout.OnTabSelectedListener{
    EditText urlEditText;
    ImageView homeButton;
    private ImageView clearButton;
    private ImageView goButton;
    private ImageView pasteButton;
    private VideoBrowserFragment homeFragment;
    private DownloadsFragment downloadedFragment;
    private ViewPager viewPager;
    /**
     * Read only by the Back handler; when true, Back first removes downloadedFragment.
     */
    private boolean fragmentOpen = false;
    private TabLayout tabLayout;
    /**
     * Taken from the launching intent's URL extra.
     */
    private String initialUrl;
    private AdLoader adLoader;

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match pager pages because both come from the same adapter, with Home at 0
        // and Downloaded at 1.
        this.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Loads an ad and then, when the ad is closed or the load fails, returns to HomeActivity and
     * clears the saved URL, but only when view is the home button.
     */
    public void google_load(final View view) {
        adLoader = new AdLoader(this);
        adLoader.setAdUnitId(AppState.bannerAdUnitId);
        adLoader.loadAd(new AdRequest.Builder().build());
        adLoader.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                // For any view other than the home button, the ad is only loaded and shown, and
                // nothing follows its closing.
                if (view == homeButton) {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    AppPrefs.getInstance(MainActivity.this).putBoolean("CHECK_HOME", false);
                    AppPrefs.getInstance(MainActivity.this).putString("URL", "");
                    finish();
                }
            }

            @Override
            public final void onAdOpened() {
            }

            @Override
            public final void onAdLeftApplication() {
            }

            @Override
            public final void onAdLoaded() {
                // The interstitial is shown only once it reports itself loaded.
                if (adLoader.interstitialAd.isLoaded()) {
                    adLoader.interstitialAd.show();
                }
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                // A failed load returns home at once, so the home button still works without an
                // ad.
                if (view == homeButton) {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    AppPrefs.getInstance(MainActivity.this).putBoolean("CHECK_HOME", false);
                    AppPrefs.getInstance(MainActivity.this).putString("URL", "");
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When no fragment is open, Back goes straight to the default, which finishes the screen.
        if (this.fragmentOpen) {
            // Removes downloadedFragment with slide animations and clears the flag before the
            // default Back handling runs.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down).remove(this.downloadedFragment).commit();
            this.fragmentOpen = false;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_action);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.gzBanner);
        // The banner's unit id is taken from AppState.nativeAdUnitId.
        String bannerAdUnitId = AppState.nativeAdUnitId ;
        // Checked once at creation, so no banner is added if the screen starts offline.
        if (AppState.isNetworkAvailable(this)) {
           AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(bannerAdUnitId);

            relativeLayout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        this.homeButton = (ImageView) findViewById(R.id.home);
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // When online, the return waits for the ad callbacks. When offline it happens at
                // once, with the same AppPrefs reset.
                if (AppState.isNetworkAvailable(MainActivity.this)) {
                    google_load(homeButton);
                } else {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    AppPrefs.getInstance(MainActivity.this).putBoolean("CHECK_HOME", false);
                    AppPrefs.getInstance(MainActivity.this).putString("URL", "");
                    finish();
                }
            }
        });
        this.urlEditText = (EditText) findViewById(R.id.urlInput);
        this.clearButton = (ImageView) findViewById(R.id.delete);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                urlEditText.setText("");
            }
        });
        this.goButton = (ImageView) findViewById(R.id.search);
        this.goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String url = urlEditText.getText().toString();
                if (AppState.isNetworkAvailable(MainActivity.this)) {
                    // The network check comes first here, unlike in HomeActivity, so offline input
                    // gets the connection toast whatever it contains.
                    if (url.contains("youtube") || url.contains("m.youtube") || url.contains("youtu.be") || url.contains("www.youtube") || url.contains("youtube.com") || url.contains("YouTube.com") || url.contains("YouTube") || url.contains("m.YouTube") || url.contains("www.YouTube") || url.contains("YouTu.be") || url.contains("www.YouTube.com") || url.contains("www.youtube.com")) {
                        Toast.makeText(MainActivity.this, "Youtube Cannot be used please used other website", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int length = url.length();
                    if (length == 0) {
                        Toast.makeText(MainActivity.this, "Null Your URL", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Targets MainActivity itself, so a new instance starts with the new URL while
                    // this one finishes.
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    if (!url.contains("https://") && !url.contains("http://")) {
                        url = "https://" + url;
                    }
                    AppPrefs.getInstance(MainActivity.this).putBoolean("CHECK_HOME", true);
                    AppPrefs.getInstance(MainActivity.this).putString("URL", url);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(MainActivity.this, "Please check internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        this.pasteButton = (ImageView) findViewById(R.id.clip);
        this.pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces the field with the clipboard text and logs that text under the tag kk.
                MainActivity.this.urlEditText.setText(clipboardManager.getText());
                Log.e("kk", "kk" + clipboardManager.getText());
            }
        });
        // Null when the activity is started without a URL extra.
        this.initialUrl = getIntent().getStringExtra("URL");
        // The URL from the intent is shared through AppState.startUrl and handed to homeFragment.
        AppState.startUrl = this.initialUrl;
        this.urlEditText.setText(this.initialUrl);
        this.downloadedFragment = new DownloadsFragment();
        // Both fragments are created before the adapter, and the order they are added fixes the
        // tabs: Home at position 0, Downloaded at 1.
        this.homeFragment = VideoBrowserFragment.newInstance(this.initialUrl);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(this.homeFragment, "Home");
        pagerAdapter.addFragment(this.downloadedFragment, "Downloaded");
        this.viewPager.setAdapter(pagerAdapter);
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager ties the tabs to the pages, and the listener added next also routes
        // each selection to onTabSelected.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.addOnTabSelectedListener(this);
    }
}
