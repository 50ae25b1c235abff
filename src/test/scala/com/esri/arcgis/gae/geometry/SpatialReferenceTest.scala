/*
 * Creates spatial references from numeric codes, from an implicit Int conversion and from WKT
 * text. It checks their kind, authority, unit and valid coordinate range, and that equality
 * matches a WKT reference to its code. It also checks that unknown codes are rejected and that
 * both coded and code-less references survive a JSON round trip.
 */
package com.esri.arcgis.gae.geometry

import com.esri.arcgis.gae.geometry.SpatialReference._
import org.junit.Assert._
import org.junit.Test

class SpatialReferenceTest {

  @Test def referencesByIdAndText(): Unit = {
    val wgs84 = SpatialReference(4326)
    assertTrue(wgs84.isGeographic && !wgs84.isProjected)
    assertEquals(("EPSG", "Degree"), (wgs84.getAuthority, wgs84.getUnit.getDisplayName))
    assertEquals(Envelope2D(-180, -90, 180, 90), wgs84.getValidCoordinateRange)
    // The Int-to-SpatialReference conversion comes from the wildcard import of the companion
    // object.
    val webMercator: SpatialReference = 3857
    assertTrue(webMercator.isProjected)
    assertEquals("Meter", webMercator.getUnit.getDisplayName)
    assertEquals(-20037508.34, webMercator.getValidCoordinateRange.xmin, 0.01)
    assertEquals("ESRI", SpatialReference(102100).getAuthority)
    val zone33 = SpatialReference(32633).getValidCoordinateRange
    // The valid x range of zone 33 is centred on 500000, the false easting, within one metre.
    assertEquals(500000, (zone33.xmin + zone33.xmax) / 2, 1)
    // WKT carrying an EPSG 4326 authority tag must equal the reference built from the code 4326.
    assertEquals(wgs84, SpatialReference("""GEOGCS["WGS 84",DATUM["WGS_1984",SPHEROID["WGS 84",6378137,298.257223563]],PRIMEM["Greenwich",0],UNIT["degree",0.0174532925199433],AUTHORITY["EPSG","4326"]]"""))
    val local = SpatialReference("""LOCAL_CS["plant",UNIT["Meter",1.0]]""")
    // A LOCAL_CS definition is neither geographic nor projected.
    assertFalse(local.isGeographic || local.isProjected)
    assertThrows(classOf[IllegalArgumentException], () => SpatialReference(123456789))
  }

  @Test def jsonBothWays(): Unit = {
    val sref = SpatialReference(3857)
    // A reference with a code serialises to just the bare code as JSON.
    assertEquals("3857", sref.toJson)
    assertEquals(sref, SpatialReference.fromJson(sref.toJson))
    val local = SpatialReference("""LOCAL_CS["plant",UNIT["Meter",1.0]]""")
    // A code-less LOCAL_CS reference must also come back equal from its own JSON.
    assertEquals(local, SpatialReference.fromJson(local.toJson))
  }
}
