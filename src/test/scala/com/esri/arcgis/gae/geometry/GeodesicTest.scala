/*
 * Tests geodesic distance, the near predicate built on it, and geodesic buffers. Distances are
 * measured on the ellipsoid, so one degree along the equator measures about 111319.49 m in either
 * reference.
 */
package com.esri.arcgis.gae.geometry

import org.junit.Assert._
import org.junit.Test

class GeodesicTest {

  @Test def geodesicDistanceAndNear(): Unit = {
    // One degree along the WGS84 equator, from longitude and latitude and from Web Mercator.
    assertEquals(111319.49, Geometry.geodesicDistance(Point(0, 0), Point(1, 0), 4326), 0.01)
    assertEquals(111319.49, Geometry.geodesicDistance(Point(0, 0), Point(1, 0).project(4326, 3857), 3857), 0.01)
    // The measured 111319.49 m lies between the two thresholds, so a threshold of 111320 passes
    // and 111319 fails.
    assertTrue(Geometry.geodesicNear(111320)(Point(0, 0), Point(1, 0), 4326))
    assertFalse(Geometry.geodesicNear(111319)(Point(0, 0), Point(1, 0), 4326))
  }

  @Test def geodesicBuffer(): Unit = {
    val center = Point(10, 50)
    val circle = Geometry.geodesicBuffer(center, 1000.0, 4326).asInstanceOf[Polygon]
    assertTrue(circle.getPointCount > 16)
    // Every vertex of the buffer ring must lie 1000 m from the center, to within 1e-6 m.
    for (i <- 0 until circle.getPointCount) assertEquals(1000, Geometry.geodesicDistance(center, circle.getPoint(i), 4326), 1e-6)
    assertEquals(circle, center.geodesicBuffer(1.kilometers, 4326))
    // A null reference and a LOCAL_CS reference are rejected with these exact messages.
    assertEquals("Spatial reference is required",
      assertThrows(classOf[IllegalArgumentException], () => Geometry.geodesicBuffer(center, 1000.0, null)).getMessage)
    assertEquals("Spatial reference must be a known type (Geographic or Projected)",
      assertThrows(classOf[IllegalArgumentException], () => Geometry.geodesicBuffer(center, 1000.0, SpatialReference("""LOCAL_CS["plant"]"""))).getMessage)
  }
}
