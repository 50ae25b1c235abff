/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a shape record's content, little-endian: the shape type (1 point, 3 polyline, 5 polygon,
 * 8 multipoint; +10 with Z, +20 with M only), then for a point x, y [z] [m]; else the bounding box,
 * the part count (not for a multipoint) and point count, the part starts, x y pairs, then a Z block
 * and an M block (range, values) where any vertex has them. Rings are closed; a Line is written as
 * a polyline and an Envelope as a polygon.
 */
public class OperatorExportToESRIShape extends Operator {
    private static final OperatorExportToESRIShape LOCAL = new OperatorExportToESRIShape();

    public static OperatorExportToESRIShape local() {
        return LOCAL;
    }

    public ByteBuffer execute(int exportFlags, Geometry geometry) {
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            ByteBuffer b = ByteBuffer.allocate(20 + (p.hasZ() ? 8 : 0) + (p.hasM() ? 8 : 0)).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(p.hasZ() ? 11 : p.hasM() ? 21 : 1).putDouble(p.getX()).putDouble(p.getY());
            if (p.hasZ()) b.putDouble(p.getZ());
            if (p.hasM()) b.putDouble(p.getM());
            return b;
        }
        Geometry g = Geometry.asType(geometry, geometry instanceof Envelope ? Geometry.Type.Polygon
                : geometry instanceof Line ? Geometry.Type.Polyline : Geometry.Type.Unknown);
        boolean multiPoint = g instanceof MultiPoint, polygon = g instanceof Polygon;
        List<Point> points = new ArrayList<>();
        List<Integer> parts = new ArrayList<>();
        if (multiPoint) {
            points.addAll(((MultiPoint) g).points);
        } else {
            MultiPath path = (MultiPath) g;
            for (int i = 0; i < path.getPathCount(); i++) {
                parts.add(points.size());
                points.addAll(path.points.subList(path.getPathStart(i), path.getPathEnd(i)));
                if (polygon) points.add(path.points.get(path.getPathStart(i)));
            }
        }
        boolean z = false, m = false;
        for (Point p : points) {
            z |= p.hasZ();
            m |= p.hasM();
        }
        int n = points.size();
        ByteBuffer b = ByteBuffer.allocate(40 + (multiPoint ? 0 : 4 + 4 * parts.size()) + 16 * n
                + (z ? 16 + 8 * n : 0) + (m ? 16 + 8 * n : 0)).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt((multiPoint ? 8 : polygon ? 5 : 3) + (z ? 10 : m ? 20 : 0));
        Envelope2D e = new Envelope2D();
        g.queryEnvelope2D(e);
        b.putDouble(e.xmin).putDouble(e.ymin).putDouble(e.xmax).putDouble(e.ymax);
        if (!multiPoint) b.putInt(parts.size());
        b.putInt(n);
        for (int start : parts) b.putInt(start);
        for (Point p : points) b.putDouble(p.getX()).putDouble(p.getY());
        if (z) putOrdinates(b, points, true);
        if (m) putOrdinates(b, points, false);
        return b;
    }

    private static void putOrdinates(ByteBuffer b, List<Point> points, boolean z) {
        Envelope2D range = new Envelope2D();
        for (Point p : points) {
            if (!Double.isNaN(z ? p.getZ() : p.getM())) range.merge(z ? p.getZ() : p.getM(), 0);
        }
        b.putDouble(range.xmin).putDouble(range.xmax);
        for (Point p : points) b.putDouble(z ? p.getZ() : p.getM());
    }
}
