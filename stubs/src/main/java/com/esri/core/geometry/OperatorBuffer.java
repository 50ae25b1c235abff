/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorBuffer extends Operator {
    private static final OperatorBuffer LOCAL = new OperatorBuffer();

    public static OperatorBuffer local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry, SpatialReference sr, double distance, Object progress) {
        throw new UnsupportedOperationException("OperatorBuffer");
    }
}
