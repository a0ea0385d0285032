/*
 * Declares a single callback that receives an on or off state.
 */
package unnamed;

interface BooleanListener {
    void onToggled(boolean active);
}
