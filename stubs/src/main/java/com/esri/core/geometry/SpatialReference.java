/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;

/** A coordinate system, known by its well-known ID or text. */
public class SpatialReference implements Serializable {
    public enum Type { Local, Geographic, Projected }

    public static SpatialReference create(int wkid) {
        throw new UnsupportedOperationException("SpatialReference");
    }

    public static SpatialReference create(String wkt) {
        throw new UnsupportedOperationException("SpatialReference");
    }

    public int getID() {
        throw new UnsupportedOperationException("SpatialReference");
    }

    public String getAuthority() {
        throw new UnsupportedOperationException("SpatialReference");
    }

    public double getTolerance() {
        throw new UnsupportedOperationException("SpatialReference");
    }

    public Unit getUnit() {
        throw new UnsupportedOperationException("SpatialReference");
    }

    public Type getCoordinateSystemType() {
        throw new UnsupportedOperationException("SpatialReference");
    }

    void queryValidCoordinateRange(Envelope2D env) {
        throw new UnsupportedOperationException("SpatialReference");
    }
}
