// Stand-in for the ad SDK's app-install native ad (InstallAd). Never loaded from a network; a test
// builds one with its own values and hands it to AdBuilder.nextAd.
package unnamed;

import java.util.List;

public class NativeAppInstallAd extends NativeAdBase {

    public interface OnAdLoadedListener {
        void onAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }

    public NativeAppInstallAd(String headline, String body, String callToAction, NativeAdBase.Image icon,
                              List<NativeAdBase.Image> images) {
        super(headline, body, callToAction, icon, images);
    }
}
