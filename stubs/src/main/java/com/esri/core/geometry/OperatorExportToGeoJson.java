/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.io.geojson.GeoJsonWriter;

/** Writes GeoJSON through JTS, exterior rings counter-clockwise, with a crs name where given a spatial reference with an ID. */
public class OperatorExportToGeoJson extends Operator {
    private static final OperatorExportToGeoJson LOCAL = new OperatorExportToGeoJson();

    public static OperatorExportToGeoJson local() {
        return LOCAL;
    }

    public String execute(SpatialReference sr, Geometry geometry) {
        GeoJsonWriter writer = new GeoJsonWriter();
        writer.setEncodeCRS(false);
        writer.setForceCCW(true);
        String json = writer.write(Jts.toJts(geometry));
        if (sr == null || sr.getID() == 0) return json;
        return json.substring(0, json.length() - 1) + ",\"crs\":{\"type\":\"name\",\"properties\":{\"name\":\""
                + sr.getAuthority() + ":" + sr.getID() + "\"}}}";
    }
}
