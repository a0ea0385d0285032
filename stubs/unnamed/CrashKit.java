// Stand-in for the crash-reporting kit handed to AppKit.init: does nothing.
package unnamed;

public class CrashKit {
}
