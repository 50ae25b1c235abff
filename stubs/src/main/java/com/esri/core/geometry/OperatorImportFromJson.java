/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.List;
import java.util.Map;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/** Reads what OperatorExportToJson writes; the geometry's kind comes from its keys. */
public class OperatorImportFromJson extends Operator {
    private static final OperatorImportFromJson LOCAL = new OperatorImportFromJson();

    public static OperatorImportFromJson local() {
        return LOCAL;
    }

    public MapGeometry execute(Geometry.Type type, String json) {
        Map<?, ?> o;
        try {
            o = (Map<?, ?>) new JSONParser().parse(json);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid JSON: " + json, e);
        }
        Geometry g;
        if (o.containsKey("x")) {
            Point p = new Point();
            if (o.get("x") != null) {
                p.setX(number(o.get("x")));
                p.setY(number(o.get("y")));
                if (o.get("z") != null) p.setZ(number(o.get("z")));
                if (o.get("m") != null) p.setM(number(o.get("m")));
            }
            g = p;
        } else if (o.containsKey("xmin")) {
            // Only the 2D bounds are read here; zmin/zmax and mmin/mmax, which the library reads
            // into the envelope's Z and M, are ignored by this stub.
            g = o.get("xmin") == null ? new Envelope()
                    : new Envelope(number(o.get("xmin")), number(o.get("ymin")), number(o.get("xmax")), number(o.get("ymax")));
        } else {
            boolean z = Boolean.TRUE.equals(o.get("hasZ")), m = Boolean.TRUE.equals(o.get("hasM"));
            if (o.containsKey("points")) {
                MultiPoint mp = new MultiPoint();
                for (Object c : (List<?>) o.get("points")) mp.add(point((List<?>) c, z, m));
                g = mp;
            } else {
                boolean rings = o.containsKey("rings");
                if (!rings && !o.containsKey("paths")) throw new IllegalArgumentException("Not an Esri JSON geometry: " + json);
                MultiPath path = rings ? new Polygon() : new Polyline();
                for (Object part : (List<?>) o.get(rings ? "rings" : "paths")) {
                    List<?> coordinates = (List<?>) part;
                    for (int i = 0; i < coordinates.size(); i++) {
                        Point p = point((List<?>) coordinates.get(i), z, m);
                        if (i == 0) path.startPath(p); else path.lineTo(p);
                    }
                }
                if (rings) ((Polygon) path).closeAllPaths();
                g = path;
            }
        }
        Map<?, ?> sr = (Map<?, ?>) o.get("spatialReference");
        SpatialReference spatialReference = sr == null ? null : sr.get("wkid") != null
                ? SpatialReference.create(((Number) sr.get("wkid")).intValue()) : SpatialReference.create((String) sr.get("wkt"));
        return new MapGeometry(Geometry.asType(g, type), spatialReference);
    }

    private static Point point(List<?> c, boolean z, boolean m) {
        Point p = new Point(number(c.get(0)), number(c.get(1)));
        if (z && c.get(2) != null) p.setZ(number(c.get(2)));
        if (m && c.get(z ? 3 : 2) != null) p.setM(number(c.get(z ? 3 : 2)));
        return p;
    }

    private static double number(Object v) {
        return v == null ? Double.NaN : ((Number) v).doubleValue();
    }
}
