/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** What Geometry.writeReplace gives: the geometry's type and its shape buffer; readResolve rebuilds it. */
public class GenericGeometrySerializer implements Serializable {
    private int geometryType;
    private byte[] shape;

    public GenericGeometrySerializer() {
    }

    GenericGeometrySerializer(Geometry geometry) {
        geometryType = geometry.getType().ordinal();
        shape = OperatorExportToESRIShape.local().execute(0, geometry).array();
    }

    public Object readResolve() {
        return OperatorImportFromESRIShape.local().execute(0, Geometry.Type.values()[geometryType],
                ByteBuffer.wrap(shape).order(ByteOrder.LITTLE_ENDIAN));
    }
}
