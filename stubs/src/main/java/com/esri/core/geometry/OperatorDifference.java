/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.operation.overlayng.OverlayNG;

public class OperatorDifference extends Operator {
    private static final OperatorDifference LOCAL = new OperatorDifference();

    public static OperatorDifference local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry, Geometry subtractor, SpatialReference sr, Object progress) {
        return Overlay.overlay(geometry, subtractor, OverlayNG.DIFFERENCE);
    }
}
