/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorDistance extends Operator {
    private static final OperatorDistance LOCAL = new OperatorDistance();

    public static OperatorDistance local() {
        return LOCAL;
    }

    public double execute(Geometry geometry1, Geometry geometry2, Object progress) {
        throw new UnsupportedOperationException("OperatorDistance");
    }
}
