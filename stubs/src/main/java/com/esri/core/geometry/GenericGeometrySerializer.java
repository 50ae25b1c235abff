/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;

/** What Geometry.writeReplace gives: the geometry's type and its shape buffer; readResolve rebuilds it. */
public class GenericGeometrySerializer implements Serializable {
    private int geometryType;
    private byte[] shape;

    public GenericGeometrySerializer() {
    }

    GenericGeometrySerializer(Geometry geometry) {
        throw new UnsupportedOperationException("writeReplace");
    }

    public Object readResolve() {
        throw new UnsupportedOperationException("readResolve");
    }
}
