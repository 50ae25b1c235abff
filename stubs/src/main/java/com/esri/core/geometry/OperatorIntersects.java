/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorIntersects extends OperatorSimpleRelation {
    private static final OperatorIntersects LOCAL = new OperatorIntersects();

    public static OperatorIntersects local() {
        return LOCAL;
    }

    @Override
    boolean relation(org.locationtech.jts.geom.Geometry a, org.locationtech.jts.geom.Geometry b) {
        return a.intersects(b);
    }
}
