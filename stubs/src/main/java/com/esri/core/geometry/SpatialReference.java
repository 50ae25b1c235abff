/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.Proj4jException;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.datum.Ellipsoid;
import org.locationtech.proj4j.geodesic.Geodesic;
import org.locationtech.proj4j.proj.Projection;
import org.locationtech.proj4j.util.CRSCache;

/**
 * A coordinate system, known by its well-known ID or text. proj4j holds the definitions (EPSG and ESRI
 * codes) and does the projecting; a WKT that names no known code is turned into proj4j's parameters.
 */
public class SpatialReference implements Serializable {
    public enum Type { Local, Geographic, Projected }

    private static final CRSCache CRS = new CRSCache();
    static final CoordinateTransformFactory TRANSFORMS = new CoordinateTransformFactory();

    /** ESRI codes that proj4j lacks, with the EPSG code of the same definition (Web Mercator). */
    private static final Map<Integer, Integer> SAME_AS = new HashMap<>();
    /** WKT projection names (lower case, words joined by '_') and proj4j's; a "+sphere" one projects on the sphere of radius a. */
    private static final Map<String, String> PROJECTIONS = new HashMap<>();
    /** WKT parameter names and proj4j's. */
    private static final Map<String, String> PARAMETERS = new HashMap<>();

    static {
        SAME_AS.put(102100, 3857);
        SAME_AS.put(102113, 3857);
        String[] projections = {"transverse_mercator", "etmerc", "gauss_kruger", "etmerc", "mercator", "merc", "mercator_1sp", "merc",
                "mercator_2sp", "merc", "mercator_auxiliary_sphere", "merc+sphere", "popular_visualisation_pseudo_mercator", "merc+sphere",
                "lambert_conformal_conic", "lcc", "lambert_conformal_conic_1sp", "lcc", "lambert_conformal_conic_2sp", "lcc",
                "albers", "aea", "albers_conic_equal_area", "aea", "lambert_azimuthal_equal_area", "laea", "azimuthal_equidistant", "aeqd",
                "equirectangular", "eqc", "equidistant_cylindrical", "eqc", "plate_carree", "eqc", "oblique_stereographic", "sterea",
                "double_stereographic", "sterea", "cassini_soldner", "cass", "cassini", "cass", "robinson", "robin", "mollweide", "moll",
                "sinusoidal", "sinu", "orthographic", "ortho", "miller_cylindrical", "mill", "polyconic", "poly", "gnomonic", "gnom",
                "cylindrical_equal_area", "cea", "equidistant_conic", "eqdc"};
        for (int i = 0; i < projections.length; i += 2) PROJECTIONS.put(projections[i], projections[i + 1]);
        String[] parameters = {"central_meridian", "lon_0", "longitude_of_center", "lon_0", "longitude_of_origin", "lon_0",
                "latitude_of_origin", "lat_0", "latitude_of_center", "lat_0", "standard_parallel_1", "lat_1", "standard_parallel_2", "lat_2",
                "scale_factor", "k", "false_easting", "x_0", "false_northing", "y_0"};
        for (int i = 0; i < parameters.length; i += 2) PARAMETERS.put(parameters[i], parameters[i + 1]);
    }

    private final int id;
    private final String authority;
    private final String text;
    private final Type type;
    private final Unit unit;
    /** proj4j's name ("EPSG:4326") or parameters ("+proj=..."); null for a local system. */
    private final String definition;
    private transient CoordinateReferenceSystem crs;

    private SpatialReference(int id, String authority, String text, Type type, Unit unit, String definition) {
        this.id = id;
        this.authority = authority;
        this.text = text;
        this.type = type;
        this.unit = unit;
        this.definition = definition;
    }

    /** A system that proj4j defines; a projected one's unit is its linear unit. */
    private static SpatialReference of(int id, String authority, String text, String definition) {
        CoordinateReferenceSystem crs = build(definition);
        Projection p = crs.getProjection();
        SpatialReference sr = crs.isGeographic()
                ? new SpatialReference(id, authority, text, Type.Geographic, Unit.create(9102), definition)
                : new SpatialReference(id, authority, text, Type.Projected, Unit.linear(1 / p.getFromMetres(), p.getUnits().name), definition);
        sr.crs = crs;
        return sr;
    }

    private static CoordinateReferenceSystem build(String definition) {
        return definition.startsWith("+") ? CRS.createFromParameters(null, definition) : CRS.createFromName(definition);
    }

    /** The system of an EPSG code, else of an ESRI one; null for a code neither knows. */
    private static SpatialReference lookup(int wkid) {
        if (SAME_AS.containsKey(wkid)) return of(wkid, "ESRI", null, "EPSG:" + SAME_AS.get(wkid));
        for (String authority : new String[]{"EPSG", "ESRI"}) {
            try {
                return of(wkid, authority, null, authority + ":" + wkid);
            } catch (Proj4jException e) {
                // not this authority's code, or one proj4j cannot build
            }
        }
        return null;
    }

    public static SpatialReference create(int wkid) {
        SpatialReference sr = wkid > 0 ? lookup(wkid) : null;
        if (sr == null) throw new IllegalArgumentException("Unknown spatial reference wkid " + wkid);
        return sr;
    }

    /**
     * A WKT whose AUTHORITY is a known EPSG or ESRI code gives that code's system; otherwise GEOGCS and PROJCS
     * are read into proj4j's parameters, and any other kind (LOCAL_CS ...) is a local system, ID 0 for both.
     */
    public static SpatialReference create(String wkt) {
        Wkt root = Wkt.parse(wkt);
        Wkt code = root.child("AUTHORITY");
        if (code != null && code.values.size() > 1 && code.text(0).matches("(?i)EPSG|ESRI") && code.text(1).matches("\\d+")) {
            SpatialReference sr = lookup(Integer.parseInt(code.text(1)));
            if (sr != null) return sr;
        }
        if (root.key.equals("GEOGCS") || root.key.equals("PROJCS")) {
            try {
                return of(0, "", wkt, parameters(root));
            } catch (Proj4jException | NullPointerException | IndexOutOfBoundsException | NumberFormatException e) {
                throw new IllegalArgumentException("Unsupported WKT: " + wkt, e);
            }
        }
        Wkt unit = root.child("UNIT");
        return new SpatialReference(0, "", wkt, Type.Local, unit == null ? null : Unit.linear(unit.number(1), unit.text(0)), null);
    }

    private static String parameters(Wkt cs) {
        boolean projected = cs.key.equals("PROJCS");
        Wkt spheroid = (projected ? cs.child("GEOGCS") : cs).child("DATUM").child("SPHEROID");
        double a = spheroid.number(1), rf = spheroid.number(2);
        double b = rf == 0 ? a : a - a / rf;
        if (!projected) return "+proj=longlat +a=" + a + " +b=" + b + towgs84(cs) + " +no_defs";
        String name = cs.child("PROJECTION").text(0).toLowerCase().replaceAll("[^a-z0-9]+", "_");
        String proj = PROJECTIONS.get(name);
        if (proj == null) throw new IllegalArgumentException("Unsupported projection " + name);
        if (proj.endsWith("+sphere")) {
            proj = proj.substring(0, proj.indexOf('+'));
            b = a;
        }
        double toMeters = cs.child("UNIT").number(1);
        StringBuilder s = new StringBuilder("+proj=").append(proj);
        for (Object v : cs.values) {
            if (!(v instanceof Wkt) || !((Wkt) v).key.equals("PARAMETER")) continue;
            Wkt p = (Wkt) v;
            String key = PARAMETERS.get(p.text(0).toLowerCase().replaceAll("[^a-z0-9]+", "_"));
            if (key == null) continue;
            double value = p.number(1) * (key.equals("x_0") || key.equals("y_0") ? toMeters : 1);
            s.append(" +").append(proj.equals("merc") && key.equals("lat_1") ? "lat_ts" : key).append('=').append(value);
        }
        if (proj.equals("lcc") && s.indexOf("+lat_1=") < 0) s.append(" +lat_1=").append(s.substring(s.indexOf("+lat_0=") + 7).split(" ")[0]);
        return s.append(" +a=").append(a).append(" +b=").append(b).append(towgs84(cs.child("GEOGCS")))
                .append(" +to_meter=").append(toMeters).append(" +no_defs").toString();
    }

    private static String towgs84(Wkt geographic) {
        Wkt shift = geographic.child("DATUM").child("TOWGS84");
        return shift == null ? "" : " +towgs84=" + String.join(",", shift.values.toArray(new String[0]));
    }

    public int getID() {
        return id;
    }

    /** The well-known text this reference was created from; null for one created from a wkid. */
    public String getText() {
        return text;
    }

    public String getAuthority() {
        return authority;
    }

    /** A millimeter, in the system's units (for a geographic system, the degrees of a millimeter along the equator). */
    public double getTolerance() {
        if (type == Type.Geographic) return 0.001 / (crs().getDatum().getEllipsoid().getA() * Math.PI / 180);
        return 0.001 / (unit == null ? 1 : unit.getUnitToBaseFactor());
    }

    public Unit getUnit() {
        return unit;
    }

    public Type getCoordinateSystemType() {
        return type;
    }

    /** The longitude/latitude bounds of the system, projected for a projected one; empty for a local one. */
    void queryValidCoordinateRange(Envelope2D env) {
        env.xmin = env.ymin = env.xmax = env.ymax = Double.NaN;
        if (type == Type.Local) return;
        Projection p = crs().getProjection();
        double x0 = p.getMinLongitudeDegrees(), x1 = p.getMaxLongitudeDegrees(), y0 = p.getMinLatitudeDegrees(), y1 = p.getMaxLatitudeDegrees();
        if (type == Type.Geographic) {
            env.merge(x0, y0);
            env.merge(x1, y1);
            return;
        }
        // For a projection, the longitude limits lie around its central meridian.
        double lon0 = p.getProjectionLongitudeDegrees();
        CoordinateTransform t = fromGeographic();
        for (int i = 0; i <= 72; i++) {
            for (int j = 0; j <= 36; j++) {
                try {
                    ProjCoordinate c = t.transform(new ProjCoordinate(lon0 + x0 + (x1 - x0) * i / 72, y0 + (y1 - y0) * j / 36), new ProjCoordinate());
                    if (Double.isFinite(c.x) && Double.isFinite(c.y)) env.merge(c.x, c.y);
                } catch (Proj4jException e) {
                    // outside what the projection reaches
                }
            }
        }
    }

    CoordinateReferenceSystem crs() {
        if (crs == null && definition != null) crs = build(definition);
        return crs;
    }

    CoordinateTransform fromGeographic() {
        return TRANSFORMS.createTransform(crs().createGeographic(), crs());
    }

    /** The geometry in longitude/latitude degrees on the system's own datum. */
    Geometry toLonLat(Geometry g) {
        return type == Type.Projected ? ProjectionTransformation.apply(g, TRANSFORMS.createTransform(crs(), crs().createGeographic())) : g;
    }

    Geometry fromLonLat(Geometry g) {
        return type == Type.Projected ? ProjectionTransformation.apply(g, fromGeographic()) : g;
    }

    /**
     * The geodesic solver on the system's ellipsoid. A sphere of radius 6378137 is Web Mercator's, whose
     * longitudes and latitudes are WGS84's, so it measures on WGS84.
     */
    Geodesic geodesic() {
        if (type == Type.Local) throw new IllegalArgumentException("A local spatial reference has no ellipsoid");
        Ellipsoid e = crs().getDatum().getEllipsoid();
        if (e.getEccentricitySquared() == 0 && e.getA() == 6378137) return Geodesic.WGS84;
        return new Geodesic(e.getA(), 1 - Math.sqrt(1 - e.getEccentricitySquared()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpatialReference && ((SpatialReference) o).id == id && Objects.equals(((SpatialReference) o).text, text);
    }

    @Override
    public int hashCode() {
        return id != 0 ? id : Objects.hashCode(text);
    }

    /** One WKT element, KEYWORD[value, ...]: each value a String (quoted or bare) or a nested element. */
    private static final class Wkt {
        private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"|[\\[\\](),]|[^\\s\\[\\](),\"]+");
        final String key;
        final List<Object> values = new ArrayList<>();

        private Wkt(String key) {
            this.key = key.toUpperCase();
        }

        static Wkt parse(String text) {
            List<String> tokens = new ArrayList<>();
            Matcher m = TOKEN.matcher(text == null ? "" : text);
            while (m.find()) tokens.add(m.group());
            try {
                int[] at = {0};
                Wkt root = element(tokens, at);
                if (at[0] == tokens.size()) return root;
            } catch (IndexOutOfBoundsException e) {
                // cut short
            }
            throw new IllegalArgumentException("Invalid WKT: " + text);
        }

        private static Wkt element(List<String> tokens, int[] at) {
            Wkt e = new Wkt(tokens.get(at[0]++));
            if (!tokens.get(at[0]++).matches("[\\[(]")) throw new IndexOutOfBoundsException();
            do {
                if (tokens.get(at[0] + 1).matches("[\\[(]")) {
                    e.values.add(element(tokens, at));
                } else {
                    String token = tokens.get(at[0]++);
                    e.values.add(token.startsWith("\"") ? token.substring(1, token.length() - 1) : token);
                }
            } while (tokens.get(at[0]++).equals(","));
            if (!tokens.get(at[0] - 1).matches("[\\])]")) throw new IndexOutOfBoundsException();
            return e;
        }

        Wkt child(String key) {
            for (Object v : values) {
                if (v instanceof Wkt && ((Wkt) v).key.equals(key)) return (Wkt) v;
            }
            return null;
        }

        String text(int i) {
            return values.get(i) instanceof String ? (String) values.get(i) : "";
        }

        double number(int i) {
            return Double.parseDouble(text(i));
        }
    }
}
