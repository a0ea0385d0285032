package unnamed;

/**
 * One side of a widget (or its baseline), optionally connected to an anchor of another widget.
 */
public final class Anchor {

    public final LayoutWidget owner;

    /**
     * The node that records how this anchor is resolved.
     */
    public final AnchorNode solverVariable = new AnchorNode(this);

    /**
     * Null means unconnected, and updateSolverVariables then leaves this anchor's node unchanged.
     */
    public Anchor target;

    /**
     * Stored as set. getMargin applies the visibility rule.
     */
    public int margin;

    /**
     * This anchor's variable in an EquationSystem, once one is created.
     */
    public EquationSystem.Variable variable;

    public Anchor(LayoutWidget owner) {
        this.owner = owner;
    }

    /**
     * A gone owner takes no margin.
     */
    public int getMargin() {
        return owner.visibility == 8 ? 0 : margin;
    }
}
