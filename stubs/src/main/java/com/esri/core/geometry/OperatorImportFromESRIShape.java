/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads what OperatorExportToESRIShape writes; an M block after a Z block is optional. */
public class OperatorImportFromESRIShape extends Operator {
    private static final OperatorImportFromESRIShape LOCAL = new OperatorImportFromESRIShape();

    public static OperatorImportFromESRIShape local() {
        return LOCAL;
    }

    /**
     * importFlags is ignored here, unlike the library, which takes ShapeImportFlags.
     */
    public Geometry execute(int importFlags, Geometry.Type type, ByteBuffer shape) {
        ByteBuffer b = shape.order(ByteOrder.LITTLE_ENDIAN);
        int shapeType = b.getInt(), base = shapeType % 10;
        boolean z = shapeType / 10 == 1, m = shapeType / 10 == 2;
        if (base == 1) {
            Point p = new Point(b.getDouble(), b.getDouble());
            if (z) set(p, true, b.getDouble());
            if (m || z && b.remaining() >= 8) set(p, false, b.getDouble());
            return Geometry.asType(p, type);
        }
        // A null shape (type 0) and the general shape types fail here, while the library reads
        // both.
        if (base != 3 && base != 5 && base != 8) throw new IllegalArgumentException("Unsupported shape type " + shapeType);
        b.position(b.position() + 32);
        int partCount = base == 8 ? 0 : b.getInt(), n = b.getInt();
        int[] starts = new int[partCount + 1];
        for (int i = 0; i < partCount; i++) starts[i] = b.getInt();
        starts[partCount] = n;
        Point[] points = new Point[n];
        for (int i = 0; i < n; i++) points[i] = new Point(b.getDouble(), b.getDouble());
        if (z) readOrdinates(b, points, true);
        if (m || z && b.remaining() >= 16 + 8 * n) readOrdinates(b, points, false);
        if (base == 8) {
            MultiPoint mp = new MultiPoint();
            for (Point p : points) mp.add(p);
            return Geometry.asType(mp, type);
        }
        MultiPath path = base == 5 ? new Polygon() : new Polyline();
        for (int part = 0; part < partCount; part++) {
            for (int i = starts[part]; i < starts[part + 1]; i++) {
                if (i == starts[part]) path.startPath(points[i]); else path.lineTo(points[i]);
            }
        }
        if (base == 5) ((Polygon) path).closeAllPaths();
        return Geometry.asType(path, type);
    }

    private static void readOrdinates(ByteBuffer b, Point[] points, boolean z) {
        b.position(b.position() + 16);
        for (Point p : points) set(p, z, b.getDouble());
    }

    private static void set(Point p, boolean z, double value) {
        if (Double.isNaN(value)) return;
        if (z) p.setZ(value); else p.setM(value);
    }
}
