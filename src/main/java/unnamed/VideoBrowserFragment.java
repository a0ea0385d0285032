/*
 * Hosts a WebView browser that watches every resource the page loads. When a URL containing .mp4
 * appears, it shows a floating button that hands that URL to the system DownloadManager, saving
 * into the VideoDownloader folder on external storage. The start URL and each detected video URL
 * are appended to AppState.savedVideos and persisted under list1. Storage permission is requested
 * when the activity is created, by a rationale dialog, a direct request or a trip to app settings,
 * and page progress drives a progress bar and the activity title.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.video.downloader.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.content.Context.MODE_PRIVATE;

public final class VideoBrowserFragment extends Fragment {
	/**
	 * Static, so it outlives the fragment; a URL stays in it, blocking a second download of it,
	 * until DownloadReceiver removes it when the download ends.
	 */
	public static ArrayList<String> queuedUrls = new ArrayList<>();
	WebView webView;
	ProgressBar progressBar;
	SwipeRefreshLayout swipeRefreshLayout;
	FloatingActionButton downloadFab;
	private SharedPreferences prefs;
	private String url;
	/**
	 * Set to 1 or 0 by the connectivity check in onCreateView, which runs before
	 * onActivityCreated, so the snackbar there reflects that check.
	 */
	private int connectionState = 1;
	/**
	 * Set when the app settings screen is opened for permission, and consumed by onResume.
	 */
	private boolean returnedFromSettings = false;
	/**
	 * The last .mp4 URL seen by onLoadResource; a repeat of it is skipped once and clears the
	 * field, so a third sighting is handled again.
	 */
	private String lastVideoUrl = "";

	/**
	 * The URL goes on the field rather than into an arguments bundle, and it is loaded only after
	 * a permission grant in onRequestPermissionsResult.
	 */
	public static VideoBrowserFragment newInstance(String url) {

		VideoBrowserFragment fragment = new VideoBrowserFragment();
		fragment.url = url;
		Log.e("hh", "kk" + url);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A separate preferences file records whether storage permission was ever requested, so a
		// later refusal can be told apart from a first run.
		prefs = this.getActivity().getSharedPreferences("permissionStatus", MODE_PRIVATE);

		if (connectionState == 0) {

			Snackbar.make(getView(), "Please Connect to Internet", Snackbar.LENGTH_SHORT).show();

		}

		if (ContextCompat.checkSelfPermission(this.getActivity(), WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Three cases when permission is missing: the system wants a rationale, so explain and
			// then request; it was never asked before, so request directly; or it was asked before
			// and no rationale is due, so send the user to app settings.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), WRITE_EXTERNAL_STORAGE)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
				builder.setTitle("Need Storage Permission");
				builder.setMessage("This app needs phone permission.");
				builder.setPositiveButton("Grant", new RequestPermissionListener());
				builder.setNegativeButton("Cancel", new CancelDialogListener());
				builder.show();

			} else if (!prefs.getBoolean(WRITE_EXTERNAL_STORAGE, false)) {

				requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 101);

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
				builder.setTitle("Need Storage Permission");
				builder.setMessage("This app needs storage permission.");
				builder.setPositiveButton("Grant", new OpenSettingsListener());
				builder.setNegativeButton("Cancel", new DismissDialogListener());
				builder.show();

			}

			// The flag is marked on every pass where permission is missing, whichever branch ran,
			// so a later run with no rationale due goes to settings.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(WRITE_EXTERNAL_STORAGE, true);
			editor.apply();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 102 is the request code OpenSettingsListener uses for the settings screen; only a toast
		// reacts here, and nothing is retried.
		if (requestCode == 102) {
			if (ContextCompat.checkSelfPermission(this.getActivity(), WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this.getActivity(), "Permissions Granted", Toast.LENGTH_LONG).show();

			}
		}

	}

	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The instance is retained across configuration changes, so fields such as lastVideoUrl
		// and connectionState survive rotation while the view is rebuilt.
		setRetainInstance(true);

		View view = inflater.inflate(R.layout.fragment_browser, container, false);
		webView = view.findViewById(R.id.webView);

		progressBar = view.findViewById(R.id.progressBar);
		swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
		downloadFab = view.findViewById(R.id.downloadFab);

		// Hidden until onLoadResource reports an .mp4 URL.
		downloadFab.setVisibility(View.GONE);
		downloadFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String downloadableUrl = AppState.currentVideoUrl;
				// A plain substring test, so .mp4 anywhere in the URL qualifies, including inside
				// a query string.
				if (downloadableUrl.contains(".mp4")) {
					// Without storage permission nothing is queued; the button stays for a retry.
					if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						Toast.makeText(getActivity(), "Unable to get Permission", Toast.LENGTH_LONG).show();
						return;
					}
					File direct = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoDownloader");

					direct.mkdirs();

					DownloadManager mgr = null;

					Uri downloadUri = Uri.parse(downloadableUrl);

					DownloadManager.Request request = new DownloadManager.Request(downloadUri);
					// Video_ plus the current millisecond clock plus .mp4, so taps in different
					// milliseconds get distinct names.
					String fileName = "Video_" + System.currentTimeMillis() + ".mp4";

					request.allowScanningByMediaScanner();
					// Allowed over mobile data and Wi-Fi, and the notification stays visible after
					// the download completes.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					request.setDestinationUri(Uri.withAppendedPath(Uri.fromFile(new File(Environment.getExternalStorageDirectory() +
							File.separator + "VideoDownloader")), fileName));

					mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

					// Enqueue the request
					if (queuedUrls.contains(downloadableUrl)) {
						Toast.makeText(getActivity().getApplicationContext(), "The Video is Already Downloading", Toast.LENGTH_LONG).show();
					} else {
						// The URL is recorded before enqueueing, so a later tap on the same URL
						// gets the already-downloading toast; the id returned by enqueue is not
						// kept.
						queuedUrls.add(downloadableUrl);
						mgr.enqueue(request);
						Toast.makeText(getActivity().getApplicationContext(), "Downloading " + fileName, Toast.LENGTH_LONG).show();
					}

				}
				Log.e("link", "url" + AppState.currentVideoUrl);
				// Shown on every tap not refused for permission, even when the URL has no .mp4 or was
				// already queued.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
				dialogBuilder.setTitle("Video has been Downloading");
				dialogBuilder.setMessage("Watch your video in 5 Seconds in download folder.");
				dialogBuilder.setPositiveButton("OK", null);

				final AlertDialog alert = dialogBuilder.create();
				alert.setCancelable(false);
				alert.show();

				// After every tap that passed the permission check, the button hides and the
				// current URL is cleared, so another download needs onLoadResource to detect a
				// video again.
				downloadFab.setVisibility(View.GONE);
				AppState.currentVideoUrl = "";
			}
		});

		progressBar.setProgress(0);
		progressBar.setMax(100);

		// Stays invisible until PageFinishedRunnable finds progress at 100.
		webView.setVisibility(View.INVISIBLE);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		webView.setWebViewClient(new BrowserClient());
		webView.setWebChromeClient(new ProgressChromeClient());

		ConnectivityManager connectivityManager = (ConnectivityManager)
				getActivity().getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		boolean isConnected = activeNetInfo != null && activeNetInfo.isConnected();

		// The start page is loaded and recorded only when connected; offline, the WebView stays
		// blank and invisible.
		if (isConnected) {
			connectionState = 1;
			webView.loadUrl(AppState.startUrl);
			VideoItem savedItem = new VideoItem(AppState.startUrl);
			// Each view creation appends one more entry, duplicates included, and rewrites the
			// whole list under list1.
			AppState.savedVideos.add(savedItem);
			AppState.saveVideoList(getContext(), AppState.savedVideos, "list1");

		} else {
			connectionState = 0;
			Toast.makeText(getContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
		}
		swipeRefreshLayout.setOnRefreshListener(new RefreshListener());

		webView.setOnKeyListener(new BackKeyListener());

		return view;
	}

	@Override
	public void onPause() {
		// Loading stops only when the WebView is not shown, which is the case while it is still
		// hidden behind the progress bar.
		if (!webView.isShown()) {
			webView.stopLoading();
		}

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 101) {

			boolean permissionStatus = false;

			// Every result must be granted: the first denial sets false and ends the loop, and an
			// empty array, as after a cancelled request, leaves it false.
			for (int p : grantResults) {
				if (p == PackageManager.PERMISSION_GRANTED) {
					permissionStatus = true;
				} else {
					permissionStatus = false;
					break;
				}
			}

			if (permissionStatus) {
				// A grant loads this.url from newInstance, not the AppState.startUrl that
				// onCreateView loads.
				webView.loadUrl(this.url);

			} else {
				// With a rationale due, the user can still be prompted, so a retry is offered;
				// otherwise only a toast appears.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), WRITE_EXTERNAL_STORAGE)) {

					AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
					builder.setTitle("Need Storage Permission");
					builder.setMessage("This app needs phone permission.");
					builder.setPositiveButton("Grant", new RetryPermissionListener());
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.show();
				} else {

					Toast.makeText(this.getActivity(), "Unable to get Permission", Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is reset here, so only the first resume after the settings screen checks.
		if (returnedFromSettings) {
			returnedFromSettings = false;
			if (ContextCompat.checkSelfPermission(this.getActivity(), WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {

				Toast.makeText(this.getActivity(), "Permissions Granted", Toast.LENGTH_LONG).show();

			}
		}

	}

	/**
	 * The refresh spinner is stopped by PageFinishedRunnable, and only once progress has reached
	 * 100.
	 */
	final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			webView.reload();
		}
	}

	final class RetryPermissionListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 101);
		}
	}

	final class DismissDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}

	final class OpenSettingsListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			// Set before leaving, so onResume can report a grant when the user returns.
			returnedFromSettings = true;

			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
			intent.setData(uri);
			VideoBrowserFragment.this.startActivityForResult(intent, 102);

			Toast.makeText(getActivity(), "Go to Permissions to Grant Phone", Toast.LENGTH_LONG).show();
		}
	}

	final class CancelDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}

	final class RequestPermissionListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			// Both storage permissions go under 101, so onRequestPermissionsResult needs every one
			// of them granted.
			VideoBrowserFragment.this.requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 101);
		}
	}

	final class BackKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-up acts, so each back press is handled once.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getAction() == KeyEvent.ACTION_UP) {
				// Back steps through the WebView history; once none is left, it finishes the whole
				// activity.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {

					getActivity().finish();
				}

				return true;
			}

			// Other keys are left to the WebView.
			return false;
		}
	}

	final class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// getActivity is null after detach; progress callbacks that arrive then are ignored.
			if (getActivity() != null) {
				// When the bar is below 100 and the current URL contains this marker, the page is
				// hidden behind the bar and scrolled to the top until PageFinishedRunnable reveals
				// it.
				if (progressBar.getProgress() < 100) {
					String url = webView.getUrl();
					if (url != null && url.contains("/stories.php?aftercursorr")) {

						Log.e("11", "cl" + url);
						webView.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						webView.scrollTo(0, 0);
					}
				}
				progressBar.setProgress(newProgress);

				getActivity().setTitle("Loading...");
				// Activity progress runs from 0 to 10000, so the 0 to 100 value is scaled by 100;
				// for example, 57 becomes 5700.
				getActivity().setProgress(newProgress * 100);

				if (newProgress == 100) {
					getActivity().setTitle(R.string.app_name);
				}
			}
		}
	}

	final class BrowserClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Returning false lets the WebView load every link itself.
			return false;
		}

		@SuppressLint("RestrictedApi")
		@Override
		public void onLoadResource(WebView view, String url) {

			Log.e("onLoadResou", "urOnLoad" + url);


			if (lastVideoUrl.equals(url)) {
				lastVideoUrl = "";


				return;
			}

			// Any resource URL containing .mp4 becomes the download target and replaces the
			// previous one, and each also appends to savedVideos and rewrites list1.
			if (url.length() > 0 && url.contains(".mp4")) {
				lastVideoUrl = url;
				// An exception while showing the button or saving is logged with the URL and
				// dropped, and the steps done before the throw keep their effect.
				try {

					downloadFab.setVisibility(View.VISIBLE);
					AppState.currentVideoUrl = url;
					VideoItem savedItem = new VideoItem(url);
					AppState.savedVideos.add(savedItem);
					AppState.saveVideoList(getContext(), AppState.savedVideos, "list1");


				} catch (Exception e) {
					Log.e("onLoadResou", "urOnLoad" + url);

				}
			}
		}


		@Override
		public void onPageFinished(WebView webView, String url) {
			// The Handler binds to the looper of the UI thread that runs WebViewClient callbacks,
			// and the check runs three seconds later.
			Handler handler = new Handler();
			handler.postDelayed(new PageFinishedRunnable(), 3000);
		}

		final class PageFinishedRunnable implements Runnable {
			@Override
			public void run() {
				// If progress is still below 100 when the delay ends, the page stays hidden until
				// a later onPageFinished posts another check.
				if (progressBar.getProgress() == 100) {
					progressBar.setVisibility(View.INVISIBLE);
					webView.setVisibility(View.VISIBLE);

					swipeRefreshLayout.setRefreshing(false);

				}
			}
		}
	}

}
