/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;

/** A geometry with the spatial reference its coordinates are in. */
public class MapGeometry implements Serializable {
    private Geometry geometry;
    private final SpatialReference spatialReference;

    public MapGeometry(Geometry geometry, SpatialReference spatialReference) {
        this.geometry = geometry;
        this.spatialReference = spatialReference;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapGeometry)) return false;
        MapGeometry other = (MapGeometry) o;
        return java.util.Objects.equals(geometry, other.geometry) && java.util.Objects.equals(spatialReference, other.spatialReference);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(geometry, spatialReference);
    }
}
