package com.esri.arcgis.gae.geometry

import com.esri.core.geometry.Operator
import com.esri.core.geometry.Operator.Type.{Intersects, Within}
import com.esri.core.geometry.QuadTree

import scala.reflect.ClassTag

trait SpatialIndex2D[C <: HasGeometry[C]] extends Serializable {
  /**
   * Returns the elements that satisfy the relationship when compared to the query geometry.
   */
  def query(geometry: Geometry, simpleRelationOperator: Operator.Type): TraversableOnce[C]

  /**
   * Returns the elements that are within the query geometry.
   */
  def queryWithin(geometry: Geometry): TraversableOnce[C] = query(geometry, Within)

  /**
   * Returns the elements that intersect the query geometry.
   */
  def queryIntersects(geometry: Geometry): TraversableOnce[C] = query(geometry, Intersects)

}

/**
 * In-memory Quadtree.
 *
 * @param extent of the tree.
 * @param height of the tree.
 */
class QuadtreeIndex[C <: HasGeometry[C]] private (features: Array[C],
                                                    extent: Envelope2D,
                                                    height: Int,
                                                    sref: SpatialReference
                                                  ) extends SpatialIndex2D[C] {

  /**
   * Not serialized: after deserialization the tree is rebuilt lazily from features on first query.
   */
  @transient
  private lazy val impl = {
    val tree = new QuadTree(extent, height)
    val bbox = Envelope2D()
    features.zipWithIndex.foreach{
      case (feature, idx) =>
        val geometry = feature.geometry
        if (!Geometry.isNullOrEmpty(geometry)) {
          geometry.queryEnvelope2D(bbox)
          // The tree stores the array index, which rawQuery maps back through features; features
          // with null or empty geometry are never inserted, so no query returns them.
          tree.insert(idx, bbox)
        }
    }
    tree
  }

  /**
   * Without a spatial reference, envelope candidates are found with zero tolerance.
   */
  private val tolerance =
    if (sref != null) {
      sref.getTolerance
    } else {
      0.0
    }

  /**
   * Returns the features that satisfy the relationship when compared to the query geometry. The candidates found
   * through their envelopes are compared to the query geometry using the GeometryOperator's simpleRelation. For a
   * custom relationship test use the alternate query method below.
   */
  def query(geometry: Geometry, simpleRelationOperator: Operator.Type): TraversableOnce[C] = {
    val op = GeometryOperator.simpleRelation(simpleRelationOperator)
    // Arguments are swapped so the feature geometry comes first: Within returns features lying
    // within the query geometry.
    query(geometry, (g1: Geometry, g2: Geometry) => op.execute(g2, g1, sref, null))
  }

  /**
   * Returns the items in the index whose envelopes intersect the query geometry envelope and that satisfy the
   * geometry-to-geometry relationship test.
   */
  def query(geometry: Geometry, relationshipTest: (Geometry, Geometry) => Boolean): TraversableOnce[C] = {
    rawQuery(geometry)
      .filter(f => relationshipTest(geometry, f.geometry))
  }

  /**
   * Returns an iterator over the elements whose envelopes intersect the geometry envelope.
   */
  private def rawQuery(geometry: Geometry): Iterator[C] = {
    rawQueryIndexes(geometry) map (i => features(i))
  }

  /**
   * Returns an iterator over the indices of the features whose envelopes intersect the geometry envelope.
   *
   * @param geometry to use in the intersect test.
   * @return iterator over the indices of the features whose envelopes intersect the geometry envelope.
   */
  private def rawQueryIndexes(geometry: Geometry): Iterator[Int] = {
    val iterator = impl.getIterator(geometry, tolerance)
    // The tree iterator signals exhaustion with -1; getElement turns each hit handle back into the
    // stored feature index.
    Iterator.continually(iterator.next)
      .takeWhile(_ != -1) map impl.getElement
  }

}

object QuadtreeIndex extends Serializable {
  def apply[C <: HasGeometry[C]](features: Array[C],
                                 extent: Option[Envelope2D] = None,
                                 height: Option[Int] = None,
                                 sref: Option[SpatialReference] = None
                                )(implicit ctag: ClassTag[C]): QuadtreeIndex[C] = {
    // When not given, the extent covers all features with a geometry and the tree height is 8.
    new QuadtreeIndex[C](features,
      extent.getOrElse(features.filter(_.geometry != null).extent2D),
      height.getOrElse(8),
      sref.orNull[SpatialReference])
  }

}
