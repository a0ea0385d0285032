/*
 * Plays the logo animation while an interstitial ad loads, then after four seconds opens
 * HomeActivity and shows the ad on top of it if the ad has loaded by then. The listener loads a
 * fresh request each time a shown ad is closed. The delayed task checks adLoader.interstitialAd
 * directly and does not wait for onAdLoaded.
 */
package app.video.downloader.videodownloader.view.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import app.video.downloader.videodownloader.R;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdRequest;

public class SplashActivity extends AppCompatActivity  {
    private AdLoader adLoader;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView splashview = (ImageView) findViewById(R.id.logo);
        // The cast holds only if the logo ImageView's drawable is an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable splashAnimation = (AnimationDrawable) splashview.getDrawable();
        splashAnimation.start();

        adLoader = new AdLoader(this);
        adLoader.setAdUnitId("YOUR_AD_UNIT_ID");

        final AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
        adLoader.setAdListener(new AdListener() {



            @Override
            public final void onAdClosed() {
                // Load the next ad once the shown one is closed
                final AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAd(adRequest);

            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public final void onAdLeftApplication() {
            }

            @Override
            public final void onAdOpened() {
            }

            @Override
            public final void onAdLoaded() {

            }
        });



        // The Handler is made on the main thread in onCreate, so run executes there 4000 ms (four
        // seconds) later whether or not the ad has loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(getApplicationContext(), HomeActivity.class));


                // An ad that has not finished loading within the four seconds is not shown from
                // this path.
                if (adLoader != null && adLoader.interstitialAd.isLoaded())
                {
                    adLoader.interstitialAd.show();
                }




            }
        }, 4000);
    }



}
