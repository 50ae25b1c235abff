/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/** Hands out geometries one at a time; next() gives null at the end. */
public abstract class GeometryCursor {
    public abstract Geometry next();

    public abstract int getGeometryID();
}
