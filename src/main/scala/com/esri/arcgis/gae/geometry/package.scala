package com.esri.arcgis.gae

/**
 * The geometry package provides classes that define the geometry model. All the geometry
 * classes inherit from the Geometry class. The geometry classes and interfaces are the
 * basic components that allow building 2D geometries. There are four basic geometric
 * primitives point, line, envelope, and multipoint and two composite primitives
 * polyline, and polygon. All of these classes are based on Points therefore multipoints,
 * polylines, and polygons are collections of points.
 */
package object geometry extends GeometryImplicits with HasGeometryListImplicits {
  type Geometry = com.esri.core.geometry.Geometry
  type MapGeometry = com.esri.core.geometry.MapGeometry

  // Geometry
  type Point = com.esri.core.geometry.Point
  type Point2D = com.esri.core.geometry.Point2D
  type MultiPoint = com.esri.core.geometry.MultiPoint
  type Line = com.esri.core.geometry.Line
  type Polyline = com.esri.core.geometry.Polyline
  type Polygon = com.esri.core.geometry.Polygon
  type Envelope = com.esri.core.geometry.Envelope
  type Envelope2D = com.esri.core.geometry.Envelope2D

  type SpatialReference = com.esri.core.geometry.SpatialReference
  type GeometryCursor = com.esri.core.geometry.GeometryCursor
  type GeometryOperator = com.esri.core.geometry.Operator
  type Transformation2D = com.esri.core.geometry.Transformation2D
  type ProjectionTransformation = com.esri.core.geometry.ProjectionTransformation

  type GeometryType = com.esri.core.geometry.Geometry.Type
  /**
   * These aliases fix the wrapped geometry type, so a MapPoint cannot hold a Polygon.
   */
  type MapPoint = TypedMapGeometry[Point]
  type MapMultiPoint = TypedMapGeometry[MultiPoint]
  type MapLine = TypedMapGeometry[Line]
  type MapPolyline = TypedMapGeometry[Polyline]
  type MapPolygon = TypedMapGeometry[Polygon]
  type MapEnvelope = TypedMapGeometry[Envelope]

  /**
   * Ring and Path are both plain Seq[Point], so the compiler does not tell them apart and either
   * can be passed where the other is expected.
   */
  type Ring = Seq[Point]

  object Ring {
    /**
     * Creates a ring consisting of the given points.
     */
    def apply(points: Point*): Ring = points

    /**
     * Extracts a ring's points, represented as a sequence.
     */
    def unapplySeq(ring: Ring): Option[Seq[Point]] = Some(ring)
  }

  /**
   * Same representation as Ring: nothing here checks point count or closure.
   */
  type Path = Seq[Point]

  object Path {
    /**
     * Creates a path consisting of the given points.
     */
    def apply(points: Point*): Path = points

    /**
     * Extracts a path's points, represented as a sequence.
     */
    def unapplySeq(path: Path): Option[Seq[Point]] = Some(path)
  }

  type AccelerationDegree = com.esri.core.geometry.Geometry.GeometryAccelerationDegree

  object Point2D extends Serializable {
    /**
     * Creates a default point.
     */
    def apply(): Point2D = new Point2D()

    /**
     * Creates a point with the given coordinates.
     */
    def apply(x: Double, y: Double): com.esri.core.geometry.Point2D = new Point2D(x, y)

    /**
     * Creates a copy of the given point.
     */
    def apply(point: Point2D): com.esri.core.geometry.Point2D = new Point2D(point.x, point.y)

    /**
     * Extracts the x and y coordinates of a point.
     */
    def unapply(point: Point2D): Option[(Double, Double)] = {
      // Returning None for null makes a pattern match fall through to the next case instead of
      // throwing.
      if (point eq null) None
      else Some((point.x, point.y))
    }
  }

  object Envelope2D extends Serializable {
    /**
     * Creates a default envelope.
     */
    def apply(): Envelope2D = new Envelope2D()

    /**
     * Creates a copy of the given envelope.
     */
    def apply(envelope: Envelope2D): com.esri.core.geometry.Envelope2D = {
      // The four extents are copied, so later changes to the source envelope do not reach the
      // copy.
      new Envelope2D(envelope.xmin, envelope.ymin, envelope.xmax, envelope.ymax)
    }

    /**
     * Creates an envelope with the given extents.
     */
    def apply(xMin: Double, yMin: Double, xMax: Double, yMax: Double): Envelope2D = {
      new Envelope2D(xMin, yMin, xMax, yMax)
    }

    /**
     * Extracts the extents of an envelope.
     */
    def unapply(envelope: Envelope2D): Option[(Double, Double, Double, Double)] = {
      // Same null guard as Point2D.unapply.
      if (envelope eq null) None
      else Some((envelope.xmin, envelope.ymin, envelope.xmax, envelope.ymax))
    }
  }

  object Transformation2D {
    /**
     * Creates a default transformation.
     */
    def apply(): com.esri.core.geometry.Transformation2D = new Transformation2D()

    /**
     * Creates a transformation that shifts a geometry by the given delta x and delta y values.
     */
    def shift(x: Double, y: Double): Transformation2D = apply().withShift(x, y)

    /**
     * Creates a transformation that rotates a geometry the given angle in radians.
     */
    def rotate(radians: Double): Transformation2D = apply().withRotation(radians)
  }

  object ProjectionTransformation extends Serializable {
    /**
     * Creates a projection transformation that projects from the 'from' spatial reference to the 'to' spatial reference.
     *
     * @param from source spatial reference
     * @param to target spatial reference
     */
    def apply(from: SpatialReference, to: SpatialReference): com.esri.core.geometry.ProjectionTransformation = {
      com.esri.core.geometry.ProjectionTransformation.create(from, to)
    }
  }

  /**
   * Re-exported so callers can write AccelerationDegree.Hot without naming the Java enum.
   */
  object AccelerationDegree extends Serializable {
    val Hot = com.esri.core.geometry.Geometry.GeometryAccelerationDegree.enumHot
    val Medium = com.esri.core.geometry.Geometry.GeometryAccelerationDegree.enumMedium
    val Mild = com.esri.core.geometry.Geometry.GeometryAccelerationDegree.enumMild
  }

  /**
   * Being implicit, this turns any Int passed where a SpatialReference is expected into one, so an
   * accidental 0 silently gives null and callers must allow for it.
   */
  implicit def intToSpatialReference(wkid: Int): SpatialReference = {
    // a wkid of 0 means no spatial reference
    if (wkid == 0) null
    else {
      SpatialReference(wkid)
    }
  }

  // Distance

  implicit def ImplicitIntToDistance(value: Int) = new Distance(value, None)

  implicit def ImplicitDoubleToDistance(value: Double) = new Distance(value, None)

  implicit def ImplicitLongToDistance(value: Long) = new Distance(value, None)

  /**
   * Int converts to Double exactly, so no precision is lost.
   */
  implicit def intToDistanceFunctions(distance: Int) = new DistanceConversionFunctions(distance.toDouble)

  implicit def doubleToDistanceFunctions(distance: Double) = new DistanceConversionFunctions(distance)

  /**
   * Longs above 2^53 lose precision here, e.g. 9007199254740993L becomes 9007199254740992.0.
   */
  implicit def longToDistanceFunctions(distance: Long) = new DistanceConversionFunctions(distance.toDouble)

}
