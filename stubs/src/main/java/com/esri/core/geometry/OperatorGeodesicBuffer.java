/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorGeodesicBuffer extends Operator {
    private static final OperatorGeodesicBuffer LOCAL = new OperatorGeodesicBuffer();

    public static OperatorGeodesicBuffer local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry, SpatialReference sr, int curveType, double distanceMeters, double maxDeviationMeters, boolean union, Object progress) {
        throw new UnsupportedOperationException("OperatorGeodesicBuffer");
    }
}
