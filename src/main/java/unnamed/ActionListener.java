/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package unnamed;

interface ActionListener {
    void onAction();
}
