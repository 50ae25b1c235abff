/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorEquals extends OperatorSimpleRelation {
    private static final OperatorEquals LOCAL = new OperatorEquals();

    public static OperatorEquals local() {
        return LOCAL;
    }

    @Override
    boolean relation(org.locationtech.jts.geom.Geometry a, org.locationtech.jts.geom.Geometry b) {
        return a.equalsTopo(b);
    }
}
