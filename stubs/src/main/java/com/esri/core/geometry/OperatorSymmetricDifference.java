/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.operation.overlayng.OverlayNG;

public class OperatorSymmetricDifference extends Operator {
    private static final OperatorSymmetricDifference LOCAL = new OperatorSymmetricDifference();

    public static OperatorSymmetricDifference local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry1, Geometry geometry2, SpatialReference sr, Object progress) {
        return Overlay.overlay(geometry1, geometry2, OverlayNG.SYMDIFFERENCE);
    }
}
