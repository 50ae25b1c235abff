/*
 * Adds extension methods, through implicit classes in a mixin trait, to geometries, envelopes,
 * geometry cursors, geometry collections, map geometries, spatial references and 2D
 * transformations. Most methods forward to static helpers on `Geometry` or to the geometry
 * library's own objects. Collection methods take a `CanBuildFrom`, so the result's collection type
 * follows the input. Cursors are drained by calling `next` until it returns null. The
 * `Transformation2D` builders change and return the receiver, so a chain of them edits one shared
 * object.
 */
package com.esri.arcgis.gae.geometry

import com.esri.core.geometry.{Envelope2D, Unit => _, _}

import scala.collection.generic.CanBuildFrom
import scala.collection.GenTraversableLike
import scala.language.implicitConversions

/**
  * Implicits for Geometry API.
  */
trait GeometryImplicits {

  import com.esri.arcgis.gae.geometry.SpatialReference.Type

  /**
   * Arrays are not `GenTraversableLike`, so the array reaches the parent through Scala's array-ops
   * conversion; because `In` is fixed to `Array[G]`, builder-based results come back as arrays.
   */
  implicit class ImplicitArrayGeometryOps[G <: Geometry](array: Array[G])
    extends ImplicitGeometryTraversableOps[G, Array[G]](array)

  implicit class ImplicitEnvelopeOperations(env: Envelope) {

    def copy: Envelope = {
      // The library's `copy` is typed as a general geometry, so it is cast back to `Envelope`.
      env.copy().asInstanceOf[Envelope]
    }

    def getInflated(inflateX: Double, inflateY: Double): Envelope = {
      // The receiver is merged into a fresh envelope, so it is never altered; an empty receiver
      // gives an empty result.
      val inflated = new com.esri.core.geometry.Envelope()
      inflated.merge(env)
      // Each side moves outward by the given amount: x from 0..10 with inflateX = 2 becomes
      // -2..12, and negative values shrink the envelope.
      inflated.inflate(inflateX, inflateY)
      inflated
    }

    def getIntersected(intersectWith: Envelope): Envelope = {
      // `intersect` works in place, so it runs on a copy to keep the receiver unchanged.
      val res = env.copy().asInstanceOf[com.esri.core.geometry.Envelope]
      res.intersect(intersectWith)
      res
    }

    def toEnvelope2D: Envelope2D = {
      // Only the four min/max coordinates carry over to the 2D form.
      new com.esri.core.geometry.Envelope2D(env.getXMin, env.getYMin, env.getXMax, env.getYMax)
    }
  }

  implicit class ImplicitEnvelope2DOps(env: Envelope2D) {
    def getInflated(inflateX: Double, inflateY: Double): Envelope2D = {
      val inflated = new com.esri.core.geometry.Envelope2D()
      inflated.merge(env)
      inflated.inflate(inflateX, inflateY)
      inflated
    }

    def toEnvelope: Envelope = {
      new com.esri.core.geometry.Envelope(env.xmin, env.ymin, env.xmax, env.ymax)
    }
  }

  implicit class ImplicitGeometryCursorOps(cursor: GeometryCursor) {
    /**
     * Each conversion drains the cursor, so a second call sees nothing; `toSeq` on an iterator is
     * lazy in Scala 2, so the cursor advances only as that Seq is traversed.
     */
    def toArray: Array[Geometry] = toIterator.toArray

    def toSeq: Seq[Geometry] = toIterator.toSeq

    // The cursor signals its end by returning null
    def toIterator: Iterator[Geometry] = {
      // `takeWhile` stops at the first null, so no element after a null is ever read.
      Iterator.continually(cursor.next()).takeWhile(_ != null)
    }

    def to[In, G <: Geometry, Out](bf: CanBuildFrom[In, G, Out]): Out = {
      val b = bf()
      cursor.toIterator.foreach {
        // `G` is erased here, so this cast checks nothing; a wrong element type fails only where
        // the element is later used.
        g => b += g.asInstanceOf[G]
      }
      b.result()
    }
  }

  implicit class ImplicitGeometryOps[G <: Geometry](g: G) {
    def toWkt: String = Geometry.toWkt(g)

    def toWkb: Array[Byte] = Geometry.toWkb(g)

    /**
     * Passes no spatial reference.
     */
    def toEsriJson: String = Geometry.toEsriJson(g, null)

    def toEsriJson(sref: SpatialReference): String = Geometry.toEsriJson(g, sref)

    def toShapeBuffer: Array[Byte] = Geometry.toEsriShape(g)

    def toGeoJson: String = Geometry.toGeoJson(g, null)

    def toGeoJson(sref: SpatialReference): String = Geometry.toGeoJson(g, sref)

    def toGeoJsonMap: Map[String,Any] = Geometry.toGeoJsonMap(g, null)

    def toGeoJsonMap(sref: SpatialReference): Map[String,Any] = Geometry.toGeoJsonMap(g, sref)

    def envelope(): Envelope = {
      // Each call allocates a new envelope that the query fills, so callers may change it freely.
      val env = new Envelope
      g.queryEnvelope(env)
      env
    }

    def envelope2D(): Envelope2D = {
      val env2D = new Envelope2D
      g.queryEnvelope2D(env2D)
      env2D
    }

    def looseEnvelope2D(): Envelope2D = {
      val env2D = new Envelope2D
      g.queryLooseEnvelope2D(env2D)
      env2D
    }

    def project(projection: ProjectionTransformation): G = {
      // The cast assumes projection keeps the geometry's concrete type.
      Geometry.project(g, projection).asInstanceOf[G]
    }

    def project(from: SpatialReference, to: SpatialReference): G = {
      Geometry.project(g, from, to).asInstanceOf[G]
    }

    /**
     * These predicates default the spatial reference to null when none is given.
     */
    def within(geometry: Geometry, sref: SpatialReference = null): Boolean = {
      Geometry.within(g, geometry, sref)
    }

    def contains(geometry: Geometry, sref: SpatialReference = null): Boolean = {
      Geometry.contains(g, geometry, sref)
    }

    def disjoint(geometry: Geometry, sref: SpatialReference = null): Boolean = {
      Geometry.disjoint(g, geometry, sref)
    }

    def intersects(geometry: Geometry, sref: SpatialReference = null): Boolean = {
      Geometry.intersects(g, geometry, sref)
    }

    def overlaps(geometry: Geometry, sref: SpatialReference = null): Boolean = {
      Geometry.overlaps(g, geometry, sref)
    }

    def crosses(geometry: Geometry, sref: SpatialReference = null): Boolean = {
      Geometry.crosses(g, geometry, sref)
    }

    def buffer(distance: Double, sref: SpatialReference = null): Geometry = {
      Geometry.buffer(g, distance, sref)
    }

    def geodesicBuffer(distance: Distance, sref: SpatialReference): Geometry = {
      Geometry.geodesicBuffer(g, distance, sref)
    }

    def intersection(geometry: Geometry, sref: SpatialReference = null): Geometry = {
      Geometry.intersection(g, geometry, sref)
    }

    def difference(subtractor: Geometry, sref: SpatialReference = null): Geometry = {
      Geometry.difference(g, subtractor, sref)
    }

    def symmetricDifference(rightGeometry: Geometry, sref: SpatialReference = null): Geometry = {
      Geometry.symmetricDifference(g, rightGeometry, sref)
    }

    def clip(envelope: Envelope2D, sref: SpatialReference = null): Geometry = {
      Geometry.clip(g, envelope, sref)
    }

    def simplify(sref: SpatialReference = null, force: Boolean = false): G = {
      // `force` is passed straight to the simplify operator; the final null is its progress
      // tracker.
      GeometryOperator.simplify.execute(g, sref, force, null).asInstanceOf[G]
    }

    def transform(transform: Transformation2D): G = {
      Geometry.transform(g, transform).asInstanceOf[G]
    }

    def transformInPlace(transform: Transformation2D): Unit = {
      // Mutates `g` itself instead of returning a new geometry.
      Geometry.transformInPlace(g, transform)
    }

    def shift(dx: Double, dy: Double): G = {
      // Builds a one-off shift transformation and returns a transformed geometry, leaving `g`
      // unchanged.
      Geometry.transform(g, Transformation2D.shift(dx, dy)).asInstanceOf[G]
    }
  }

  implicit class ImplicitGeometryTraversableOps[G <: Geometry, In](geometries: GenTraversableLike[G, In]) {
    /**
     * `seq` turns a possibly parallel collection into a sequential one before it is wrapped as a
     * cursor.
     */
    def toGeometryCursor: GeometryCursor = new TraversableOnceGeometryCursor(geometries.seq)

    def project[Out](fromSref: SpatialReference, toSref: SpatialReference)(implicit bf: CanBuildFrom[In, G, Out]): Out = {
      Geometry.project(geometries, fromSref, toSref)
    }

    def buffer[Out](distance: Double, sref: SpatialReference = null)(implicit bf: CanBuildFrom[In, Polygon, Out]): Out = {
      // Buffers each element separately through the single-geometry `buffer` and casts every
      // result to `Polygon`.
      geometries.map(_.buffer(distance, sref).asInstanceOf[Polygon])
    }

    def union[Out](sref: SpatialReference = null)(implicit bf: CanBuildFrom[In, Geometry, Out]): Out = {
      Geometry.unionAll(geometries, sref)
    }

    def clip[Out](envelope: Envelope2D, sref: SpatialReference = null)(implicit bf: CanBuildFrom[In, G, Out]): Out = {
      Geometry.clipAll(geometries, envelope, sref)
    }

    /**
     * Returns one hull over all the geometries, not one per element.
     */
    def convexHull: Geometry = Geometry.convexHull(geometries)

    def transform[Out](transformation: Transformation2D)(implicit bf: CanBuildFrom[In, G, Out]): Out = {
      // Each element is transformed into a new geometry; `transformInPlace` below changes the
      // originals instead.
      geometries.map(_.transform(transformation))
    }

    def transformInPlace(transformation: Transformation2D): Unit = {
      geometries.foreach(_.transformInPlace(transformation))
    }
  }

  implicit class ImplicitMapGeometryOps(mg: MapGeometry) {
    def toWkt: String = Geometry.toWkt(mg.getGeometry)

    def toWkb: Array[Byte] = Geometry.toWkb(mg.getGeometry)

    /**
     * Unlike the plain geometry methods, these fill in the map geometry's own spatial reference;
     * WKT, WKB and shape buffer ignore it.
     */
    def toEsriJson: String = Geometry.toEsriJson(mg.getGeometry, mg.getSpatialReference)

    def toShapeBuffer: Array[Byte] = Geometry.toEsriShape(mg.getGeometry)

    def toGeoJson: String = Geometry.toGeoJson(mg.getGeometry, mg.getSpatialReference)

    def toGeoJsonMap: Map[String,Any] = Geometry.toGeoJsonMap(mg.getGeometry, mg.getSpatialReference)

    def buffer(distance: Distance): MapGeometry = {
      MapGeometry(
        Geometry.buffer(
          mg.getGeometry,
          distance.convertTo(mg.getSpatialReference),
          mg.getSpatialReference
        ),
        mg.getSpatialReference
      )
    }

    def project(to: SpatialReference): MapGeometry = {
      // The source reference is taken from the map geometry, and the result is labelled with the
      // target.
      MapGeometry(Geometry.project(mg.getGeometry, mg.getSpatialReference, to), to)
    }
  }

  implicit class ImplicitSpatialReferenceOps(sref: SpatialReference) {
    def getValidCoordinateRange: Envelope2D = SpatialReference.getValidCoordinateRange(sref)

    /**
     * Compares the coordinate-system type reported by the reference.
     */
    def isGeographic: Boolean = sref.getCoordinateSystemType == Type.Geographic

    def isProjected: Boolean = sref.getCoordinateSystemType == Type.Projected
  }

  implicit class ImplicitTransformation2DOps(transformation: Transformation2D) {
    def withShift(x: Double, y: Double): Transformation2D = {
      // Each builder mutates the receiver before returning it, so the order of chained calls sets
      // the order in which the operations compose.
      transformation.shift(x, y)
      transformation
    }

    def withRotation(radians: Double): Transformation2D = {
      transformation.rotate(radians)
      transformation
    }

    def withScale(x: Double, y: Double): Transformation2D = {
      transformation.scale(x, y)
      transformation
    }
  }

}
