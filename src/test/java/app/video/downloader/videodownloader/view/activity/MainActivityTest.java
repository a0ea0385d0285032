/*
 * Robolectric tests for MainActivity, the in-app browser opened with a URL extra. setUp clears the
 * static AppPrefs instance through reflection and empties the static AppState.savedVideos list,
 * since both outlive a single test, and it grants storage write permission. start() builds the
 * activity with the URL extra and idles the main looper. offline() nulls the active network and
 * must run before start() to affect page loading. The tests cover loading and recording the URL,
 * the address-bar buttons, the home button going through a failed ad, and the offline paths.
 */
package app.video.downloader.videodownloader.view.activity;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import app.video.downloader.videodownloader.R;
import unnamed.AppPrefs;
import unnamed.AppState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppState.savedVideos.clear();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainActivity start(String url) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("URL", url)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void browserLoadsTheUrlRecordsItAndShowsBothTabs() {
        MainActivity activity = start("https://example.com/page");
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://example.com/page", shadowOf(webView).getLastLoadedUrl());
        // The WebView's key listener is read from View's private listener holder because View
        // offers no getter for it. A plain letter key must not be consumed.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals("https://example.com/page", ((EditText) activity.findViewById(R.id.urlInput)).getText().toString());
        // Loading the page adds one entry to savedVideos and stores the URL under list1 in the
        // default preferences.
        assertEquals(1, AppState.savedVideos.size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("list1", "").contains("https://example.com/page"));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Downloaded", tabs.getTabAt(1).getText());
        // Selecting the second tab must move the pager to item 1.
        tabs.getTabAt(1).select();
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // Back on a freshly loaded page finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addressBarClearsPastesAndGoesWithTheHomeChecks() {
        MainActivity activity = start("https://example.com");
        EditText url = activity.findViewById(R.id.urlInput);
        // delete empties the box, so the search right after it hits the empty-URL toast. clip then
        // pastes the clipboard text unchanged.
        activity.findViewById(R.id.delete).performClick();
        assertEquals("", url.getText().toString());
        activity.findViewById(R.id.search).performClick();
        assertEquals("Null Your URL", ShadowToast.getTextOfLatestToast());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "m.youtube.com/x"));
        activity.findViewById(R.id.clip).performClick();
        assertEquals("m.youtube.com/x", url.getText().toString());
        activity.findViewById(R.id.search).performClick();
        assertEquals("Youtube Cannot be used please used other website", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        url.setText("example.org");
        activity.findViewById(R.id.search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org", next.getStringExtra("URL"));
        assertEquals("https://example.org", app.getSharedPreferences("app_pref", 0).getString("URL", null));
        assertTrue(activity.isFinishing());
        url.setText("http://example.org");
        activity.findViewById(R.id.search).performClick();
        assertEquals("http://example.org", shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void homeButtonGoesHomeThroughTheFailedAd() {
        MainActivity activity = start("https://example.com");
        // Home starts nothing until the looper runs. Then HomeActivity opens, the saved URL
        // becomes an empty string, and the browser finishes.
        activity.findViewById(R.id.home).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", app.getSharedPreferences("app_pref", 0).getString("URL", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineNothingLoadsGoIsRefusedAndHomeIsDirect() {
        // Offline from the start, no URL is loaded and nothing is recorded. Search toasts instead
        // of restarting, and home opens HomeActivity directly with no idle needed.
        offline();
        MainActivity activity = start("https://example.com");
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(0, AppState.savedVideos.size());
        activity.findViewById(R.id.search).performClick();
        assertEquals("Please check internet connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
