/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.UnaryOperator;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.operation.overlayng.OverlayNGRobust;

/** What the overlay operators share: JTS's overlay, typing its results, and cursors. */
final class Overlay {
    private Overlay() {
    }

    /** The overlay (an OverlayNG op code) of the two, typed like an input of its dimension where it fits. */
    static Geometry overlay(Geometry a, Geometry b, int opCode) {
        org.locationtech.jts.geom.Geometry r = OverlayNGRobust.overlay(Jts.toJts(a), Jts.toJts(b), opCode);
        Geometry result = ofType(r, a.getType());
        if (result == null) result = ofType(r, b.getType());
        return result != null ? result : Jts.fromJts(r);
    }

    /** r as a geometry of the given type, or null where r is empty, of another dimension or does not fit the type. */
    static Geometry ofType(org.locationtech.jts.geom.Geometry r, Geometry.Type type) {
        if (r.isEmpty() || r.getDimension() != Geometry.getDimensionFromType(type.value())) return null;
        switch (type) {
            case Point:
                return r.getNumPoints() == 1 ? Jts.point(r.getCoordinate()) : null;
            case MultiPoint:
                Geometry points = Jts.fromJts(r);
                if (points instanceof MultiPoint) return points;
                MultiPoint mp = new MultiPoint();
                mp.add((Point) points);
                return mp;
            case Line:
                if (!(r instanceof LineString) || r.getNumPoints() != 2) return null;
                Coordinate[] c = r.getCoordinates();
                Line line = new Line();
                line.setStart(Jts.point(c[0]));
                line.setEnd(Jts.point(c[1]));
                return line;
            case Envelope:
                if (!r.isRectangle()) return null;
                org.locationtech.jts.geom.Envelope e = r.getEnvelopeInternal();
                return new Envelope(e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY());
            default:
                return Jts.fromJts(r);
        }
    }

    static Geometry empty(Geometry.Type type) {
        switch (type) {
            case Point: return new Point();
            case Line: return new Line();
            case Envelope: return new Envelope();
            case MultiPoint: return new MultiPoint();
            case Polyline: return new Polyline();
            default: return new Polygon();
        }
    }

    /** A cursor over the given geometries. */
    static GeometryCursor cursor(Geometry... geometries) {
        Iterator<Geometry> it = Arrays.asList(geometries).iterator();
        return new GeometryCursor() {
            private int id = -1;

            @Override
            public Geometry next() {
                if (!it.hasNext()) return null;
                id++;
                return it.next();
            }

            @Override
            public int getGeometryID() {
                return id;
            }
        };
    }

    /** A cursor giving f of each geometry of the input, as it is read. */
    static GeometryCursor map(GeometryCursor input, UnaryOperator<Geometry> f) {
        return new GeometryCursor() {
            @Override
            public Geometry next() {
                Geometry g = input.next();
                return g == null ? null : f.apply(g);
            }

            @Override
            public int getGeometryID() {
                return input.getGeometryID();
            }
        };
    }
}
