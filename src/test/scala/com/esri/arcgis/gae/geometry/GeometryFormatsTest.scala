/*
 * Tests round trips of each geometry type through WKT, WKB, Esri JSON, Esri shape and GeoJSON,
 * including empty, Z, M and ZM points. It pins exact text for ring orientation in Esri JSON and in
 * GeoJSON, and checks the GeoJSON map form. It also covers importers asked for a different type.
 * Finally it tests MapGeometry, which pairs a geometry with a spatial reference and offers a typed
 * extractor for each geometry kind.
 */
package com.esri.arcgis.gae.geometry

import org.junit.Assert._
import org.junit.Test

class GeometryFormatsTest {

  /**
   * The first ring runs clockwise and the second counter-clockwise, so the second is a hole.
   */
  private val polygon = Polygon(Ring(Point(1, 1), Point(1, 4), Point(4, 4), Point(4, 1)), Ring(Point(2, 2), Point(3, 2), Point(3, 3), Point(2, 3)))

  @Test def roundTripThroughEachFormat(): Unit = {
    // Each geometry is paired with the companion whose importers must read back its exports, and
    // Point() and Envelope() cover the empty case.
    val cases = Seq[(Geometry, GeometryCompanionObject[_ <: Geometry])](Point.Z(1, 2, 3) -> Point, Point() -> Point,
      MultiPoint(Point(1, 2), Point(3, 4)) -> MultiPoint, Line(1, 2, 3, 4) -> Line, polygon -> Polygon,
      Polyline(Path(Point(1, 1), Point(2, 2)), Path(Point(5, 5), Point(6, 7), Point(8, 8))) -> Polyline,
      Envelope(1, 2, 3, 4) -> Envelope, Envelope() -> Envelope)
    for ((g, companion) <- cases) {
      assertEquals(g, companion.fromWkt(g.toWkt))
      assertEquals(g, companion.fromWkb(g.toWkb))
      assertEquals(g, companion.fromEsriJson(g.toEsriJson))
      assertEquals(g, companion.fromEsriShape(g.toShapeBuffer))
      assertEquals(g, companion.fromGeoJson(g.toGeoJson))
    }
    val zm = Point.ZM(1, 2, 3, 4)
    // ZM marks a point that carries both z and m.
    assertEquals("POINT ZM(1 2 3 4)", zm.toWkt)
    assertEquals("""{"x":1,"y":2,"z":3,"m":4}""", Point.toEsriJson(zm))
    assertEquals(zm, Point.fromWkb(Point.toWkb(zm)))
    // M-only coordinates must survive WKB inside a multipoint.
    assertEquals(MultiPoint(Point.M(1, 1, 5)), MultiPoint.fromWkb(MultiPoint(Point.M(1, 1, 5)).toWkb))
    assertEquals(zm, Point.fromEsriShape(Point.toEsriShape(zm)))

    // Esri JSON closes clockwise exterior rings; GeoJSON writes them counter-clockwise.
    assertEquals("""{"rings":[[[1,1],[1,4],[4,4],[4,1],[1,1]],[[2,2],[3,2],[3,3],[2,3],[2,2]]]}""", polygon.toEsriJson)
    assertEquals("""{"type":"Polygon","coordinates":[[[1,1],[4,1],[4,4],[1,4],[1,1]],[[2,2],[2,3],[3,3],[3,2],[2,2]]]}""",
      polygon.toGeoJson)
    val map = polygon.toGeoJsonMap
    assertEquals(("Polygon", null), (map("type"), map("crs")))
    // In the map form the outer ring starts at (4, 1), reversed to counter-clockwise and closed by
    // repeating its first point.
    assertEquals(Seq(Seq(4.0, 1.0), Seq(4.0, 4.0), Seq(1.0, 4.0), Seq(1.0, 1.0), Seq(4.0, 1.0)),
      map("coordinates").asInstanceOf[Array[Array[Array[Double]]]](0).map(_.toSeq).toSeq)
    // A MultiPolygon keeps each hole with its exterior ring.
    val twoShells = Polygon(Ring(Point(1, 1), Point(1, 4), Point(4, 4), Point(4, 1)), Ring(Point(2, 2), Point(3, 2), Point(3, 3), Point(2, 3)),
      Ring(Point(5, 5), Point(5, 6), Point(6, 6), Point(6, 5))).toGeoJsonMap
    // The first shell carries the hole, giving two rings, and the second shell stands alone with
    // one ring.
    assertEquals(Seq(2, 1), twoShells("coordinates").asInstanceOf[Array[Array[Array[Array[Double]]]]].map(_.length).toSeq)

    // An importer asked for another type converts what fits and refuses the rest.
    assertEquals(Envelope(1, 1, 4, 4), Envelope.fromWkt(polygon.toWkt))
    // The envelope importer accepts polygon WKT and reduces it to its 1..4 extent. Polygon WKT
    // read as a point, truncated Esri JSON and truncated WKT all raise IllegalArgumentException.
    for (wrong <- Seq(() => Point.fromWkt(polygon.toWkt), () => Polygon.fromEsriJson("[1"), () => Line.fromWkt("POINT (1"))) {
      try { wrong(); fail() } catch { case _: IllegalArgumentException => }
    }
  }

  @Test def mapGeometries(): Unit = {
    val mapGeometry = MapGeometry(polygon, 4326)
    val fromJson = MapGeometry.fromEsriJson(MapGeometry.toEsriJson(mapGeometry))
    assertEquals(mapGeometry, fromJson)
    assertEquals(mapGeometry, MapGeometry.fromGeoJson(MapGeometry.toGeoJson(mapGeometry)))
    // A GeoJSON CRS84 name reads back as WKID 4326.
    val crs84 = "{\"type\":\"Point\",\"coordinates\":[1,2],\"crs\":{\"type\":\"name\",\"properties\":{\"name\":\"urn:ogc:def:crs:OGC:1.3:CRS84\"}}}"
    assertEquals(MapGeometry(Point(1, 2), 4326), MapGeometry.fromGeoJson(crs84))
    // MapPolygon.unapply matches a polygon and returns it with its reference, while MapPoint gives
    // None.
    assertEquals(Some((polygon, SpatialReference(4326))), MapPolygon.unapply(fromJson))
    assertEquals(None, MapPoint.unapply(fromJson))

    // A LOCAL_CS reference given as WKT must survive Esri JSON.
    val local = MapGeometry(polygon, SpatialReference("""LOCAL_CS["plant",UNIT["Meter",1.0]]"""))
    assertEquals(local, MapGeometry.fromEsriJson(MapGeometry.toEsriJson(local)))

    val mapPolygon = MapPolygon(polygon, null)
    assertEquals(None, MapPoint.unapply(mapPolygon))
    assertEquals(None, MapEnvelope.unapply(mapPolygon))
    val MapPolygon(same, _) = mapPolygon
    assertSame(polygon, same)
    assertEquals(polygon.toWkt, mapPolygon.toWkt)
    // A MapPolygon refuses a point geometry, so a typed map geometry keeps its kind.
    try { mapPolygon.setGeometry(Point(1, 2)); fail() } catch { case _: IllegalArgumentException => }
    // Buffering the origin by 1 km in reference 3857 reaches ±1000 on each axis and keeps the
    // reference.
    val buffered = MapGeometry(Point(0, 0), 3857).buffer(1.kilometers)
    assertEquals((Envelope2D(-1000, -1000, 1000, 1000), SpatialReference(3857)), (buffered.getGeometry.envelope2D(), buffered.getSpatialReference))
  }
}
