/*
 * Tests GeometryFormat, which builds a geometry from one or more attribute values picked by
 * offset. Point patterns place x, y, z and m from text templates or bare field names, with
 * alternative patterns per field and degree, minute and second parts. Named formats read WKT, WKB,
 * GeoJSON, Esri JSON and Esri shape values. parse and parseAs throw IllegalArgumentException on
 * bad input or a wrong target type, while the OrNull variants return null.
 */
package com.esri.arcgis.gae.geometry

import com.esri.arcgis.gae.{AttributeGeometryExtractor, Feature}
import org.junit.Assert._
import org.junit.Test

class GeometryFormatTest {

  @Test def pointPatterns(): Unit = {
    assertEquals(Point(1.5, -2), GeometryFormat("{x},{y}").parse(Array[Any]("1.5, -2"), Array(0)))
    // The third field lists two patterns: "{z};{m}" matches "3;4", and "{z}" matches a lone "3".
    // Values may be numbers or numeric text.
    val fields = GeometryFormat(Seq(Seq("x"), Seq("y"), Seq("{z};{m}", "{z}")))
    assertEquals(Point.ZM(1, 2, 3, 4), fields.parse(Array[Any](1, 2.0, "3;4"), Array(0, 1, 2)))
    assertEquals(Point.Z(1, 2, 3), fields.parse(Array[Any]("1", 2, "3"), Array(0, 1, 2)))
    val dms = GeometryFormat("{x:degrees}°{x:minutes}'{x:seconds}\"{x:compass} {y:degrees}°{y:minutes}'{y:seconds}\"{y:compass}")
    // 73°30'0"W is -(73 + 30/60) = -73.5, and 45°30'36"N is 45 + 30/60 + 36/3600 = 45.51.
    val dmsPoint = dms.parse(Array[Any]("73°30'0\"W 45°30'36\"N"), Array(0)).asInstanceOf[Point]
    assertEquals((-73.5, 45.51), (dmsPoint.getX, dmsPoint.getY))
    val compact = GeometryFormat(Seq(Seq("x:dmscompact"), Seq("y:dmscompact")))
    // The compact form packs degrees, minutes and seconds as D.MMSS, so -73.3000 is 73°30'00" with
    // a negative sign.
    val compactPoint = compact.parse(Array[Any]("-73.3000", "45.3036"), Array(0, 1)).asInstanceOf[Point]
    assertEquals((-73.5, 45.51), (compactPoint.getX, compactPoint.getY))
    // Near 0°, the compass or the degrees' own sign still sets the sign.
    assertEquals(-0.1275, dms.parse(Array[Any]("0°7'39\"W 51°30'26\"N"), Array(0)).asInstanceOf[Point].getX, 1e-12)
    // -0.0739 reads as 7/60 + 39/3600 = 0.1275, and the leading minus makes it negative even
    // though the degrees are 0.
    assertEquals(-0.1275, compact.parse(Array[Any]("-0.0739", "51.3026"), Array(0, 1)).asInstanceOf[Point].getX, 1e-12)

    // A north compass on the x part makes the parse fail, so parseOrNull returns null.
    assertNull(dms.parseOrNull(Array[Any]("73°30'0\"N 45°30'36\"N"), Array(0)))
    // Three numeric fields only form a point, so asking for a polygon fails.
    assertNull(fields.parseAsOrNull(GeometryType.Polygon, Array[Any](1, 2, 3), Array(0, 1, 2)))
    try { fields.parseAs(GeometryType.Polygon, Array[Any](1, 2, 3), Array(0, 1, 2)); fail() } catch { case _: IllegalArgumentException => }
  }

  @Test def geometryFields(): Unit = {
    val polygon = Polygon(Envelope(1, 2, 3, 4))
    val values = Array[Any](polygon.toWkt, polygon.toWkb, polygon.toGeoJson, polygon.toEsriJson, polygon.toShapeBuffer)
    val feature = Feature(values, null, null)
    // Format names match regardless of case, as "wkb" and "WKT" show.
    for ((pattern, i) <- Seq("WKT", "wkb", "GeoJSON", "EsriJSON", "EsriShape").zipWithIndex) {
      val format = GeometryFormat(pattern)
      assertEquals(polygon, format.parseAs(GeometryType.Polygon, values, Array(i)))
      assertEquals(polygon, new AttributeGeometryExtractor(format, Array(i)).extract(feature))
      assertNull(format.parseAsOrNull(GeometryType.Point, feature, Array(i)))
      try { format.parseAs(GeometryType.Point, feature, Array(i)); fail() } catch { case _: IllegalArgumentException => }
    }
    // Offset 1 holds WKB bytes, which the WKT format cannot read.
    assertNull(new AttributeGeometryExtractor(GeometryFormat("wkt"), Array(1)).extractOrNull(feature))
  }
}
