/*
 * Tests parsing a Distance from text, converting it between units and spatial references, and the
 * failures for an unknown unit or a linear distance on a geographic reference.
 */
package com.esri.arcgis.gae.geometry

import org.junit.Assert._
import org.junit.Test

class DistanceTest {

  @Test def distances(): Unit = {
    val d = Distance("12.5 nautical miles")
    // 12.5 nautical miles at 1852 m each is 23150 m.
    assertEquals(23150.0, d.convertToMeters, 1e-9)
    assertEquals("12.5 Nautical Miles", d.toString)
    assertEquals(1.kilometers, 1000.meters)
    assertEquals(1000 / 0.3048, 1.kilometer.convertTo(com.esri.core.geometry.Unit.create(9002)), 1e-9)
    assertEquals(2.0, (1.degree + Distance(Math.PI / 180, 9101)).convertTo(SpatialReference(4326)), 1e-12)
    // forceConvertToMeters gives a metric length for an angle, about 111 km per degree, where
    // convertTo from a linear unit to a geographic reference throws UnsupportedOperationException.
    assertEquals(111194.87, Distance.forceConvertToMeters(1.degree), 0.01)
    assertThrows(classOf[UnsupportedOperationException], () => 1.kilometer.convertTo(SpatialReference(4326)))
    assertThrows(classOf[IllegalArgumentException], () => Distance("5 parsecs"))
  }
}
