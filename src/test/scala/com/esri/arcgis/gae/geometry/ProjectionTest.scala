/*
 * Checks projection between spatial references with four entry points: a point's project, the
 * Geometry.project call with an explicit transformation, a sequence of mixed geometries, and a
 * MapGeometry that carries its reference. Metre results are held to a millimetre. The round trip
 * back to degrees is held to 1e-9. A reference read from WKT text must project exactly like the
 * numeric code it describes.
 */
package com.esri.arcgis.gae.geometry

import org.junit.Assert._
import org.junit.Test

class ProjectionTest {

  @Test def projectsEveryVertex(): Unit = {
    val p = Point(15.5, 45).project(4326, 3857)
    assertEquals(1725452.107, p.getX, 0.001)
    assertEquals(5621521.486, p.getY, 0.001)
    // Projects back through an explicit 3857-to-4326 transformation. The tight 1e-9 tolerance
    // checks that the inverse undoes the forward step almost exactly.
    val back = Geometry.project(p, ProjectionTransformation(3857, 4326)).asInstanceOf[Point]
    assertEquals(15.5, back.getX, 1e-9)
    assertEquals(45, back.getY, 1e-9)
    // The pattern binding throws MatchError if project changes the order or the types of the
    // elements. That makes it a check that the sequence form maps element by element.
    val Seq(point: Point, line: Polyline) = Seq[Geometry](Point(15.5, 45), Polyline(Point(0, 0), Point(1, 0))).project(4326, 3857)
    assertEquals(p, point)
    // Point(1, 0) in degrees comes out at 111319.491 metres on x. So one degree along the equator
    // spans that many projected metres.
    assertEquals(111319.491, line.getPoint(1).getX, 0.001)
    val mapped = MapGeometry(Point(15.5, 45), 4326).project(3857)
    // Comparing a tuple checks the geometry and the reference in one assertion. The reference must
    // equal a freshly built SpatialReference(3857), so references compare by value.
    assertEquals((p, SpatialReference(3857)), (mapped.getGeometry, mapped.getSpatialReference))
    // An ESRI WKT with no code is read into the same projection as EPSG 32633.
    val utm = SpatialReference("""PROJCS["WGS_1984_UTM_Zone_33N",GEOGCS["GCS_WGS_1984",DATUM["D_WGS_1984",SPHEROID["WGS_1984",6378137.0,298.257223563]],PRIMEM["Greenwich",0.0],UNIT["Degree",0.0174532925199433]],PROJECTION["Transverse_Mercator"],PARAMETER["False_Easting",500000.0],PARAMETER["False_Northing",0.0],PARAMETER["Central_Meridian",15.0],PARAMETER["Scale_Factor",0.9996],PARAMETER["Latitude_Of_Origin",0.0],UNIT["Meter",1.0]]""")
    // The WKT reference and code 32633 must give identical coordinates within a millimetre.
    for (to <- Seq(utm, SpatialReference(32633))) {
      val q = Point(15.5, 45).project(4326, to)
      assertEquals(539407.649, q.getX, 0.001)
      assertEquals(4983071.988, q.getY, 0.001)
    }
  }
}
