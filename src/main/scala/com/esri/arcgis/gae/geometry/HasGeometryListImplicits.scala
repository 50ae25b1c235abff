/*
 * Adds implicit geometry operations to collections of HasGeometry containers. Projecting,
 * buffering, clipping and affine transforms all go through mapGeometries, which swaps each
 * container's geometry via withGeometry and keeps the container type. Iterators get back a lazy
 * mapped iterator, while other collections are rebuilt through CanBuildFrom. Separate classes fold
 * every element's envelope into one extent, one for traversables and one for arrays.
 */
package com.esri.arcgis.gae.geometry

import scala.collection.GenTraversableLike
import scala.collection.generic.CanBuildFrom

trait HasGeometryListImplicits {
  implicit class IteratorMonadOps[C <: HasGeometry[C]](containers: Iterator[C]) {
    def project(from: SpatialReference, to: SpatialReference): Iterator[C] = {
      // The projection is built once per call and shared by every element, rather than recreated
      // for each geometry.
      val projection = ProjectionTransformation(from, to)
      mapGeometries(g => g.project(projection))
    }
    def buffer(distance: Double, sref: SpatialReference = null): Iterator[C] = {
      mapGeometries(g => g.buffer(distance, sref))
    }
    def clip(envelope: Envelope2D, sref: SpatialReference = null): Iterator[C] = {
      mapGeometries(g => g.clip(envelope, sref))
    }
    def transform(transformation: Transformation2D): Iterator[C] = {
      mapGeometries(g => g.transform(transformation))
    }
    def mapGeometries(tf: Geometry => Geometry): Iterator[C] = {
      // Iterator.map is lazy, so tf runs only as the result is consumed, and the source iterator
      // should not be used afterwards.
      containers.map(f => f.withGeometry(tf(f.geometry)))
    }
  }
  implicit class TraversableLikeMonadOps[C <: HasGeometry[C], T](containers: GenTraversableLike[C, T]) {
    /**
     * The implicit CanBuildFrom picks the result collection, so a List yields a List and a Vector
     * yields a Vector.
     */
    def project[That](from: SpatialReference, to: SpatialReference)(implicit bf: CanBuildFrom[T, C, That]): That = {
      val projection = ProjectionTransformation(from, to)
      mapGeometries(g => g.project(projection))
    }
    def buffer[That](distance: Double, sref: SpatialReference = null)(implicit bf: CanBuildFrom[T, C, That]): That = {
      mapGeometries(g => g.buffer(distance, sref))
    }
    def clip[That](envelope: Envelope2D, sref: SpatialReference = null)(implicit bf: CanBuildFrom[T, C, That]): That = {
      mapGeometries(g => g.clip(envelope, sref))
    }
    def transform[That](transformation: Transformation2D)(implicit bf: CanBuildFrom[T, C, That]): That = {
      mapGeometries(g => g.transform(transformation))
    }
    def mapGeometries[That](tf: Geometry => Geometry)(implicit bf: CanBuildFrom[T, C, That]): That = {
      containers.map(f => f.withGeometry(tf(f.geometry)))
    }
  }
  implicit class TraversableOnceGenericOps[C <: HasGeometry[C]](containers: TraversableOnce[C]) {
    /**
     * On empty input the newly constructed envelope is returned without any merge.
     */
    def extent2D: Envelope2D = {
      val env = Envelope2D()
      // reused for every element's envelope before merging it into env
      val bbox = Envelope2D()
      containers.foreach { f =>
        f.geometry.queryEnvelope2D(bbox)
        env.merge(bbox)
      }
      env
    }
    def extent: Envelope = {
      val env = Envelope()
      val bbox = Envelope()
      containers.foreach { f =>
        f.geometry.queryEnvelope(bbox)
        env.merge(bbox)
      }
      env
    }
  }
  /**
   * Arrays need their own copy because Scala applies only one implicit conversion, so an Array
   * cannot reach TraversableOnceGenericOps.
   */
  implicit class ArrayGenericOps[C <: HasGeometry[C]](containers: Array[C]) {
    def extent2D: Envelope2D = {
      val env = Envelope2D()
      val bbox = Envelope2D()
      containers.foreach { f =>
        f.geometry.queryEnvelope2D(bbox)
        env.merge(bbox)
      }
      env
    }
    def extent: Envelope = {
      val env = Envelope()
      val bbox = Envelope()
      containers.foreach { f =>
        f.geometry.queryEnvelope(bbox)
        env.merge(bbox)
      }
      env
    }
  }
}
