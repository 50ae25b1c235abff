/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorExportToESRIShape extends Operator {
    private static final OperatorExportToESRIShape LOCAL = new OperatorExportToESRIShape();

    public static OperatorExportToESRIShape local() {
        return LOCAL;
    }

    public java.nio.ByteBuffer execute(int exportFlags, Geometry geometry) {
        throw new UnsupportedOperationException("OperatorExportToESRIShape");
    }
}
