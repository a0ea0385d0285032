// Stand-in for the ad SDK's common native ad base (obfuscated zs, BaseNativeAd, AdAssets) and its image asset.
package unnamed;

import android.graphics.drawable.Drawable;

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
}
