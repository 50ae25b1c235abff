/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorImportFromGeoJson extends Operator {
    private static final OperatorImportFromGeoJson LOCAL = new OperatorImportFromGeoJson();

    public static OperatorImportFromGeoJson local() {
        return LOCAL;
    }

    public MapGeometry execute(int importFlags, Geometry.Type type, String geoJson, Object progress) {
        throw new UnsupportedOperationException("OperatorImportFromGeoJson");
    }
}
