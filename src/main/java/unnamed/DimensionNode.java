package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget's width or height as a node that anchor nodes depend on.
 */
public final class DimensionNode {

    public final List<AnchorNode> dependents = new ArrayList<>();

    public void addDependent(AnchorNode node) {
        // Duplicates are kept, so a node added twice is listed twice.
        dependents.add(node);
    }
}
