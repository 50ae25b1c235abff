/*
 * Tests relation predicates, both as Geometry functions and as methods, plus operators chosen by
 * type, and distance and near. The shapes are the square a (0..2), the square b (1..3), a square
 * inside a and a distant point.
 */
package com.esri.arcgis.gae.geometry

import org.junit.Assert._
import org.junit.Test

class GeometryRelationsTest {
  private val a = Polygon(Envelope(0, 0, 2, 2))
  private val b = Polygon(Envelope(1, 1, 3, 3))
  private val inner = Polygon(Point(0.5, 0.5), Point(0.5, 1.5), Point(1.5, 1.5), Point(1.5, 0.5))
  private val far = Point(5, 2)

  @Test def relations(): Unit = {
    assertTrue(Geometry.within(inner, a) && inner.within(a) && Geometry.contains(a, inner) && a.contains(inner))
    assertFalse(a.within(b) || b.contains(a) || a.disjoint(b))
    assertTrue(Geometry.overlaps(a, b) && a.overlaps(b) && Geometry.intersects(a, b) && a.intersects(b))
    assertTrue(Geometry.disjoint(a, far) && !far.intersects(a) && !inner.overlaps(a))
    // An envelope that shares only the edge x = 2 touches a, while the overlapping b does not.
    assertTrue(Geometry.touches(a, Envelope(2, 0, 4, 2)) && !Geometry.touches(a, b))
    val line = Polyline(Point(-1, 1), Point(3, 1))
    // A polygon inside another does not cross it.
    assertTrue(Geometry.crosses(line, a) && line.crosses(a) && !Geometry.crosses(inner, a))
    // A lake with an island with a pond: each hole belongs to the innermost shell.
    val rings = (0 to 3).map { k => val r = Seq(Point(k, k), Point(k, 10 - k), Point(10 - k, 10 - k), Point(10 - k, k)); if (k % 2 == 0) r else r.reverse }
    val lake = Polygon(rings: _*)
    assertTrue(lake.contains(Point(2.5, 5)) && !lake.contains(Point(5, 5)) && !lake.contains(Point(1.5, 5)))
  }

  @Test def operatorsByType(): Unit = {
    val ring = Polygon(Point(2, 2), Point(2, 0), Point(0, 0), Point(0, 2))
    // The equals relation treats an envelope and a polygon of the same square as equal, despite
    // the different type and vertex order.
    assertTrue(GeometryOperator.simpleRelation(GeometryOperator.Type.Equals).execute(Envelope(0, 0, 2, 2), ring, null, null))
    assertFalse(GeometryOperator.equals.execute(a, b, null, null))
    // GeometryOperator by type returns an operator that can be cast to the library's
    // OperatorSimpleRelation.
    val contains = GeometryOperator(GeometryOperator.Type.Contains).asInstanceOf[com.esri.core.geometry.OperatorSimpleRelation]
    assertTrue(contains.execute(a, inner, null, null) && !contains.execute(inner, a, null, null))
  }

  /**
   * Relate is not a simple relation, so simpleRelation throws.
   */
  @Test(expected = classOf[IllegalArgumentException])
  def relateIsNotSimple(): Unit = GeometryOperator.simpleRelation(GeometryOperator.Type.Relate)

  @Test def distances(): Unit = {
    // The point (5, 2) is 3 from a's edge at x = 2, and overlapping shapes are 0 apart.
    assertEquals(3.0, Geometry.distance(a, far), 1e-12)
    assertEquals(0.0, Geometry.distance(a, b), 0)
    // near includes the limit, since a distance of exactly 3 passes, and an empty point is never
    // near.
    assertTrue(Geometry.near(3)(a, far))
    assertFalse(Geometry.near(2.9)(a, far))
    assertFalse(Geometry.near(1)(Point(), far))
  }
}
