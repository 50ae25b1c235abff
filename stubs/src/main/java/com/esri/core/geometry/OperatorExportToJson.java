/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorExportToJson extends Operator {
    private static final OperatorExportToJson LOCAL = new OperatorExportToJson();

    public static OperatorExportToJson local() {
        return LOCAL;
    }

    public String execute(SpatialReference sr, Geometry geometry, Object progress) {
        throw new UnsupportedOperationException("OperatorExportToJson");
    }
}
