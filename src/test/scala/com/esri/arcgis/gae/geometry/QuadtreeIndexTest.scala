/*
 * Builds a quadtree over five features whose only attribute is their array position, so each query
 * result can be compared as a set of ids. The queries are within, intersects, a named Contains
 * operator and a custom predicate. A last index checks that a feature with a null geometry is
 * skipped.
 */
package com.esri.arcgis.gae.geometry

import com.esri.arcgis.gae.Feature
import org.junit.Assert._
import org.junit.Test

class QuadtreeIndexTest {
  /**
   * Array position becomes the feature id. For example, id 3 is the line along y = 3 from x 0 to
   * 9, which crosses the query box but leaves it, so it intersects without being within.
   */
  private val geometries = Array[Geometry](Point(1, 1), Point(5, 5), Polygon(Envelope(2, 2, 4, 4)), Polyline(Point(0, 3), Point(9, 3)), Point(8, 8))
  private val index = QuadtreeIndex(geometries.zipWithIndex.map { case (g, i) => Feature(Array[Any](i), g, null) })

  /**
   * Reads attribute 0 of each hit into a Set, so result order and repeats do not affect the
   * assertions.
   */
  private def ids(found: TraversableOnce[Feature]) = found.map(_(0)).toSet

  @Test def queries(): Unit = {
    val query = Polygon(Envelope(0, 0, 4.5, 4.5))
    assertEquals(Set(0, 2), ids(index.queryWithin(query)))
    assertEquals(Set(0, 2, 3), ids(index.queryIntersects(query)))
    assertEquals(Set(2), ids(index.query(Point(3, 3.5), GeometryOperator.Type.Contains)))
    // Point(1, 1) is a point yet is not returned, so the predicate only sees features whose
    // extents meet the envelope. The line at y = 3 meets the envelope but fails the point test.
    assertEquals(Set(1, 4), ids(index.query(Envelope(4.5, 2, 9, 9), (_: Geometry, g: Geometry) => g.isInstanceOf[Point])))
    // Point (10, 10) lies outside every geometry's extent, so nothing is returned.
    assertEquals(Set(), ids(index.queryIntersects(Point(10, 10))))
    // A feature without a geometry is left out of the tree and of its default extent.
    val withNull = QuadtreeIndex(Array(Feature(Array[Any](0), Point(1, 1), null), Feature(Array[Any](1), null, null)))
    assertEquals(Set(0), ids(withNull.queryIntersects(Envelope(0, 0, 2, 2))))
  }
}
