/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.Map;

import org.json.simple.parser.JSONParser;
import org.locationtech.jts.io.geojson.GeoJsonReader;

/** Reads GeoJSON through JTS; a crs name such as "EPSG:4326" gives the spatial reference, and one ending in CRS84 gives 4326. */
public class OperatorImportFromGeoJson extends Operator {
    private static final OperatorImportFromGeoJson LOCAL = new OperatorImportFromGeoJson();

    public static OperatorImportFromGeoJson local() {
        return LOCAL;
    }

    public MapGeometry execute(int importFlags, Geometry.Type type, String geoJson, Object progress) {
        try {
            Geometry geometry = Geometry.asType(Jts.fromJts(new GeoJsonReader(Jts.FACTORY).read(geoJson)), type);
            Object crs = ((Map<?, ?>) new JSONParser().parse(geoJson)).get("crs");
            SpatialReference sr = null;
            if (crs != null) {
                String name = (String) ((Map<?, ?>) ((Map<?, ?>) crs).get("properties")).get("name");
                sr = SpatialReference.create(name.endsWith("CRS84") ? 4326 : Integer.parseInt(name.substring(name.lastIndexOf(':') + 1)));
            }
            return new MapGeometry(geometry, sr);
        } catch (org.locationtech.jts.io.ParseException | org.json.simple.parser.ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
