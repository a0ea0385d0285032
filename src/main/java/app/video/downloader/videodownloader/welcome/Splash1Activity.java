/*
 * Gates the first launch behind a terms screen. On first run it shows a privacy-policy link and a
 * checkbox. Next proceeds only when the box is ticked; it then sets the isFirst preference and
 * opens DownloadIntroActivity if the intro-slides flag is unset, or SplashActivity otherwise. On
 * later launches the stored flag sends the user straight to SplashActivity. Each forward path
 * finishes this activity, so Back does not return to it.
 */
package app.video.downloader.videodownloader.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.downloadIntro.DownloadIntroActivity;
import app.video.downloader.videodownloader.view.activity.SplashActivity;

import unnamed.AppState;
import unnamed.AppKit;
import unnamed.CrashKit;
import unnamed.PrefKeys;

public class Splash1Activity extends AppCompatActivity {

    private TextView termsLink;
    private LinearLayout rootLayout;
    private ImageView nextButton;
    private CheckBox termsCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every launch, before either branch below.
        AppKit.init(this,new CrashKit());
        setContentView(R.layout.activity_splash1);

        SharedPreferences sharedPrefs = getSharedPreferences(PrefKeys.prefsName,MODE_PRIVATE);
        // The default of false makes a missing preference count as a first run.
        boolean check = sharedPrefs.getBoolean(PrefKeys.isFirst,false);

        if(!check) {

            // These views are looked up only on the first-run path, and only the listeners set
            // here read them.
            termsLink = (TextView) findViewById(R.id.terms_link);
            rootLayout = (LinearLayout) findViewById(R.id.root_layout);
            nextButton = (ImageView) findViewById(R.id.next_button);
            termsCheckBox = (CheckBox) findViewById(R.id.checkBox);

            termsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The network check only stops the browser intent from being sent while
                    // offline; with a connection, the policy URL goes to whatever app handles
                    // ACTION_VIEW.
                    if (AppState.isNetworkAvailable(Splash1Activity.this)) {
                        Uri uri = Uri.parse(AppState.privacyPolicyUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Splash1Activity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (termsCheckBox.isChecked()) {
                        // The introSlides flag is only read here; it decides which screen follows
                        // the terms.
                        boolean flag = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE).getBoolean(PrefKeys.introSlides, false);

                        if (!flag) {
                            startActivity(new Intent(Splash1Activity.this, DownloadIntroActivity.class));
                            SharedPreferences sharedPrefs = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            // isFirst is set before finishing, so the terms screen does not come
                            // back even if the intro screen is left early.
                            editor.putBoolean(PrefKeys.isFirst, true);
                            // apply writes to disk in the background, but the in-memory value
                            // updates at once, so a read on the next launch sees true.
                            editor.apply();
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(),
                                    SplashActivity.class);
                            startActivity(intent);
                            SharedPreferences sharedPrefs = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putBoolean(PrefKeys.isFirst, true);
                            editor.apply();
                            finish();
                        }
                    } else {
                        // Ticking nothing leaves the user on this screen with only this message.
                        Snackbar snackbar = Snackbar.make(rootLayout, "Please Accept terms of Service to Continue", Snackbar.LENGTH_LONG);

                        snackbar.show();
                    }
                }
            });

        }
        else {

            // Returning users skip the terms and intro entirely.
            startActivity(new Intent(this, SplashActivity.class));
            finish();

        }


    }
}
