/*
 * Tests building geometries with constructors and taking them apart with extractors. It also
 * covers copies that do not share vertices, envelope arithmetic, chained transformations and small
 * helpers.
 */
package com.esri.arcgis.gae.geometry

import org.junit.Assert._
import org.junit.Test

class GeometryModelTest {

  @Test def buildAndTakeApart(): Unit = {
    val Point.ZM(x, y, z, m) = Point.ZM(1, 2, 3, 4)
    assertEquals((1.0, 2.0, 3.0, 4.0), (x, y, z, m))
    assertEquals(Some((1.0, 2.0, 5.0)), Point.M.unapply(Point.M(1, 2, 5)))
    // Point.unapply only matches 2D points, so a Z point gives None.
    assertEquals(None, Point.unapply(Point.Z(1, 2, 3)))
    val MultiPoint(_, second) = MultiPoint(Point(1, 2), Point(3, 4))
    assertEquals(Point(3, 4), second)
    // Line.unapply returns x1, y1, x2 and y2 in that order.
    assertEquals(Some((0.0, 0.0, 2.0, 4.0)), Line.unapply(Line(Point(0, 0), Point(2, 4))))
    val Polyline(_, Path(_, end)) = Polyline(Path(Point(0, 0), Point(1, 1)), Path(Point(5, 5), Point(6, 7)))
    assertEquals(Point(6, 7), end)

    // A closed ring loses its repeated vertex; the clockwise ring is the exterior, the other a hole.
    val polygon = Polygon(Ring(Point(0, 0), Point(0, 9), Point(9, 9), Point(9, 0), Point(0, 0)),
      Ring(Point(1, 1), Point(2, 1), Point(2, 2)))
    val Polygon(outer, hole) = polygon
    assertEquals((4, 3, 1), (outer.size, hole.size, polygon.getExteriorRingCount))
    // A polygon built from the 0..9 envelope has the same exterior ring as the one built from
    // points.
    assertEquals(outer, Polygon.unapplySeq(Polygon(Envelope(0, 0, 9, 9))).get.head)
    assertEquals(Envelope(0, 0, 9, 9), polygon.envelope())
    assertEquals(Envelope2D(0, 0, 9, 9), polygon.looseEnvelope2D())

    // The copy does not share vertices, so moving its first vertex leaves the source at (0, 0).
    val copy = polygon.copy().asInstanceOf[Polygon]
    copy.setPoint(0, Point(-1, -1))
    assertEquals(Point(0, 0), polygon.getPoint(0))

    // A center of (5, 5) with width 4 and height 2 spans 3..7 by 4..6.
    assertEquals(Envelope(3, 4, 7, 6), Envelope(Point(5, 5), 4, 2))
    val envelopeCopy: Envelope = Envelope(Point(5, 5), 4, 2).copy
    // inflate changes the envelope in place by 1 on each side, while getInflated returns a new
    // envelope.
    envelopeCopy.inflate(1, 1)
    assertEquals(Envelope(2, 3, 8, 7), envelopeCopy)
    assertEquals(Envelope(2, 4, 8, 6), Envelope(3, 4, 7, 6).getInflated(1, 0))
    assertEquals(Envelope(3, 4, 5, 6), Envelope(3, 4, 7, 6).getIntersected(Envelope(0, 0, 5, 9)))
    // Disjoint envelopes intersect to an empty envelope.
    assertTrue(Envelope(3, 4, 7, 6).getIntersected(Envelope(8, 8, 9, 9)).isEmpty)
    assertEquals(Envelope2D(-1, -1, 2, 2), Envelope2D(0, 0, 1, 1).getInflated(1, 1))

    // Shift, then rotate a quarter turn, then scale: (1, 0) -> (2, 0) -> (0, 2) -> (0, 6).
    val moved = Point(1, 0).transform(Transformation2D.shift(1, 0).withRotation(math.Pi / 2).withScale(3, 3))
    assertEquals(0, moved.getX, 1e-9)
    assertEquals(6, moved.getY, 1e-9)

    assertTrue(Geometry.isNullOrEmpty(null) && Geometry.isNullOrEmpty(Point()) && !Geometry.isNullOrEmpty(Point(0, 0)))
    assertEquals(Seq(0, 1, 2), Seq(GeometryType.MultiPoint, GeometryType.Line, GeometryType.Envelope).map(GeometryType.dimension))
  }
}
