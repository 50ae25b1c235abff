/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorWithin extends OperatorSimpleRelation {
    private static final OperatorWithin LOCAL = new OperatorWithin();

    public static OperatorWithin local() {
        return LOCAL;
    }

    @Override
    boolean relation(org.locationtech.jts.geom.Geometry a, org.locationtech.jts.geom.Geometry b) {
        return a.within(b);
    }
}
