/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.nio.ByteBuffer;

import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;

/** Reads well-known binary (either byte order, Z and M flags) through JTS. */
public class OperatorImportFromWkb extends Operator {
    private static final OperatorImportFromWkb LOCAL = new OperatorImportFromWkb();

    public static OperatorImportFromWkb local() {
        return LOCAL;
    }

    public Geometry execute(int importFlags, Geometry.Type type, ByteBuffer wkb, Object progress) {
        byte[] bytes = new byte[wkb.remaining()];
        wkb.duplicate().get(bytes);
        try {
            return Geometry.asType(Jts.fromJts(new WKBReader(Jts.FACTORY).read(bytes)), type);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
