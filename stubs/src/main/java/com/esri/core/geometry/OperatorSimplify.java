/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorSimplify extends Operator {
    private static final OperatorSimplify LOCAL = new OperatorSimplify();

    public static OperatorSimplify local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry, SpatialReference sr, boolean force, Object progress) {
        throw new UnsupportedOperationException("OperatorSimplify");
    }
}
