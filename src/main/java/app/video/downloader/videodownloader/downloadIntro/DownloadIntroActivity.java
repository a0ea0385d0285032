/*
 * Runs a four-page intro in a ViewPager and recolours the root layout and the Next button for
 * whichever page is selected. The pages array and the pager adapter hold the same fragments in the
 * same order, so a pager position indexes the array directly. Next advances one page. On the last
 * page it stores the intro flag, starts SplashActivity and closes this activity.
 */
package app.video.downloader.videodownloader.downloadIntro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.view.activity.SplashActivity;

import unnamed.BaseIntroFragment;
import unnamed.FirstPageFragment;
import unnamed.FourthPageFragment;
import unnamed.OffsetPageTransformer;
import unnamed.PrefKeys;
import unnamed.SecondPageFragment;
import unnamed.TabPagerAdapter;
import unnamed.ThirdPageFragment;

/**
 * Intro slides shown once after the terms screen. Next moves to the following page; on the last
 * page it saves the intro flag and opens SplashActivity.
 */
public class DownloadIntroActivity extends AppCompatActivity {

    private View rootLayout;
    private ViewPager viewPager;
    private Button nextButton;
    private BaseIntroFragment[] pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_intro);

        rootLayout = findViewById(R.id.intro_root);
        viewPager = (ViewPager) findViewById(R.id.intro_pager);
        nextButton = (Button) findViewById(R.id.intro_next);

        // The order here is both the swipe order and the lookup order for applyColors, so adding,
        // removing or reordering a page changes both together.
        pages = new BaseIntroFragment[]{new FirstPageFragment(), new SecondPageFragment(),
                new ThirdPageFragment(), new FourthPageFragment()};
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        for (BaseIntroFragment page : pages) {
            // Titles are empty; the adapter needs one per page, but only the order of pages
            // matters here.
            pagerAdapter.addFragment(page, "");
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new OffsetPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                applyColors(position);
            }
        });
        // The listener fires only on later page changes, not for the page shown when the adapter
        // is set, so page 0 is coloured by hand.
        applyColors(0);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewPager.getCurrentItem();
                // With four pages, clicks on pages 0, 1 and 2 move to 1, 2 and 3; a click on page
                // 3 (equal to length - 1) takes the else branch.
                if (current < pages.length - 1) {
                    viewPager.setCurrentItem(current + 1);
                } else {
                    // Once set, Splash1Activity skips this screen and goes straight to the splash.
                    SharedPreferences sharedPrefs = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putBoolean(PrefKeys.introSlides, true);
                    // apply writes to disk in the background, but the value is already visible in
                    // memory to the next screen that reads these preferences.
                    editor.apply();
                    startActivity(new Intent(DownloadIntroActivity.this, SplashActivity.class));
                    // Finishing removes the intro from the back stack, so Back from the splash
                    // does not return here.
                    finish();
                }
            }
        });
    }

    /**
     * Background from the page's getBackgroundRes, button from its getStyleRes.
     */
    private void applyColors(int position) {
        // The position must lie within pages. ContextCompat.getColor turns the colour resource id
        // into a colour value.
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, pages[position].getBackgroundRes()));
        nextButton.setBackgroundColor(ContextCompat.getColor(this, pages[position].getStyleRes()));
    }
}
