package unnamed;

/**
 * The widget that holds the others, set as their parent.
 */
public class LayoutContainer extends LayoutWidget {
}
