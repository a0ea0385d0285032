package unnamed;

/**
 * One chain of widgets on one axis: its ends, its visible ends, the head that carries the chain
 * style, and the sum of the weights.
 */
public final class ChainState {

    /**
     * first and last may be gone widgets, so they can differ from the visible pair.
     */
    public LayoutWidget first;
    public LayoutWidget last;
    public LayoutWidget firstVisible;
    public LayoutWidget lastVisible;
    public LayoutWidget head;
    public float totalWeight;
}
