/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/** Takes coordinates from one spatial reference to another. */
public class ProjectionTransformation {
    public static ProjectionTransformation create(SpatialReference from, SpatialReference to) {
        throw new UnsupportedOperationException("ProjectionTransformation");
    }
}
