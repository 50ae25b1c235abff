/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.algorithm.PointLocation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateXYZM;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;

/** The one conversion between these geometries and JTS's, which does the planar work. */
final class Jts {
    /**
     * Converts this package's geometries to JTS geometries and back, with FACTORY shared by both
     * directions and by the operators. toJts maps each type; for a polygon, rings with a negative
     * ringArea2 become shells, rings with fewer than three vertices are skipped, and the rest
     * become holes of the smallest shell holding their first vertex, or shells of their own.
     * fromJts picks the result type from the JTS dimension and drops lower-dimension parts.
     * addPath then writes each ring without its closing vertex, with shells clockwise and holes
     * counter-clockwise, and keeps Z and M where the coordinates carry them.
     */
    static final GeometryFactory FACTORY = new GeometryFactory();

    private Jts() {
    }

    static Coordinate coordinate(Point p) {
        if (p.hasM()) return new CoordinateXYZM(p.getX(), p.getY(), p.hasZ() ? p.getZ() : Double.NaN, p.getM());
        return new Coordinate(p.getX(), p.getY(), p.hasZ() ? p.getZ() : Double.NaN);
    }

    static Point point(Coordinate c) {
        Point p = new Point(c.getX(), c.getY());
        if (!Double.isNaN(c.getZ())) p.setZ(c.getZ());
        if (!Double.isNaN(c.getM())) p.setM(c.getM());
        return p;
    }

    private static Coordinate[] coordinates(MultiPath path, int index, boolean close) {
        int start = path.getPathStart(index), end = path.getPathEnd(index);
        List<Coordinate> result = new ArrayList<>();
        for (int i = start; i < end; i++) result.add(coordinate(path.points.get(i)));
        if (close && !result.isEmpty()) result.add(result.get(0).copy());
        return result.toArray(new Coordinate[0]);
    }

    static org.locationtech.jts.geom.Geometry toJts(Geometry g) {
        if (g instanceof Point) {
            Point p = (Point) g;
            return p.isEmpty() ? FACTORY.createPoint() : FACTORY.createPoint(coordinate(p));
        }
        if (g instanceof Envelope) {
            Envelope e = (Envelope) g;
            if (e.isEmpty()) return FACTORY.createPolygon();
            return FACTORY.toGeometry(new org.locationtech.jts.geom.Envelope(e.getXMin(), e.getXMax(), e.getYMin(), e.getYMax()));
        }
        if (g instanceof Line) {
            Line l = (Line) g;
            if (l.isEmpty()) return FACTORY.createLineString();
            return FACTORY.createLineString(new Coordinate[]{
                    new Coordinate(l.getStartX(), l.getStartY()), new Coordinate(l.getEndX(), l.getEndY())});
        }
        if (g instanceof MultiPoint) {
            MultiPoint mp = (MultiPoint) g;
            org.locationtech.jts.geom.Point[] pts = new org.locationtech.jts.geom.Point[mp.getPointCount()];
            for (int i = 0; i < pts.length; i++) pts[i] = FACTORY.createPoint(coordinate(mp.points.get(i)));
            return FACTORY.createMultiPoint(pts);
        }
        if (g instanceof Polyline) {
            Polyline pl = (Polyline) g;
            LineString[] lines = new LineString[pl.getPathCount()];
            for (int i = 0; i < lines.length; i++) lines[i] = FACTORY.createLineString(coordinates(pl, i, false));
            if (lines.length == 0) return FACTORY.createLineString();
            return lines.length == 1 ? lines[0] : FACTORY.createMultiLineString(lines);
        }
        if (g instanceof Polygon) return polygonToJts((Polygon) g);
        throw new IllegalArgumentException("Unsupported geometry: " + g);
    }

    /** Clockwise rings are shells; a counter-clockwise ring is a hole of the smallest shell holding it, else a shell. */
    private static org.locationtech.jts.geom.Geometry polygonToJts(Polygon polygon) {
        List<LinearRing> shells = new ArrayList<>();
        List<List<LinearRing>> holes = new ArrayList<>();
        List<LinearRing> ccw = new ArrayList<>();
        List<Double> shellAreas = new ArrayList<>();
        for (int i = 0; i < polygon.getPathCount(); i++) {
            if (polygon.getPathEnd(i) - polygon.getPathStart(i) < 3) continue;
            LinearRing ring = FACTORY.createLinearRing(coordinates(polygon, i, true));
            double area2 = polygon.ringArea2(i);
            if (area2 < 0) {
                shells.add(ring);
                shellAreas.add(-area2);
                holes.add(new ArrayList<>());
            } else {
                ccw.add(ring);
            }
        }
        int shellCount = shells.size();
        for (LinearRing ring : ccw) {
            int owner = -1;
            for (int s = 0; s < shellCount; s++) {
                if (PointLocation.isInRing(ring.getCoordinateN(0), shells.get(s).getCoordinates())
                        && (owner < 0 || shellAreas.get(s) < shellAreas.get(owner))) owner = s;
            }
            if (owner >= 0) {
                holes.get(owner).add(ring);
            } else {
                shells.add(ring);
                holes.add(new ArrayList<>());
            }
        }
        org.locationtech.jts.geom.Polygon[] parts = new org.locationtech.jts.geom.Polygon[shells.size()];
        for (int s = 0; s < parts.length; s++) {
            parts[s] = FACTORY.createPolygon(shells.get(s), holes.get(s).toArray(new LinearRing[0]));
        }
        if (parts.length == 0) return FACTORY.createPolygon();
        return parts.length == 1 ? parts[0] : FACTORY.createMultiPolygon(parts);
    }

    /**
     * The natural geometry for a JTS result: points give a Point (one) or MultiPoint, lines a
     * Polyline, areas a Polygon; a mixed collection keeps its parts of the highest dimension.
     */
    static Geometry fromJts(org.locationtech.jts.geom.Geometry g) {
        int dimension = g.getDimension();
        if (dimension < 0) {
            if (g instanceof org.locationtech.jts.geom.Puntal) return g instanceof org.locationtech.jts.geom.Point ? new Point() : new MultiPoint();
            if (g instanceof org.locationtech.jts.geom.Lineal) return new Polyline();
            return new Polygon();
        }
        if (dimension == 0) {
            if (g instanceof org.locationtech.jts.geom.Point) return g.isEmpty() ? new Point() : point(g.getCoordinate());
            MultiPoint mp = new MultiPoint();
            for (int i = 0; i < g.getNumGeometries(); i++) {
                if (g.getGeometryN(i).getDimension() == 0 && !g.getGeometryN(i).isEmpty()) mp.add(point(g.getGeometryN(i).getCoordinate()));
            }
            return mp;
        }
        MultiPath result = dimension == 1 ? new Polyline() : new Polygon();
        addParts(result, g, dimension);
        return result;
    }

    private static void addParts(MultiPath result, org.locationtech.jts.geom.Geometry g, int dimension) {
        if (g.isEmpty() || g.getDimension() != dimension) return;
        if (g instanceof LineString) {
            addPath(result, g.getCoordinates(), false);
        } else if (g instanceof org.locationtech.jts.geom.Polygon) {
            org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) g;
            addPath(result, p.getExteriorRing().getCoordinates(), true);
            for (int i = 0; i < p.getNumInteriorRing(); i++) addPath(result, p.getInteriorRingN(i).getCoordinates(), false);
        } else {
            for (int i = 0; i < g.getNumGeometries(); i++) addParts(result, g.getGeometryN(i), dimension);
        }
    }

    /** Adds a path; a ring (closed) loses its closing vertex and runs clockwise if clockwise, else counter-clockwise. */
    private static void addPath(MultiPath result, Coordinate[] coordinates, boolean clockwise) {
        int n = coordinates.length;
        if (result instanceof Polygon) {
            boolean reverse = Orientation.isCCW(coordinates) == clockwise;
            n--;
            for (int i = 0; i < n; i++) {
                Point p = point(coordinates[reverse ? n - i : i]);
                if (i == 0) result.startPath(p); else result.lineTo(p);
            }
        } else {
            for (int i = 0; i < n; i++) {
                if (i == 0) result.startPath(point(coordinates[i])); else result.lineTo(point(coordinates[i]));
            }
        }
    }
}
