// Stand-in for the ad SDK's common native ad base (obfuscated zs, BaseNativeAd, AdAssets) and its image asset,
// holding the assets every native ad has.
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAdBase {

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final List<Image> images;

    NativeAdBase(String headline, String body, String callToAction, Image icon, List<Image> images) {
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

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }
}
