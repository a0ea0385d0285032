/*
 * Lists downloads in a RecyclerView backed by DownloadsAdapter. For as long as the fragment object
 * exists, it also keeps a FileObserver on the VideoDownloader folder under external storage, the
 * same folder VideoBrowserFragment downloads into. The view and adapter are rebuilt on each
 * onCreateView, but the observer belongs to the fragment object and survives those rebuilds.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.video.downloader.videodownloader.R;

public final class DownloadsFragment extends Fragment {
	private DownloadsAdapter downloadsAdapter;
	/**
	 * The watched path is computed once, when the fragment object is constructed, from the
	 * external storage root at that moment.
	 */
	FileObserver folderObserver = new FileObserver(Environment.getExternalStorageDirectory().toString() + "/VideoDownloader") {
		@Override
		public void onEvent(int event, String path) {
			// Exact comparison, so only an event value equal to DELETE enters this branch.
			if (event == FileObserver.DELETE) {
				String message = Environment.getExternalStorageDirectory().toString() + "/VideoDownloader" + path + "]";
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Watching starts in onCreate and stops in onDestroy; the observer must stay referenced
		// by this field to keep receiving events.
		folderObserver.startWatching();

	}

	@Override
	public void onDestroy() {
		folderObserver.stopWatching();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_downloads, container, false);
		RecyclerView downloadsRecyclerView = view.findViewById(R.id.downloads_recycler);


		downloadsRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Reverse layout places adapter position 0 at the bottom, with later positions stacked
		// above it.
		linearLayoutManager.setReverseLayout(true);
		linearLayoutManager.setStackFromEnd(true);
		downloadsRecyclerView.setLayoutManager(linearLayoutManager);
		downloadsRecyclerView.setItemAnimator(new DefaultItemAnimator());
		downloadsAdapter = new DownloadsAdapter(getActivity(), getActivity(), linearLayoutManager);
		downloadsRecyclerView.setAdapter(downloadsAdapter);
		downloadsAdapter.getItemCount();

		return view;
	}
}
