/*
 * Tests geometry operations called on a single Feature and on lists, vectors, arrays and iterators
 * of features. Each operation must return features with the new geometry and the same attributes.
 * The typed vals show that results keep the source collection type. The helper wraps any geometry
 * in a feature with the one attribute "a".
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.geometry._
import org.junit.Assert._
import org.junit.Test

class FeatureGeometryTest {
  private def feature(g: Geometry): Feature = Feature(Array[Any]("a"), g, null)

  @Test def onFeature(): Unit = {
    val f = feature(Point(1, 2))
    assertEquals(Point(2, 3), f.shift(1, 1).geometry)
    assertEquals(Point(2, 4), f.scale(2, 2).geometry)
    assertEquals(Point(3, 3), f.transform(Transformation2D.shift(2, 1)).geometry)
    // A quarter turn about the origin maps (1, 2) to (-2, 1), so the test compares within 1e-12 to
    // allow for floating-point error.
    val Point(x, y) = f.rotate(math.Pi / 2).geometry
    assertEquals(-2, x, 1e-12)
    assertEquals(1, y, 1e-12)
    // A buffer of 1 around (1, 2) spans x 0..2 and y 1..3.
    assertEquals(Envelope2D(0, 1, 2, 3), f.buffer(1).geometry.envelope2D())
    assertEquals(Point(1, 2).project(4326, 3857), f.project(ProjectionTransformation(4326, 3857)).geometry)
    // Clipping the segment from (0, 0) to (4, 0) to x 1..2 leaves (1, 0) to (2, 0), and the
    // attribute "a" is kept.
    val clipped = feature(Polyline(Point(0, 0), Point(4, 0))).clip(Envelope2D(1, -1, 2, 1))
    assertEquals(("a", Polyline(Point(1, 0), Point(2, 0))), (clipped(0), clipped.geometry))
  }

  @Test def onCollections(): Unit = {
    val features = List(feature(Point(1, 2)), feature(Point(-3, 5)))
    val shifted: List[Feature] = features.transform(Transformation2D.shift(1, 0))
    assertEquals(List(Point(2, 2), Point(-2, 5)), shifted.map(_.geometry))
    val buffered: List[Feature] = features.buffer(1)
    assertEquals(features.map(_.geometry.project(4326, 3857)), features.project(4326, 3857).map(_.geometry))
    assertEquals(features.map(_.geometry.project(4326, 3857)), features.iterator.project(4326, 3857).map(_.geometry).toList)
    assertTrue(buffered.forall(_.geometry.isInstanceOf[Polygon]))
    val clipped: Vector[Feature] = features.toVector.clip(Envelope2D(0, 0, 2, 2))
    // (1, 2) lies inside the 0..2 box and survives, while (-3, 5) clips to an empty geometry
    // instead of being dropped.
    assertEquals(Vector(false, true), clipped.map(_.geometry.isEmpty))
    assertEquals(List(Point(1, 0)), features.take(1).mapGeometries(_ => Point(1, 0)).map(_.geometry))
    assertEquals(List(Point(1, 3)), features.iterator.take(1).transform(Transformation2D.shift(0, 1)).map(_.geometry).toList)
    // After the clip, the empty second geometry buffers to a shape that does not contain (1, 2).
    assertEquals(List(true, false), features.iterator.clip(Envelope2D(0, 0, 2, 2)).buffer(1).map(_.geometry.contains(Point(1, 2))).toList)
    // The extent takes the minimum and maximum over all features: x from -3 to 1 and y from 2 to
    // 5.
    assertEquals(Envelope2D(-3, 2, 1, 5), features.extent2D)
    assertEquals(Envelope(-3, 2, 1, 5), features.toArray.extent)
    assertEquals(Envelope2D(-3, 2, 1, 5), features.toArray.extent2D)
    assertEquals(Envelope(-3, 2, 1, 5), features.iterator.extent)
  }
}
