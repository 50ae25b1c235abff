/*
 * Tests overlay operators on two 2x2 squares, a and b, that share the unit square 1..2. Results
 * are compared with same, which needs the same geometry type and a true equals relation, so vertex
 * order and start point do not matter. It also checks that clip keeps the input type, along with
 * buffer, convex hull, simplify, envelopes and transforms.
 */
package com.esri.arcgis.gae.geometry

import org.junit.Assert._
import org.junit.Test

class GeometryOverlaysTest {
  private val a = Polygon(Envelope(0, 0, 2, 2))
  private val b = Polygon(Envelope(1, 1, 3, 3))
  private val box = Envelope2D(1, 1, 3, 3)

  /**
   * Equality by relation rather than by vertex list, because operators may start a ring at another
   * vertex.
   */
  private def same(expected: Geometry, actual: Geometry): Unit = {
    assertEquals(expected.getType, actual.getType)
    assertTrue(GeometryOperator.equals.execute(expected, actual, null, null))
  }

  @Test def overlays(): Unit = {
    same(Polygon(Envelope(1, 1, 2, 2)), a.intersection(b))
    // The union of a and b is one eight-vertex outline.
    same(Polygon(Point(0, 0), Point(0, 2), Point(1, 2), Point(1, 3), Point(3, 3), Point(3, 1), Point(2, 1), Point(2, 0)), Geometry.union(a, b))
    val aNotB = Polygon(Point(0, 0), Point(0, 2), Point(1, 2), Point(1, 1), Point(2, 1), Point(2, 0))
    same(aNotB, a.difference(b))
    same(Geometry.union(aNotB, b.difference(a)), a.symmetricDifference(b))
    // The two extra squares fill the corners left open by a and b, so the four union into the
    // single 0..3 square.
    val Seq(all) = Geometry.unionAll(Seq(a, b, Polygon(Envelope(0, 2, 1, 3)), Polygon(Envelope(2, 0, 3, 1))))
    same(Polygon(Envelope(0, 0, 3, 3)), all)
    // Intersecting two envelopes gives an Envelope.
    assertEquals(Envelope(1, 1, 2, 2), Geometry.intersection(Envelope(0, 0, 2, 2), Envelope(1, 1, 3, 3)))
    // A line across a keeps only its part inside, from x 0 to 2.
    same(Polyline(Point(0, 1), Point(2, 1)), Polyline(Point(-1, 1), Point(3, 1)).intersection(a))
    val none = a.intersection(Envelope(5, 5, 6, 6))
    // A disjoint intersection gives an empty polygon, not null and not another type.
    assertTrue(none.isEmpty && none.isInstanceOf[Polygon])
  }

  @Test def clipKeepsType(): Unit = {
    same(Polygon(Envelope(1, 1, 2, 2)), a.clip(box))
    assertEquals(Envelope(1, 1, 2, 2), Envelope(0, 0, 2, 2).clip(box))
    // Clipping a Line returns a Line.
    same(Line(1, 1.5, 3, 1.5), Line(0, 1.5, 4, 1.5).clip(box))
    // Clipping an array keeps its length: (0, 0) lies outside the box and becomes an empty point,
    // while (2, 2) on the corner is kept.
    val points: Array[Point] = Array(Point(0, 0), Point(2, 2)).clip(box)
    assertTrue(points(0).isEmpty)
    assertEquals(Point(2, 2), points(1))
  }

  @Test def shapes(): Unit = {
    val circle = Point(0, 0).buffer(1)
    // The buffer approximates the unit circle: (0.7, 0.7) lies at radius 0.990 and (0.72, 0.72) at
    // 1.018.
    assertTrue(circle.isInstanceOf[Polygon] && circle.contains(Point(0.7, 0.7)) && !circle.contains(Point(0.72, 0.72)))
    val points = Seq(Point(0, 0), Point(2, 0), Point(0, 2), Point(0.5, 0.5))
    same(Polygon(Point(0, 0), Point(0, 2), Point(2, 0)), points.convexHull)
    // With false, the hulls are not merged, so there is one hull per input point: four.
    assertEquals(4, GeometryOperator.convexHull.execute(points.toGeometryCursor, false, null).toSeq.size)
    val bowtie = Polygon(Point(0, 0), Point(2, 2), Point(2, 0), Point(0, 2))
    // The self-intersecting bowtie splits into two triangles that meet at (1, 1).
    same(Polygon(Seq(Point(0, 0), Point(0, 2), Point(1, 1)), Seq(Point(1, 1), Point(2, 2), Point(2, 0))), bowtie.simplify())
  }

  @Test def envelopesAndTransforms(): Unit = {
    val env = Envelope(0, 0, 2, 2)
    // b shifted by (-1, -1) covers 0..2.
    assertEquals(env, b.shift(-1, -1).envelope())
    assertEquals(Envelope2D(0, 0, 2, 2), a.envelope2D())
    assertEquals(Envelope2D(0, 0, 2, 2), a.looseEnvelope2D())
    assertEquals(Envelope(-1, -1, 3, 3), env.getInflated(1, 1))
    assertEquals(Envelope(1, 1, 2, 2), env.getIntersected(Envelope(1, 1, 5, 5)))
    assertEquals(Envelope2D(-1, 0, 3, 2), env.toEnvelope2D.getInflated(1, 0))
    assertEquals(env, Envelope2D(0, 0, 2, 2).toEnvelope)
    val pts = Array(Point(1, 2), Point(3, 4))
    assertEquals(Seq(Point(2, 2), Point(4, 4)), pts.transform(Transformation2D.shift(1, 0)).toSeq)
    // A half turn about the origin maps (3, 4) to (-3, -4) in place.
    pts.transformInPlace(Transformation2D.rotate(math.Pi))
    assertEquals(-3, pts(1).getX, 1e-12)
    // A mirrored polygon keeps its hole a hole.
    val framed = Polygon(Seq(Point(0, 0), Point(0, 4), Point(4, 4), Point(4, 0)), Seq(Point(1, 1), Point(3, 1), Point(3, 3), Point(1, 3)))
    // A scale of -1 on x maps the frame to x -4..0 and the hole to -3..-1, so (-2, 2) falls in the
    // hole and (-0.5, 2) in the frame.
    val mirrored = framed.transform(Transformation2D().withScale(-1, 1))
    assertTrue(!mirrored.contains(Point(-2, 2)) && mirrored.contains(Point(-0.5, 2)))
  }
}
