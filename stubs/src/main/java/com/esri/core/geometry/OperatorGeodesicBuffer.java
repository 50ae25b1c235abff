/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.util.LinearComponentExtracter;
import org.locationtech.jts.operation.union.UnaryUnionOp;
import org.locationtech.proj4j.geodesic.Geodesic;
import org.locationtech.proj4j.geodesic.GeodesicData;
import org.locationtech.proj4j.geodesic.GeodesicLine;

public class OperatorGeodesicBuffer extends Operator {
    private static final OperatorGeodesicBuffer LOCAL = new OperatorGeodesicBuffer();

    public static OperatorGeodesicBuffer local() {
        return LOCAL;
    }

    /**
     * The polygon of the points within distanceMeters of the geometry, measured along geodesics of the
     * system's ellipsoid (a negative distance shrinks a polygon). It is the union, in longitude/latitude, of
     * a geodesic circle around every vertex and a band either side of every segment, whose edges lie at the
     * distance from points along the segment; straight edges between them stray at most maxDeviationMeters
     * (NaN: a thousandth of the distance). Nothing is done for the antimeridian or the poles.
     */
    public Geometry execute(Geometry geometry, SpatialReference sr, int curveType, double distanceMeters, double maxDeviationMeters, boolean union, Object progress) {
        if (sr == null) throw new IllegalArgumentException("A spatial reference is required");
        Geodesic geodesic = sr.geodesic();
        org.locationtech.jts.geom.Geometry source = Jts.toJts(sr.toLonLat(geometry instanceof Envelope ? Jts.fromJts(Jts.toJts(geometry)) : geometry));
        double d = Math.abs(distanceMeters);
        boolean area = source.getDimension() == 2;
        if (d == 0 || distanceMeters < 0 && !area) return sr.fromLonLat(Jts.fromJts(area ? source : Jts.FACTORY.createPolygon()));
        double deviation = maxDeviationMeters > 0 ? Math.min(maxDeviationMeters, d) : d / 1000;
        int sides = (int) Math.min(720, Math.max(12, Math.ceil(Math.PI / Math.acos(1 - deviation / d))));
        double step = Math.sqrt(8 * 6371008.8 * deviation);
        List<org.locationtech.jts.geom.Geometry> parts = new ArrayList<>();
        for (Coordinate c : source.getCoordinates()) {
            Coordinate[] circle = new Coordinate[sides + 1];
            for (int i = 0; i < sides; i++) circle[i] = offset(geodesic, c.y, c.x, -360.0 * i / sides, d);
            circle[sides] = circle[0];
            parts.add(Jts.FACTORY.createPolygon(circle));
        }
        for (Object line : LinearComponentExtracter.getLines(source)) {
            Coordinate[] c = ((LineString) line).getCoordinates();
            for (int i = 1; i < c.length; i++) {
                GeodesicLine segment = geodesic.InverseLine(c[i - 1].y, c[i - 1].x, c[i].y, c[i].x);
                double length = segment.Distance();
                if (length == 0) continue;
                int n = (int) Math.min(1000, Math.ceil(length / step));
                Coordinate[] band = new Coordinate[2 * n + 3];
                for (int k = 0; k <= n; k++) {
                    GeodesicData at = segment.Position(length * k / n);
                    double lon = c[i - 1].x + Math.IEEEremainder(at.lon2 - c[i - 1].x, 360);
                    band[k] = offset(geodesic, at.lat2, lon, at.azi2 - 90, d);
                    band[2 * n + 1 - k] = offset(geodesic, at.lat2, lon, at.azi2 + 90, d);
                }
                band[2 * n + 2] = band[0];
                parts.add(Jts.FACTORY.createPolygon(band));
            }
        }
        org.locationtech.jts.geom.Geometry around = parts.isEmpty() ? Jts.FACTORY.createPolygon() : UnaryUnionOp.union(parts);
        org.locationtech.jts.geom.Geometry result = !area ? around : distanceMeters > 0 ? source.union(around) : source.difference(around);
        return sr.fromLonLat(Jts.fromJts(result));
    }

    /** The point at the distance from (lat, lon) in the azimuth's direction, its longitude taken near lon. */
    private static Coordinate offset(Geodesic geodesic, double lat, double lon, double azimuth, double distance) {
        GeodesicData r = geodesic.Direct(lat, lon, azimuth, distance);
        return new Coordinate(lon + Math.IEEEremainder(r.lon2 - lon, 360), r.lat2);
    }
}
