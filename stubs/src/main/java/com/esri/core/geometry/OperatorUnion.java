/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorUnion extends Operator {
    private static final OperatorUnion LOCAL = new OperatorUnion();

    public static OperatorUnion local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry1, Geometry geometry2, SpatialReference sr, Object progress) {
        throw new UnsupportedOperationException("OperatorUnion");
    }

    public GeometryCursor execute(GeometryCursor geometries, SpatialReference sr, Object progress) {
        throw new UnsupportedOperationException("OperatorUnion");
    }
}
