/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorDistance extends Operator {
    private static final OperatorDistance LOCAL = new OperatorDistance();

    public static OperatorDistance local() {
        return LOCAL;
    }

    /** The planar distance between the nearest points of the two; NaN where either is empty. */
    public double execute(Geometry geometry1, Geometry geometry2, Object progress) {
        if (geometry1.isEmpty() || geometry2.isEmpty()) return Double.NaN;
        return Jts.toJts(geometry1).distance(Jts.toJts(geometry2));
    }
}
