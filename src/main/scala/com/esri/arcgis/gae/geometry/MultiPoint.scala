/*
 * Builds multi-point geometries from points in argument order, and takes them apart in pattern
 * matches as a lazily indexed point sequence.
 */
package com.esri.arcgis.gae.geometry

object MultiPoint extends GeometryCompanionObject[MultiPoint](GeometryType.MultiPoint) {
  def apply(points: Point*): MultiPoint = {
    val multiPoint = new MultiPoint()
    points.foreach(multiPoint.add(_))
    multiPoint
  }

  def unapplySeq(multiPoint: MultiPoint): Option[Seq[Point]] =
    // A null input yields None, so the match fails; otherwise the points are fetched by index as
    // the stream is read.
    if (multiPoint eq null) None
    else Some(Range(0, multiPoint.getPointCount).toStream map (multiPoint.getPoint(_)))
}
