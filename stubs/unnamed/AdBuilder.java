// Stand-in for the ad SDK's native ad loader and its builder (obfuscated ze / ze.a). There is no ad
// network here: loadAd reports onAdFailedToLoad on the main looper, unless a test has put one ad of
// its own in nextAd; the next loadAd takes it (clearing nextAd) and delivers it on the main looper
// to the matching native listener (a NativeAd to the NativeAdListener, a NativeAppInstallAd to the
// OnAdLoadedListener), failing as usual when no matching listener is set.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdBuilder {

    // AdMob's ERROR_CODE_NO_FILL.
    private static final int NO_FILL = 3;

    /** One ad a test hands in for the next loadAd; null means the load fails. */
    public static NativeAdBase nextAd;

    private final NativeAppInstallAd.OnAdLoadedListener installAdListener;
    private final NativeAd.NativeAdListener nativeAdListener;
    private final AdListener adListener;

    private AdBuilder(AdBuilderOptions options) {
        installAdListener = options.installAdListener;
        nativeAdListener = options.nativeAdListener;
        adListener = options.adListener;
    }

    public void loadAd(AdRequest request) {
        final NativeAdBase ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad instanceof NativeAd && nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded((NativeAd) ad);
                } else if (ad instanceof NativeAppInstallAd && installAdListener != null) {
                    installAdListener.onAdLoaded((NativeAppInstallAd) ad);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    public static class AdBuilderOptions {
        private NativeAppInstallAd.OnAdLoadedListener installAdListener;
        private NativeAd.NativeAdListener nativeAdListener;
        private AdListener adListener;

        public AdBuilderOptions(Context context, String adUnitId) {
        }

        public AdBuilderOptions forNativeAd(NativeAppInstallAd.OnAdLoadedListener listener) {
            installAdListener = listener;
            return this;
        }

        public AdBuilderOptions withNativeAdListener(NativeAd.NativeAdListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public AdBuilderOptions withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdBuilder build() {
            return new AdBuilder(this);
        }
    }
}
