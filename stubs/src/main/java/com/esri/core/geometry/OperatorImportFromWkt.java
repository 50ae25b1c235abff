/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

/** Reads well-known text through JTS. */
public class OperatorImportFromWkt extends Operator {
    private static final OperatorImportFromWkt LOCAL = new OperatorImportFromWkt();

    public static OperatorImportFromWkt local() {
        return LOCAL;
    }

    public Geometry execute(int importFlags, Geometry.Type type, String wkt, Object progress) {
        try {
            return Geometry.asType(Jts.fromJts(new WKTReader(Jts.FACTORY).read(wkt)), type);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
