/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.operation.overlayng.OverlayNG;
import org.locationtech.jts.operation.union.UnaryUnionOp;

public class OperatorUnion extends Operator {
    private static final OperatorUnion LOCAL = new OperatorUnion();

    public static OperatorUnion local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry1, Geometry geometry2, SpatialReference sr, Object progress) {
        return Overlay.overlay(geometry1, geometry2, OverlayNG.UNION);
    }

    /** One geometry, the union of all, typed like the first where it fits; nothing for no geometries. */
    public GeometryCursor execute(GeometryCursor geometries, SpatialReference sr, Object progress) {
        List<org.locationtech.jts.geom.Geometry> parts = new ArrayList<>();
        Geometry first = null;
        for (Geometry g = geometries.next(); g != null; g = geometries.next()) {
            if (first == null) first = g;
            parts.add(Jts.toJts(g));
        }
        if (first == null) return Overlay.cursor();
        org.locationtech.jts.geom.Geometry union = UnaryUnionOp.union(parts, Jts.FACTORY);
        Geometry result = Overlay.ofType(union, first.getType());
        return Overlay.cursor(result != null ? result : Jts.fromJts(union));
    }
}
