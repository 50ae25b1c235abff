/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/**
 * Writes Esri JSON: {"x","y"[,"z","m"]} for a point, "xmin".."ymax" for an envelope, "points",
 * "paths" (a Line too) or closed "rings" with "hasZ"/"hasM", and "spatialReference":{"wkid"} ({"wkt"} where the
 * reference has no ID).
 */
public class OperatorExportToJson extends Operator {
    private static final OperatorExportToJson LOCAL = new OperatorExportToJson();

    public static OperatorExportToJson local() {
        return LOCAL;
    }

    public String execute(SpatialReference sr, Geometry geometry, Object progress) {
        StringBuilder b = new StringBuilder("{");
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            b.append("\"x\":").append(number(p.getX())).append(",\"y\":").append(number(p.getY()));
            if (p.hasZ()) b.append(",\"z\":").append(number(p.getZ()));
            if (p.hasM()) b.append(",\"m\":").append(number(p.getM()));
        } else if (geometry instanceof Envelope) {
            // Only the four 2D bounds are written here; the library also writes zmin/zmax and
            // mmin/mmax for an envelope that has Z or M, which this stub drops.
            Envelope e = (Envelope) geometry;
            b.append("\"xmin\":").append(number(e.getXMin())).append(",\"ymin\":").append(number(e.getYMin()))
                    .append(",\"xmax\":").append(number(e.getXMax())).append(",\"ymax\":").append(number(e.getYMax()));
        } else {
            MultiVertexGeometry g = (MultiVertexGeometry) Geometry.asType(geometry, geometry instanceof Line ? Geometry.Type.Polyline : Geometry.Type.Unknown);
            boolean z = false, m = false;
            for (Point p : g.points) {
                z |= p.hasZ();
                m |= p.hasM();
            }
            if (z) b.append("\"hasZ\":true,");
            if (m) b.append("\"hasM\":true,");
            if (g instanceof MultiPoint) {
                b.append("\"points\":[");
                for (int i = 0; i < g.points.size(); i++) append(b.append(i > 0 ? "," : ""), g.points.get(i), z, m);
            } else {
                MultiPath path = (MultiPath) g;
                boolean rings = g instanceof Polygon;
                b.append(rings ? "\"rings\":[" : "\"paths\":[");
                for (int i = 0; i < path.getPathCount(); i++) {
                    b.append(i > 0 ? ",[" : "[");
                    for (int k = path.getPathStart(i); k < path.getPathEnd(i); k++) {
                        append(b.append(k > path.getPathStart(i) ? "," : ""), g.points.get(k), z, m);
                    }
                    if (rings) append(b.append(","), g.points.get(path.getPathStart(i)), z, m);
                    b.append("]");
                }
            }
            b.append("]");
        }
        if (sr != null && sr.getID() == 0) {
            b.append(",\"spatialReference\":{\"wkt\":\"").append(sr.getText().replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        } else if (sr != null) {
            b.append(",\"spatialReference\":{\"wkid\":").append(sr.getID()).append("}");
        }
        return b.append("}").toString();
    }

    private static void append(StringBuilder b, Point p, boolean z, boolean m) {
        b.append("[").append(number(p.getX())).append(",").append(number(p.getY()));
        if (z) b.append(",").append(number(p.getZ()));
        if (m) b.append(",").append(number(p.getM()));
        b.append("]");
    }

    /** A whole number without a fraction, NaN (no value) as null. */
    private static String number(double v) {
        if (Double.isNaN(v)) return "null";
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
    }
}
