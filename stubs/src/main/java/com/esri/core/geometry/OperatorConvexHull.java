/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.algorithm.ConvexHull;

public class OperatorConvexHull extends Operator {
    private static final OperatorConvexHull LOCAL = new OperatorConvexHull();

    public static OperatorConvexHull local() {
        return LOCAL;
    }

    /** The hull of each geometry, or where merge one hull of all (nothing for no geometries). */
    public GeometryCursor execute(GeometryCursor geometries, boolean merge, Object progress) {
        if (!merge) return Overlay.map(geometries, g -> Jts.fromJts(new ConvexHull(Jts.toJts(g)).getConvexHull()));
        List<org.locationtech.jts.geom.Geometry> parts = new ArrayList<>();
        for (Geometry g = geometries.next(); g != null; g = geometries.next()) parts.add(Jts.toJts(g));
        if (parts.isEmpty()) return Overlay.cursor();
        return Overlay.cursor(Jts.fromJts(new ConvexHull(Jts.FACTORY.buildGeometry(parts)).getConvexHull()));
    }
}
