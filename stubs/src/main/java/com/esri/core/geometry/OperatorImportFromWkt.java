/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorImportFromWkt extends Operator {
    private static final OperatorImportFromWkt LOCAL = new OperatorImportFromWkt();

    public static OperatorImportFromWkt local() {
        return LOCAL;
    }

    public Geometry execute(int importFlags, Geometry.Type type, String wkt, Object progress) {
        throw new UnsupportedOperationException("OperatorImportFromWkt");
    }
}
