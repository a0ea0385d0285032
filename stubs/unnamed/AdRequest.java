// Stand-in for the ad SDK's ad request (obfuscated zf / AdRequest.AdRequestBuilder): carries nothing.
package unnamed;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
