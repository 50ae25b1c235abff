/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

/** Takes coordinates from one spatial reference to another. */
public class ProjectionTransformation {
    private final SpatialReference from;
    private final SpatialReference to;

    private ProjectionTransformation(SpatialReference from, SpatialReference to) {
        this.from = from;
        this.to = to;
    }

    public static ProjectionTransformation create(SpatialReference from, SpatialReference to) {
        if (from == null || to == null) throw new IllegalArgumentException("Both spatial references are required");
        if (!from.equals(to) && (from.crs() == null || to.crs() == null)) {
            throw new IllegalArgumentException("A local spatial reference cannot be projected to another one");
        }
        return new ProjectionTransformation(from, to);
    }

    /** A copy of the geometry in the target system. A new proj4j transform each time: one is not safe to share between threads. */
    Geometry project(Geometry g) {
        return from.equals(to) ? g.copy() : apply(g, SpatialReference.TRANSFORMS.createTransform(from.crs(), to.crs()));
    }

    /** A copy of the geometry, of the same type, with every vertex transformed; an envelope becomes the envelope of its transformed boundary. */
    static Geometry apply(Geometry g, CoordinateTransform t) {
        Geometry result = g.copy();
        if (g.isEmpty()) return result;
        if (result instanceof Point) {
            move((Point) result, t);
        } else if (result instanceof MultiVertexGeometry) {
            for (Point p : ((MultiVertexGeometry) result).points) move(p, t);
        } else if (result instanceof Line) {
            Line line = (Line) result;
            Point start = new Point(line.getStartX(), line.getStartY()), end = new Point(line.getEndX(), line.getEndY());
            move(start, t);
            move(end, t);
            line.setStart(start);
            line.setEnd(end);
        } else if (result instanceof Envelope) {
            Envelope2D e = new Envelope2D(), out = new Envelope2D();
            g.queryEnvelope2D(e);
            for (int i = 0; i <= 16; i++) {
                double x = e.xmin + (e.xmax - e.xmin) * i / 16, y = e.ymin + (e.ymax - e.ymin) * i / 16;
                for (Point p : new Point[]{new Point(x, e.ymin), new Point(x, e.ymax), new Point(e.xmin, y), new Point(e.xmax, y)}) {
                    move(p, t);
                    out.merge(p.getX(), p.getY());
                }
            }
            ((Envelope) result).setCoords(out);
        }
        return result;
    }

    private static void move(Point p, CoordinateTransform t) {
        ProjCoordinate c = t.transform(new ProjCoordinate(p.getX(), p.getY()), new ProjCoordinate());
        p.setX(c.x);
        p.setY(c.y);
    }
}
