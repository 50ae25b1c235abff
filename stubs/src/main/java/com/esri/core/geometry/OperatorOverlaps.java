/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorOverlaps extends OperatorSimpleRelation {
    private static final OperatorOverlaps LOCAL = new OperatorOverlaps();

    public static OperatorOverlaps local() {
        return LOCAL;
    }

    @Override
    boolean relation(org.locationtech.jts.geom.Geometry a, org.locationtech.jts.geom.Geometry b) {
        return a.overlaps(b);
    }
}
