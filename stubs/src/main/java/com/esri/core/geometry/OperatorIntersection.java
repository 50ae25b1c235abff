/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.operation.overlayng.OverlayNG;

public class OperatorIntersection extends Operator {
    private static final OperatorIntersection LOCAL = new OperatorIntersection();

    public static OperatorIntersection local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry1, Geometry geometry2, SpatialReference sr, Object progress) {
        return Overlay.overlay(geometry1, geometry2, OverlayNG.INTERSECTION);
    }
}
