// Stand-in for the ad SDK's unified native ad (obfuscated aaa). Never loaded from a network; a test
// builds one with its own values and hands it to AdBuilder.nextAd.
package unnamed;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public interface NativeAdListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String price;
    private final String store;
    private final VideoController videoController;

    public NativeAd(String headline, String body, String callToAction, NativeAdBase.Image icon,
                    String price, String store, List<NativeAdBase.Image> images,
                    VideoController videoController) {
        super(headline, body, callToAction, icon, images);
        this.price = price;
        this.store = store;
        this.videoController = videoController;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
