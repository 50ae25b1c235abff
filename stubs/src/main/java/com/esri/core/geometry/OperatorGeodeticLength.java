/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorGeodeticLength extends Operator {
    private static final OperatorGeodeticLength LOCAL = new OperatorGeodeticLength();

    public static OperatorGeodeticLength local() {
        return LOCAL;
    }

    public double execute(Geometry geometry, SpatialReference sr, int geodeticCurveType, Object progress) {
        throw new UnsupportedOperationException("OperatorGeodeticLength");
    }
}
