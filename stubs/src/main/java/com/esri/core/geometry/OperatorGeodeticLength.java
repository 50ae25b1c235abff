/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.util.LinearComponentExtracter;
import org.locationtech.proj4j.geodesic.Geodesic;
import org.locationtech.proj4j.geodesic.GeodesicMask;

public class OperatorGeodeticLength extends Operator {
    private static final OperatorGeodeticLength LOCAL = new OperatorGeodeticLength();

    public static OperatorGeodeticLength local() {
        return LOCAL;
    }

    /** The length in meters, along geodesics of the system's ellipsoid, of the lines or the polygon's boundary; 0 for points. */
    public double execute(Geometry geometry, SpatialReference sr, int geodeticCurveType, Object progress) {
        if (sr == null) throw new IllegalArgumentException("A spatial reference is required");
        Geodesic geodesic = sr.geodesic();
        Geometry g = geometry instanceof Envelope ? Jts.fromJts(Jts.toJts(geometry)) : geometry;
        double length = 0;
        for (Object line : LinearComponentExtracter.getLines(Jts.toJts(sr.toLonLat(g)))) {
            Coordinate[] c = ((LineString) line).getCoordinates();
            for (int i = 1; i < c.length; i++) length += geodesic.Inverse(c[i - 1].y, c[i - 1].x, c[i].y, c[i].x, GeodesicMask.DISTANCE).s12;
        }
        return length;
    }
}
