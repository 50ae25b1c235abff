/*
 * Builds points from x and y with optional z and m, and gives four extractors that each accept
 * only one exact mix of dimensions. A point can therefore match at most one of Point, Z, M and ZM
 * in a pattern match.
 */
package com.esri.arcgis.gae.geometry

object Point extends GeometryCompanionObject[Point](GeometryType.Point) {
  def apply(): Point = new Point()

  def apply(x: Double, y: Double): Point = new Point(x, y)

  /**
   * Returns None for null or for any point with z or m, so Point.Z(1, 2, 3) fails here and only
   * Point.Z matches it.
   */
  def unapply(point: Point): Option[(Double, Double)] =
    if (point eq null) None
    else if (point.hasZ || point.hasM) None
    else Some(point.getX, point.getY)

  object Z {
    def apply(x: Double, y: Double, z: Double): Point = new Point(x, y, z)

    def unapply(point: Point): Option[(Double, Double, Double)] =
      if (point eq null) None
      else if (!point.hasZ || point.hasM) None
      else Some(point.getX, point.getY, point.getZ)
  }

  object M {
    /**
     * No z is passed, so the result can match M.unapply, which rejects any point with hasZ.
     */
    def apply(x: Double, y: Double, m: Double): Point = {
      val point = new Point(x, y)
      point.setM(m)
      point
    }

    def unapply(point: Point): Option[(Double, Double, Double)] =
      if (point eq null) None
      else if (point.hasZ || !point.hasM) None
      else Some(point.getX, point.getY, point.getM)

  }

  object ZM {
    def apply(x: Double, y: Double, z: Double, m: Double): Point = {
      val point = new Point(x, y, z)
      // m is set after construction, as in M.apply, so the point can satisfy ZM.unapply, which
      // needs both hasZ and hasM.
      point.setM(m)
      point
    }

    def unapply(point: Point): Option[(Double, Double, Double, Double)] =
      if (point eq null) None
      else if (!point.hasZ || !point.hasM) None
      else Some(point.getX, point.getY, point.getZ, point.getM)
  }
}
