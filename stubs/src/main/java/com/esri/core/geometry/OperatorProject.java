/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class OperatorProject extends Operator {
    private static final OperatorProject LOCAL = new OperatorProject();

    public static OperatorProject local() {
        return LOCAL;
    }

    public Geometry execute(Geometry geometry, ProjectionTransformation projection, Object progress) {
        return projection.project(geometry);
    }

    public GeometryCursor execute(GeometryCursor geometries, ProjectionTransformation projection, Object progress) {
        return Overlay.map(geometries, projection::project);
    }
}
