/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.io.WKTWriter;

/** Writes well-known text through JTS, with Z and M where the coordinates have them. */
public class OperatorExportToWkt extends Operator {
    private static final OperatorExportToWkt LOCAL = new OperatorExportToWkt();

    public static OperatorExportToWkt local() {
        return LOCAL;
    }

    public String execute(int exportFlags, Geometry geometry, Object progress) {
        return new WKTWriter(4).write(Jts.toJts(geometry));
    }
}
