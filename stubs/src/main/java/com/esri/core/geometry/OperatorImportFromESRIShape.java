/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorImportFromESRIShape extends Operator {
    private static final OperatorImportFromESRIShape LOCAL = new OperatorImportFromESRIShape();

    public static OperatorImportFromESRIShape local() {
        return LOCAL;
    }

    public Geometry execute(int importFlags, Geometry.Type type, java.nio.ByteBuffer shape) {
        throw new UnsupportedOperationException("OperatorImportFromESRIShape");
    }
}
