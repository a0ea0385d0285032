/*
 * Process-wide static state shared between screens, plus helpers that persist lists to the default
 * shared preferences as Gson JSON under a key the caller chooses. Each save writes the whole list
 * and replaces the earlier value under that key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class AppState {
	public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
	public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
	public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * VideoBrowserFragment appends to this for each start URL and each detected .mp4 resource,
	 * then saves the whole list under list1.
	 */
	public static List<VideoItem> savedVideos = new ArrayList<>();
	public static ArrayList<SavedItem> savedItems = new ArrayList<>();
	public static Uri sharedUri;

	public static String privacyPolicyUrl = "https://policy.example/privacy";

	public static String startUrl;
	public static String currentVideoUrl;
	public static ArrayList<String> history = new ArrayList<>();
	public static boolean isDownloading;

	/**
	 * True only when an active network exists and reports connected; a null active network yields
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static ArrayList<SavedItem> loadItemList(Context context, String data) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		// When nothing is stored under the key, json is null and Gson returns null, so callers get
		// null rather than an empty list.
		String json = sharedPreferences.getString(data, null);
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// SavedItem objects rather than maps.
		Type type = new TypeToken<List<SavedItem>>() {
		}.getType();
		return gson.fromJson(json, type);
	}

	public static void saveItemList(Context context, List<SavedItem> list, String data) {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String json = gson.toJson(list);
		editor.putString(data, json);
		editor.commit();
	}

	public static void saveVideoList(Context context, List<VideoItem> list, String data) {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String json = gson.toJson(list);
		editor.putString(data, json);
		editor.commit();
	}
}
