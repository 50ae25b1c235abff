/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorExportToWkt extends Operator {
    private static final OperatorExportToWkt LOCAL = new OperatorExportToWkt();

    public static OperatorExportToWkt local() {
        return LOCAL;
    }

    public String execute(int exportFlags, Geometry geometry, Object progress) {
        throw new UnsupportedOperationException("OperatorExportToWkt");
    }
}
