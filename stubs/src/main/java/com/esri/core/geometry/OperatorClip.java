/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.operation.overlayng.OverlayNG;
import org.locationtech.jts.operation.overlayng.OverlayNGRobust;

public class OperatorClip extends Operator {
    private static final OperatorClip LOCAL = new OperatorClip();

    public static OperatorClip local() {
        return LOCAL;
    }

    /** The part of the geometry inside the envelope, of the geometry's own type (empty where none is). */
    public Geometry execute(Geometry geometry, Envelope2D envelope, SpatialReference sr, Object progress) {
        if (geometry.isEmpty() || envelope.isEmpty()) return Overlay.empty(geometry.getType());
        org.locationtech.jts.geom.Geometry box = Jts.FACTORY.toGeometry(
                new org.locationtech.jts.geom.Envelope(envelope.xmin, envelope.xmax, envelope.ymin, envelope.ymax));
        Geometry result = Overlay.ofType(OverlayNGRobust.overlay(Jts.toJts(geometry), box, OverlayNG.INTERSECTION), geometry.getType());
        return result != null ? result : Overlay.empty(geometry.getType());
    }

    public GeometryCursor execute(GeometryCursor geometries, Envelope2D envelope, SpatialReference sr, Object progress) {
        return Overlay.map(geometries, g -> execute(g, envelope, sr, progress));
    }
}
