/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorConvexHull extends Operator {
    private static final OperatorConvexHull LOCAL = new OperatorConvexHull();

    public static OperatorConvexHull local() {
        return LOCAL;
    }

    public GeometryCursor execute(GeometryCursor geometries, boolean merge, Object progress) {
        throw new UnsupportedOperationException("OperatorConvexHull");
    }
}
