package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the variables of anchors and the equalities that fix them at values.
 */
public final class EquationSystem {

    /**
     * Counters for chain resolution, kept only while set.
     */
    public static Metrics metrics;

    public final List<Variable> variables = new ArrayList<>();

    public final List<Equality> equalities = new ArrayList<>();

    /**
     * Returns the anchor's variable, creating it the first time.
     */
    public Variable createVariable(Anchor anchor) {
        // The variable lives on the anchor. A second EquationSystem gets the same variable back
        // but does not add it to its own variables.
        if (anchor.variable == null) {
            anchor.variable = new Variable(anchor);
            variables.add(anchor.variable);
        }
        return anchor.variable;
    }

    /**
     * No check for an existing equality, so conflicting values for one variable are both kept.
     */
    public void addEquality(Variable variable, int value) {
        equalities.add(new Equality(variable, value));
    }

    public static final class Metrics {
        public long unresolvedWidgets;
        public long resolvedWidgets;
        public long chainResolutions;
    }

    public static final class Variable {
        public final Anchor anchor;

        Variable(Anchor anchor) {
            this.anchor = anchor;
        }
    }

    /**
     * variable == value.
     */
    public static final class Equality {
        public final Variable variable;
        public final int value;

        Equality(Variable variable, int value) {
            this.variable = variable;
            this.value = value;
        }
    }
}
