/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorImportFromWkb extends Operator {
    private static final OperatorImportFromWkb LOCAL = new OperatorImportFromWkb();

    public static OperatorImportFromWkb local() {
        return LOCAL;
    }

    public Geometry execute(int importFlags, Geometry.Type type, java.nio.ByteBuffer wkb, Object progress) {
        throw new UnsupportedOperationException("OperatorImportFromWkb");
    }
}
