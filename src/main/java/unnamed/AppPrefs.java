/*
 * Process-wide singleton over the private app_pref preferences file; each put writes one value and
 * commits it synchronously before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
	private static AppPrefs instance;

	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPrefs;

	private AppPrefs(Context context) {
		this.sharedPrefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		this.editor = sharedPrefs.edit();
	}

	/**
	 * Not synchronized; the first call's context decides which preferences object is used, and
	 * later contexts are ignored.
	 */
	public static AppPrefs getInstance(Context context) {
		if (instance == null)
			instance = new AppPrefs(context);
		return instance;
	}

	public final void putString(String key, String value) {

		editor.putString(key, value).commit();

	}

	public final void putBoolean(String key, boolean value) {

		editor.putBoolean(key, value).commit();
	}
}
