// Stand-in for the ad SDK's banner size (obfuscated zg; zg.g is SMART_BANNER).
package unnamed;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
