/*
 * Preference key strings kept in one place. Only the string values reach storage, so renaming a
 * field changes nothing stored, while changing a value strands data saved under the old key. The
 * fields are mutable statics, and those without public are visible only inside this package.
 */
package unnamed;

public final class PrefKeys {
    public static String introSlides = "introslides";
    public static String isFirst = "isfirst";
    public static String block = "block";
    public static String appBackground = "appbackground";
    public static String appBackgroundGif = "appbackgroundgif";
    public static String customBackground = "custombackground";
    public static String prefsName = "PREFS";
    public static String ringtone = "ringtone";
    public static String speedDial = "sppeddial";
    public static String tempBackground = "tempbg";
    public static String tempBackgroundVideo = "tempbgvideo";
    public static String videoBackground = "videobackground";
    public static String gifBackground = "gifbackground";
    static String prefAnimation = "prefanimation";
    static String prefBack = "prefback";
    static String prefIncomingCall = "prefincomingcall";
    static String prefOutgoingCall = "prefoutgoingcall";
    static String prefFullscreen = "preffullscreen";
    static String prefNumberFormat = "prefnumberformate";
    static String payload = "payload";
    static String prefSwipeButton = "prefswipebutton";
}
