/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/** The base of every operator; OperatorFactoryLocal hands them out by type. */
public abstract class Operator {
    public enum Type {
        Project, ExportToJson, ImportFromJson, ExportToESRIShape, ImportFromESRIShape, Union, Difference, Proximity2D, Relate, Equals, Disjoint, Intersects, Within, Contains, Crosses, Touches, Overlaps, Buffer, Distance, Intersection, Clip, Cut, DensifyByLength, DensifyByAngle, LabelPoint, GeodesicBuffer, GeodeticDensifyByLength, ShapePreservingDensify, GeodeticLength, GeodeticArea, Simplify, SimplifyOGC, Offset, Generalize, ExportToWkb, ImportFromWkb, ExportToWkt, ImportFromWkt, ImportFromGeoJson, ExportToGeoJson, SymmetricDifference, ConvexHull, Boundary
    }
}
