/*
 * Wraps GeometryOperator calls in a mixin trait that offers distance, projection, buffer, overlay,
 * spatial-relation and affine-transform helpers. Each single-geometry method passes its arguments
 * straight to one operator and adds null as the final argument. Each collection method turns its
 * input into a geometry cursor with toGeometryCursor, runs the operator over it, and uses the
 * implicit CanBuildFrom to rebuild a collection of the caller's type. geodesicDistance keeps one
 * two-point Polyline per thread and overwrites it on every call.
 */
package com.esri.arcgis.gae.geometry

import com.esri.arcgis.gae.geometry

import com.esri.core.geometry.{Polyline, Point => _, Geometry => _, ProjectionTransformation => _, SpatialReference => _}
import scala.collection.GenTraversableLike
import scala.collection.generic.CanBuildFrom

trait GeometryOperations {

  /**
   * The test is inclusive: a planar distance of 5.0 with a threshold of 5.0 returns true.
   */
  def near(distance: Double)(geometry1: Geometry, geometry2: Geometry) =
    GeometryOperator.distance.execute(geometry1, geometry2,null) <= distance

  /**
   * Compares the result of geodesicDistance with radius, inclusive, so radius must be in the same
   * unit that geodesicDistance returns for sref.
   */
  def geodesicNear(radius: Double)(pt1: Point, pt2: Point, sref:SpatialReference) = geodesicDistance(pt1,pt2, sref) <= radius

  def distance(geometry1: Geometry, geometry2: Geometry) = GeometryOperator.distance.execute(geometry1, geometry2,null)

  // Two-point line reused per thread for geodetic length computations
  @transient private lazy val threadLocalLine = new ThreadLocal[Polyline] {
    // Both vertices start at the origin as placeholders, and geodesicDistance overwrites both
    // before it measures. The ThreadLocal gives each thread its own line, so concurrent calls
    // don't overwrite each other's vertices.
    override def initialValue() = new Polyline(geometry.Point(0, 0), geometry.Point(0, 0))
  }
  def geodesicDistance(pt1: Point, pt2: Point, sref: SpatialReference): Double = {
    val line = threadLocalLine.get()
    // Both endpoints must be set on every call because the line is reused. Skipping one setPoint
    // would leave the previous call's point in the measured line.
    line.setPoint(0,pt1)
    line.setPoint(1,pt2)
    GeometryOperator.geodeticLength.execute(line, sref, 0,null)
  }

  /**
   * Builds the transformation from the two references on each call. To project many geometries
   * between the same pair, build the transformation once and call the transform overload.
   */
  def project(geometryFrom: Geometry, srefFrom: SpatialReference, srefTo: SpatialReference): Geometry = project(geometryFrom, geometry.ProjectionTransformation(srefFrom, srefTo))

  def project(geometryFrom: Geometry, transform: ProjectionTransformation): Geometry = GeometryOperator.project.execute(geometryFrom, transform,null)

  /**
    * Projects geometries from one spatial reference to another.
    * @param geometries Geometries to project.
    * @param srefFrom Existing spatial reference of geometries.
    * @param srefTo Output spatial reference.
    */
  def project[Out, G <: Geometry, In](geometries: GenTraversableLike[G,In],
                                      srefFrom: SpatialReference,
                                      srefTo: SpatialReference)
                                     (implicit bf: CanBuildFrom[In, G, Out]): Out = {
    // Delegates with bf passed explicitly. The transform overload projects the whole collection
    // through one cursor and then rebuilds it with bf.
    project(geometries, geometry.ProjectionTransformation(srefFrom, srefTo))(bf)
  }

  /**
    * Projects geometries from one spatial reference to another.
    * @param geometries Geometries to project.
    * @param transform ProjectionTransformation to transform geometries from one spatial reference to another.
    */
  def project[Out, G <: Geometry, In](geometries: GenTraversableLike[G,In], transform: ProjectionTransformation)
                                     (implicit bf:CanBuildFrom[In, G, Out]): Out
  = GeometryOperator.project.execute(geometries.toGeometryCursor, transform,null).to(bf)

  def buffer(geometry: Geometry, distance: Double, sref: SpatialReference = null) = GeometryOperator.buffer.execute(geometry, sref, distance,null)

  /**
   * Converts the Distance to meters first, so the Double overload receives meters.
   */
  def geodesicBuffer(geometry: Geometry, distance: Distance, sref: SpatialReference): Geometry = geodesicBuffer(geometry, distance.convertToMeters, sref)

  def geodesicBuffer(geometry: Geometry, distance: Double, sref: SpatialReference): Geometry =
    try {
      // If the operator throws IllegalArgumentException, the catch gives a clearer message when
      // sref is null or has a Local coordinate system type. For any other cause it rethrows the
      // original exception.
      GeometryOperator.geodesicBuffer.execute(geometry, sref, 0, distance, Double.NaN, false,null)
    } catch {
      case ex: IllegalArgumentException =>
        if (sref == null) throw new IllegalArgumentException("Spatial reference is required")
        if (sref.getCoordinateSystemType == SpatialReference.Type.Local) throw new IllegalArgumentException("Spatial reference must be a known type (Geographic or Projected)")
      throw ex
    }

  def union(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null): Geometry = GeometryOperator.union.execute(geometry1, geometry2, sref,null)

  def unionAll[Out, G <: Geometry, In](geometries: GenTraversableLike[G, In],
                                       sref: SpatialReference = null)
                                      (implicit bf: CanBuildFrom[In, Geometry, Out]): Out =
    // The builder produces Geometry elements rather than G, because the union result need not
    // share the inputs' element type.
    GeometryOperator.union.execute(geometries.toGeometryCursor, sref,null).to(bf)

  def convexHull[Out, G <: Geometry, In](geometries: GenTraversableLike[G, In]): Geometry =
    // Returns only the first geometry the cursor yields, so the result is a single geometry rather
    // than a collection.
    GeometryOperator.convexHull.execute(geometries.toGeometryCursor, true,null).next

  def clip(geometry: Geometry, envelope: Envelope2D, sref: SpatialReference = null) = GeometryOperator.clip.execute(geometry, envelope, sref,null)

  def clipAll[Out, G <: Geometry, In](geometries: GenTraversableLike[G, In],
                                      envelope: Envelope2D,
                                      sref: SpatialReference = null)
                                     (implicit bf: CanBuildFrom[In, G, Out]): Out =
    // Each result is rebuilt as G, so the clipped output keeps the caller's collection and element
    // types.
    GeometryOperator.clip.execute(geometries.toGeometryCursor, envelope, sref,null).to(bf)

  def disjoint(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null) = GeometryOperator.disjoint.execute(geometry1,geometry2,sref,null)

  def within(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null) = GeometryOperator.within.execute(geometry1,geometry2,sref,null)

  def contains(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null) = GeometryOperator.contains.execute(geometry1,geometry2,sref,null)

  def overlaps(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null) = GeometryOperator.overlaps.execute(geometry1,geometry2,sref,null)

  def touches(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null) = GeometryOperator.touches.execute(geometry1,geometry2,sref,null)

  def crosses(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null) = GeometryOperator.crosses.execute(geometry1,geometry2,sref,null)

  /**
   * Implemented as the negation of disjoint, so it cannot disagree with disjoint for the same
   * inputs and sref.
   */
  def intersects(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null) = !GeometryOperator.disjoint.execute(geometry1,geometry2,sref,null)

  def intersection(geometry1: Geometry, geometry2: Geometry, sref: SpatialReference = null): Geometry = GeometryOperator.intersection.execute(geometry1, geometry2, sref,null)

  /**
   * Order matters: the result is geometry with subtractor removed. Swapping the arguments gives a
   * different result.
   */
  def difference(geometry: Geometry, subtractor: Geometry, sref: SpatialReference = null): Geometry = GeometryOperator.difference.execute(geometry, subtractor, sref,null)

  def symmetricDifference(leftGeometry: Geometry, rightGeometry: Geometry, sref: SpatialReference = null): Geometry = GeometryOperator.symmetricDifference.execute(leftGeometry, rightGeometry, sref,null)

  def transform(geometry: Geometry, transformation: Transformation2D): Geometry = {
    // Transforms a copy so the caller's geometry stays unchanged. transformInPlace below mutates
    // its argument instead.
    val copy = geometry.copy
    copy.applyTransformation(transformation)
    copy
  }

  def transformInPlace(geometry: Geometry, transformation: Transformation2D): Unit = geometry.applyTransformation(transformation)

}
