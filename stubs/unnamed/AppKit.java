// Stand-in for the crash-reporting SDK's entry point (init(context, kit)): does nothing.
package unnamed;

import android.content.Context;

public final class AppKit {

    private AppKit() {
    }

    public static void init(Context context, CrashKit kit) {
    }
}
