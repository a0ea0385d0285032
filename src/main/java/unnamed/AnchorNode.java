package unnamed;

/**
 * How one anchor is resolved: what it depends on, its opposite on the same axis, and once resolved
 * the node it is resolved against and the offset from it.
 */
public final class AnchorNode {

    public final Anchor anchor;

    /**
     * 1 direct, 2 centered between two targets, 3 matching two targets, 4 chain link.
     */
    public int type;

    /**
     * 1 once resolved.
     */
    public int state;

    public AnchorNode target;
    public int offset;
    public DimensionNode dimension;
    public int dimensionMultiplier;

    public AnchorNode opposite;
    public float oppositeOffset;
    public DimensionNode oppositeDimension;
    public int oppositeDimensionMultiplier;

    public AnchorNode resolvedTarget;
    public float resolvedOffset;

    public AnchorNode(Anchor anchor) {
        this.anchor = anchor;
    }

    /**
     * Depends on node at a fixed offset.
     */
    public void offsetFrom(AnchorNode node, int offset) {
        this.target = node;
        this.offset = offset;
    }

    /**
     * Depends on node at multiplier times the dimension, and registers with the dimension.
     */
    public void dependsOn(AnchorNode node, int multiplier, DimensionNode dimension) {
        this.target = node;
        this.dimension = dimension;
        this.dimensionMultiplier = multiplier;
        // The node is added to the dimension's dependents on every call, so calling twice
        // registers it twice.
        dimension.addDependent(this);
    }

    public void setOpposite(AnchorNode opposite, float oppositeOffset) {
        this.opposite = opposite;
        this.oppositeOffset = oppositeOffset;
    }

    /**
     * Unlike dependsOn, this does not register with the dimension.
     */
    public void setOpposite(AnchorNode opposite, int multiplier, DimensionNode dimension) {
        this.opposite = opposite;
        this.oppositeDimension = dimension;
        this.oppositeDimensionMultiplier = multiplier;
    }

    /**
     * Resolves this node at offset from target (or at offset itself when target is null).
     */
    public void resolve(AnchorNode target, float offset) {
        this.resolvedTarget = target;
        this.resolvedOffset = offset;
        // Calling again overwrites the earlier target and offset.
        this.state = 1;
    }

    /**
     * Adds an equality fixing this anchor's variable at its resolved position.
     */
    public void addToSystem(EquationSystem system) {
        EquationSystem.Variable variable = system.createVariable(anchor);
        // Each call adds another equality, even when the anchor's variable already exists.
        // Rounding is half up: 12.5 gives 13, -12.5 gives -12.
        system.addEquality(variable, Math.round(getResolvedPosition()));
    }

    /**
     * The resolved offset plus the position of the node it is resolved against.
     */
    private float getResolvedPosition() {
        // A node at 10 resolved against one at 5, whose own target is null, gives 15. The
        // resolvedTarget chain must end in null, or this never returns.
        return resolvedTarget == null ? resolvedOffset : resolvedTarget.getResolvedPosition() + resolvedOffset;
    }
}
