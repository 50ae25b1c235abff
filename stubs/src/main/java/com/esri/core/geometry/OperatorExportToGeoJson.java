/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorExportToGeoJson extends Operator {
    private static final OperatorExportToGeoJson LOCAL = new OperatorExportToGeoJson();

    public static OperatorExportToGeoJson local() {
        return LOCAL;
    }

    public String execute(SpatialReference sr, Geometry geometry) {
        throw new UnsupportedOperationException("OperatorExportToGeoJson");
    }
}
