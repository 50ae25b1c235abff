/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorClip extends Operator {
    private static final OperatorClip LOCAL = new OperatorClip();

    public static OperatorClip local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry, Envelope2D envelope, SpatialReference sr, Object progress) {
        throw new UnsupportedOperationException("OperatorClip");
    }

    public GeometryCursor execute(GeometryCursor geometries, Envelope2D envelope, SpatialReference sr, Object progress) {
        throw new UnsupportedOperationException("OperatorClip");
    }
}
