/*
 * Holds one public int field that every new instance sets to 1.
 */
package unnamed;

public final class ViewConfig {
    public int i;

    public ViewConfig() {
        super();
        this.i = 1;
    }
}
