// Stand-in for the ad SDK's interstitial loader (obfuscated zk). There is no ad network here: every
// load reports onAdFailedToLoad later on the main looper, to whichever listener is set by then.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdLoader {

    // AdMob's ERROR_CODE_NO_FILL.
    private static final int NO_FILL = 3;

    public final InterstitialAd interstitialAd = new InterstitialAd();

    private AdListener adListener;

    public AdLoader(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    /** The interstitial itself: never loaded, so never shown. */
    public static class InterstitialAd {

        public boolean isLoaded() {
            return false;
        }

        public void show() {
        }
    }
}
