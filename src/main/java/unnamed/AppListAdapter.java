/*
 * Feeds a list widget with rows built from the AppItem list it was given. Each row shows the
 * entry's name and an icon that Glide loads from the entry's icon URL. Tapping a row opens the
 * entry's link through a view intent when AppState reports a connected network; otherwise it shows
 * a toast. The adapter keeps the caller's list reference and reads positions straight from it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import app.video.downloader.videodownloader.R;

public final class AppListAdapter extends BaseAdapter {
	List<AppItem> apps;
	LayoutInflater inflater;
	Context context;

	public AppListAdapter(Context applicationContext, List<AppItem> apps) {
		this.context = applicationContext;
		this.apps = apps;
		inflater = (LayoutInflater.from(applicationContext));
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the AppItem; a caller that wants the entry must index
		// apps directly.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		// A fresh row is inflated on every call and the passed-in view is not reused, which is
		// what the suppressed lint warning is about.
		View rowView = LayoutInflater.from(context).inflate(R.layout.app_list_item, viewGroup, false);
		ImageView icon = rowView.findViewById(R.id.app_icon);
		LinearLayout topLayout = rowView.findViewById(R.id.app_item);

		final TextView appName = rowView.findViewById(R.id.app_title);

		appName.setText(apps.get(i).appName);

		try {
			RequestManager glideRequests = Glide.with(context);
			String iconUrl = apps.get(i).appIcon;
			// Any exception thrown while starting the Glide load is swallowed, and the icon view
			// keeps its inflated content.
			glideRequests.asDrawable().load(iconUrl).into(icon);

		} catch (Exception e) {

		}
		topLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (AppState.isNetworkAvailable(context)) {
					try {
						Uri webpage = Uri.parse(apps.get(i).appLink);
						Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
						// NEW_TASK is required because the context passed in may be an application
						// context, which cannot start an activity without it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					} catch (Exception e) {

					}
				} else {
					Toast.makeText(context, "Start Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return rowView;
	}
}
