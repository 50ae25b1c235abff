/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorExportToWkb extends Operator {
    private static final OperatorExportToWkb LOCAL = new OperatorExportToWkb();

    public static OperatorExportToWkb local() {
        return LOCAL;
    }

    public java.nio.ByteBuffer execute(int exportFlags, Geometry geometry, Object progress) {
        throw new UnsupportedOperationException("OperatorExportToWkb");
    }
}
