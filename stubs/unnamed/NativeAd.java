// Stand-in for the ad SDK's unified native ad (obfuscated aaa). Never loaded from a network; a test
// builds one with its own values and hands it to AdBuilder.nextAd.
package unnamed;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public interface NativeAdListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAdBase.Image icon;
    private final String price;
    private final String store;
    private final List<NativeAdBase.Image> images;
    private final VideoController videoController;

    public NativeAd(String headline, String body, String callToAction, NativeAdBase.Image icon,
                    String price, String store, List<NativeAdBase.Image> images,
                    VideoController videoController) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.price = price;
        this.store = store;
        this.images = images;
        this.videoController = videoController;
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

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public List<NativeAdBase.Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
