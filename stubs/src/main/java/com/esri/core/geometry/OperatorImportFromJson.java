/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorImportFromJson extends Operator {
    private static final OperatorImportFromJson LOCAL = new OperatorImportFromJson();

    public static OperatorImportFromJson local() {
        return LOCAL;
    }

    public MapGeometry execute(Geometry.Type type, String json) {
        throw new UnsupportedOperationException("OperatorImportFromJson");
    }
}
