/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.geom.util.GeometryFixer;

public class OperatorSimplify extends Operator {
    private static final OperatorSimplify LOCAL = new OperatorSimplify();

    public static OperatorSimplify local() {
        return LOCAL;
    }

    /** Points lose repeats; lines and areas are made valid (areas split where they cross themselves). */
    public Geometry execute(Geometry geometry, SpatialReference sr, boolean force, Object progress) {
        if (geometry.isEmpty()) return geometry.copy();
        org.locationtech.jts.geom.Geometry g = Jts.toJts(geometry);
        org.locationtech.jts.geom.Geometry simple = g.getDimension() == 0 ? g.union() : GeometryFixer.fix(g);
        Geometry result = Overlay.ofType(simple, geometry.getType());
        return result != null ? result : Jts.fromJts(simple);
    }
}
