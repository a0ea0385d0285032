/*
 * Shows a downloads list fragment, fills a native app-install ad when a network is available, and
 * decides on each launch whether to post a rating prompt. The prompt decision keeps its state in
 * one shared-preferences file: the "chack_rate" flag stops all prompting, the "iii" launch counter
 * is measured against "Counter_Later_Now", and the first-run key marks the first launch. When a
 * prompt is due, onCreate posts a RateDialogTask to a Handler. The task builds the dialog, and the
 * rating field carries the star value from the bar's listener to the rate button.
 */
package app.video.downloader.videodownloader.view.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import android.annotation.SuppressLint;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

import app.video.downloader.videodownloader.R;
import unnamed.AdBuilder;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.DownloadsFragment;
import unnamed.AppState;
import unnamed.NativeAdBase;
import unnamed.NativeAppInstallAd;

/**
 * onCreate must assign preferences before any RateDialogTask runs, because the rate button writes
 * through that field.
 */
public class DownloaderActivity extends AppCompatActivity {

    SharedPreferences preferences;
    private String prefsName;
    private FrameLayout adContainer;
    SharedPreferences.Editor editor;

    /**
     * Presence alone matters; the stored boolean value is never read.
     */
    private String firstRunKey = "first_run";

    /**
     * Runs from the main-thread message queue after onCreate has returned, so the activity window
     * exists when the dialog is shown.
     */
    final class RateDialogTask implements Runnable {

        public void run() {

            final DownloaderActivity activity = DownloaderActivity.this;
            final Dialog dialog;
            // Any failure while building or showing the dialog is logged with its cause, so a
            // missing view or a finishing activity does not crash the launch.
            try {

                dialog = new Dialog(activity);
                dialog.setContentView(R.layout.my_rate_layout);
                // The transparent window background replaces the default dialog frame, so only the
                // content of my_rate_layout is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Outside touches are ignored, so the dialog closes only through its later, close
                // and rate controls or the back key.
                dialog.setCanceledOnTouchOutside(false);
                final TextView later = (TextView) dialog.findViewById(R.id.never);
                final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar1);
                final TextView rateus = (TextView) dialog.findViewById(R.id.rateus);
                final ImageView close = (ImageView) dialog.findViewById(R.id.close);

                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
                        // The value is stored on the activity instead of being read at click time,
                        // so the rate button sees the last value the bar reported.
                        rating = value;
                    }
                });
                // Dismissing here writes no preference, so the counter logic in onCreate can
                // schedule the prompt again on a later launch.
                later.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                rateus.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    public void onClick(View view) {
                        // The rating field starts at 0, so pressing rate without touching the bar
                        // takes the else branch. For example, a value of 2.5 only dismisses the
                        // dialog, while 3.0 or more opens the store page.
                        if (rating >= 3.0f) {
                            try {
                                // The market scheme is resolved by an installed store app. If none
                                // exists, the ActivityNotFoundException branch shows a toast, and
                                // execution still reaches the flag write and dismissal below.
                                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                try {
                                    activity.startActivity(intent);
                                    dialog.dismiss();
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception exception) {
                            }
                        } else {
                            dialog.dismiss();
                        }
                        // Runs for any rating, so once rate is pressed, the chack_rate check in
                        // onCreate skips every later prompt. commit writes synchronously before
                        // the dialog closes.
                        editor = preferences.edit();
                        editor.putBoolean("chack_rate", true);
                        editor.commit();
                        dialog.dismiss();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }catch (Exception e){
                Log.e("DownloaderActivity", "rate dialog failed", e);
            }

        }
    }

    /**
     * Sends the toolbar Up action through normal back handling and returns true to report it as
     * handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Written by the rating bar listener and read by the rate button of the same dialog. It is not
     * saved, so each activity instance starts from 0.
     */
    float rating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader);


        // The fragment goes into fragment_place under the tag "video".
        DownloadsFragment fragment = new DownloadsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_place, fragment, "video");
        transaction.commit();
        adContainer = (FrameLayout) findViewById(R.id.ad_frame);
        if (AppState.isNetworkAvailable(this)) {
            // The ad is loaded only when AppState reports a network. Without one, or when
            // onAdFailedToLoad fires with an empty body, the ad_container frame is left as it was.
            new AdBuilder.AdBuilderOptions(DownloaderActivity.this, AppState.interstitialAdUnitId).forNativeAd(new NativeAppInstallAd.OnAdLoadedListener() {
                @Override
                public void onAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.ad_container);

                    // Assign views to the NativeAppInstallAdView.
                    adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                    adView.setImageView(adView.findViewById(R.id.appinstall_image));
                    adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                    adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

                    // Some assets are guaranteed to be in every NativeAppInstallAd
                    ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            nativeAppInstallAd.getIcon().getDrawable());
                    // Some aren't guaranteed, however, and should be checked
                    List<NativeAdBase.Image> images = nativeAppInstallAd.getImages();
                    // The image list may be empty. Only the first image is shown, and the image
                    // view keeps its layout default when there are none.
                    if (images.size() > 0) {
                        ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }

                    // Assign native ad object to the native view.
                    adView.setNativeAd(nativeAppInstallAd);

                    // Ensure that the parent view doesn't already contain an ad view.
                    frameLayout.removeAllViews();

                    // Place the AdView into the parent.
                    frameLayout.addView(adView);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }
            }).build().loadAd(new AdRequest.Builder().build());

        }



        // Every key below lives in this one file, so the clear() further down also wipes
        // chack_rate and the first-run key.
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Boolean rateStatus = this.preferences.getBoolean("chack_rate", false);
        if (!rateStatus) {
            // Count launches until the rating dialog is shown again
            int laterCount = preferences.getInt("Counter_Later_Now", 0);
            int count = preferences.getInt("iii", 0);
            // For example, with Counter_Later_Now at 10 and iii at 4, iii becomes 5. When iii has
            // already reached Counter_Later_Now, iii is removed instead, which returns the count
            // to 0.
            if (count < laterCount) {
                count++;
                editor = preferences.edit();
                editor.putInt("iii", count);
            } else {
                editor = preferences.edit();
                editor.remove("iii");
            }
            editor.commit();
            // The count is read back after the commit, so a removed key yields 0 rather than the
            // stale local value.
            count = preferences.getInt("iii", 0);
            // The dialog is also scheduled when the first-run key is absent, independent of the
            // counter; the key is stored then, so this happens once until the file is cleared.
            if (!preferences.contains(firstRunKey)) {
                preferences.edit().putBoolean(firstRunKey, true).commit();
                new Handler().postDelayed(new RateDialogTask(), 500);
            }
            // The dialog appears only when the count equals exactly 5. Clearing the file then
            // resets the counter and removes the first-run key as well, so the next launch also
            // passes the first-run check above.
            if (count == 5) {
                editor = preferences.edit();
                editor.clear();
                editor.commit();
                new Handler().postDelayed(new RateDialogTask(), 500);
            }
        }
    }

}
