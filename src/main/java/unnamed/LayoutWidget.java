package unnamed;

/**
 * A widget of a constraint layout: its position and size, its anchors and how its size on each
 * axis is chosen.
 */
public class LayoutWidget {

    /**
     * How a widget's size on one axis is chosen, as held in dimensionBehaviour.
     */
    public static final class SizeBehaviour {
        public static final int FIXED = 0;
        public static final int WRAP_CONTENT = 1;
        public static final int MATCH_CONSTRAINT = 2;
        public static final int MATCH_PARENT = 3;

        private SizeBehaviour() {
        }
    }

    public final Anchor left = new Anchor(this);
    public final Anchor top = new Anchor(this);
    public final Anchor right = new Anchor(this);
    public final Anchor bottom = new Anchor(this);
    /**
     * Baseline is not in anchors. There, orientation times 2 indexes the start anchor and the next
     * index the end, so orientation 1 gives top at 2 and bottom at 3.
     */
    public final Anchor baseline = new Anchor(this);

    /**
     * Start and end anchor of each axis: left and right for orientation 0, top and bottom for 1.
     */
    public final Anchor[] anchors = {left, right, top, bottom};

    public LayoutWidget parent;

    /**
     * One SizeBehaviour value per axis, horizontal first.
     */
    public final int[] dimensionBehaviour = {SizeBehaviour.FIXED, SizeBehaviour.FIXED};

    /**
     * 0 visible, 8 gone.
     */
    public int visibility;

    public int x;
    public int y;
    public int width;
    public int height;

    public float dimensionRatio;
    public int baselineDistance;

    public int matchDefaultWidth;
    public int matchMinWidth;
    public int matchMaxWidth;
    public int matchDefaultHeight;
    public int matchMinHeight;
    public int matchMaxHeight;

    /**
     * 2 once the axis is resolved directly.
     */
    public int horizontalResolution;
    public int verticalResolution;

    /**
     * 0 spread, 1 spread inside, 2 packed.
     */
    public int horizontalChainStyle;
    public int verticalChainStyle;

    /**
     * 0.5 centres the widget between its two targets.
     */
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;

    /**
     * The next widget of this widget's chain on each axis, null for the last one.
     */
    public final LayoutWidget[] nextInChain = new LayoutWidget[2];

    /**
     * Indexed by orientation, like nextInChain.
     */
    public final float[] weight = new float[2];

    private final DimensionNode widthDimension = new DimensionNode();
    private final DimensionNode heightDimension = new DimensionNode();

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The width for orientation 0, the height for orientation 1.
     */
    public int getLength(int orientation) {
        // Uses the same 0 and 1 orientation as anchors, weight, nextInChain and
        // dimensionBehaviour.
        return orientation == 0 ? getWidth() : getHeight();
    }

    public void setHorizontalBounds(int left, int right) {
        this.x = left;
        // Bounds 20 and 120 give x 20 and width 100. A right below left gives a negative width,
        // with no check.
        this.width = right - left;
    }

    public void setVerticalBounds(int top, int bottom) {
        this.y = top;
        this.height = bottom - top;
    }

    public DimensionNode getWidthDimension() {
        return widthDimension;
    }

    public DimensionNode getHeightDimension() {
        return heightDimension;
    }

    /**
     * Makes the node of every connected anchor depend on its target's node at the anchor's margin,
     * negated for right and bottom. Two anchors connected to each other form a chain link, and
     * both nodes get type 4.
     */
    public void updateSolverVariables() {
        // Order does not matter: each call writes only its own anchor's node, apart from the type
        // 4 that both linked ends set alike.
        updateSolverVariable(left, false);
        updateSolverVariable(right, true);
        updateSolverVariable(top, false);
        updateSolverVariable(bottom, true);
        updateSolverVariable(baseline, false);
    }

    private static void updateSolverVariable(Anchor anchor, boolean end) {
        Anchor target = anchor.target;
        if (target == null) {
            // An unconnected anchor keeps whatever target its node had before.
            return;
        }
        // Only anchors that point at each other count as a link. Type 4 is set here but never
        // cleared.
        if (target.target == anchor) {
            anchor.solverVariable.type = 4;
            target.solverVariable.type = 4;
        }
        int margin = anchor.getMargin();
        // A gone owner gives margin 0. A right anchor with margin 8 gets offset -8, placing it 8
        // before its target.
        anchor.solverVariable.offsetFrom(target.solverVariable, end ? -margin : margin);
    }
}
