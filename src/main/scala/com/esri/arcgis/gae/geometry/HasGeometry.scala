/*
 * Gives any value that carries a geometry a set of spatial operations, each of which returns a
 * rebuilt value of the concrete type Repr rather than a bare Geometry.
 */
package com.esri.arcgis.gae.geometry

trait HasGeometry[+Repr] {
  def geometry: Geometry
  def withGeometry(geometry: Geometry): Repr
  /**
   * Every operation below goes through here: it reads the current geometry once, transforms it and
   * hands the result to withGeometry, so implementers only supply those two members.
   */
  def mapGeometry(f: Geometry => Geometry): Repr = withGeometry(f(geometry))

  def project(projection: ProjectionTransformation): Repr = mapGeometry {
    _.project(projection)
  }

  def project(from: SpatialReference, to: SpatialReference): Repr = mapGeometry {
    _.project(from, to)
  }

  def buffer(distance: Double, sref: SpatialReference = null): Repr = mapGeometry {
    _.buffer(distance, sref)
  }

  def clip(envelope: Envelope2D, sref: SpatialReference = null): Repr = mapGeometry {
    _.clip(envelope, sref)
  }

  def transform(transformation: Transformation2D): Repr = mapGeometry {
    _.transform(transformation)
  }

  /**
   * shift, rotate and scale each set one component on a new Transformation2D() and reuse the same
   * transform path.
   */
  def shift(x: Double, y: Double): Repr = mapGeometry {
    _.transform(Transformation2D().withShift(x, y))
  }

  def rotate(radians: Double): Repr = mapGeometry {
    _.transform(Transformation2D().withRotation(radians))
  }

  def scale(x: Double, y: Double): Repr = mapGeometry {
    _.transform(Transformation2D().withScale(x, y))
  }
}
