/*
 * Opens the privacy policy URL in a viewing app when a network is available, and otherwise shows a
 * short toast.
 */
package app.video.downloader.videodownloader.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.video.downloader.videodownloader.R;

import unnamed.AppState;

/**
 * Settings: the privacy policy link.
 */
public class SettingActivity extends AppCompatActivity {

    private TextView privacyPolicy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        privacyPolicy = (TextView) findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened the same way as the terms link on the first-run screen.
                if (AppState.isNetworkAvailable(SettingActivity.this)) {
                    // An ACTION_VIEW intent with this URI lets the system choose the app that
                    // shows the page.
                    Uri uri = Uri.parse(AppState.privacyPolicyUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // Offline, nothing is started and the user stays on this screen.
                    Toast.makeText(SettingActivity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
