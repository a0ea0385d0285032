/*
 * Opens a saved link in MainActivity. When clicked, it reads the URL at its captured position from
 * the adapter's list, stores CHECK_HOME = true and the URL in AppPrefs, and starts the activity
 * with the URL as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.video.downloader.videodownloader.view.activity.MainActivity;

final class OpenUrlClickListener implements View.OnClickListener {
    final LinkAdapter adapter;
    final int position;

    OpenUrlClickListener(LinkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The URL is read at click time, so it reflects the list as it is then, not as it was at
        // bind time.
        final String url = adapter.items.get(position).url;
        Intent intent = new Intent(v.getContext(), MainActivity.class);
        // The URL goes both to preferences and to the intent, so the activity can find it either
        // way.
        AppPrefs.getInstance(v.getContext()).putBoolean("CHECK_HOME",true);
        AppPrefs.getInstance(v.getContext()).putString("URL",url);
        intent.putExtra("URL", url);
        v.getContext().startActivity(intent);
    }
}
