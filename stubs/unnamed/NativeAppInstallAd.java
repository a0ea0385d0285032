// Stand-in for the ad SDK's app-install native ad (InstallAd). Never loaded from a network; a test
// builds one with its own values and hands it to AdBuilder.nextAd.
package unnamed;

import java.util.List;

public class NativeAppInstallAd extends NativeAdBase {

    public interface OnAdLoadedListener {
        void onAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAdBase.Image icon;
    private final List<NativeAdBase.Image> images;

    public NativeAppInstallAd(String headline, String body, String callToAction, NativeAdBase.Image icon,
                              List<NativeAdBase.Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAdBase.Image getIcon() {
        return icon;
    }

    public List<NativeAdBase.Image> getImages() {
        return images;
    }
}
