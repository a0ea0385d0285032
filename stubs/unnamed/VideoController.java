// Stand-in for the ad SDK's native ad video controller (obfuscated zl).
package unnamed;

public class VideoController {

    public abstract static class VideoLifecycleCallback {
    }

    private final boolean hasVideoContent;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    /**
     * Stub drops the callback, unlike the SDK, which stores it and reports video events.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallback callback) {
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }
}
