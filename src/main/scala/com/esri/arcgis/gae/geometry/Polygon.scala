/*
 * Companion factory and pattern extractor for polygons: it builds them from an envelope, a point
 * list or a sequence of rings, and splits a polygon back into one Ring per path.
 */
package com.esri.arcgis.gae.geometry

import com.esri.core.geometry.{Point, Envelope, Polygon => ArcGISPolygon}

object Polygon extends GeometryCompanionObject[Polygon](GeometryType.Polygon) {
  def apply(): Polygon = {
    new Polygon
  }

  def apply(envelope: Envelope, reverse: Boolean = false): Polygon = {
    val poly = new ArcGISPolygon()
    // The envelope is added as one ring, with reverse passed through to addEnvelope.
    poly.addEnvelope(envelope, reverse)
    poly
  }

  def apply(firstPoint: Point, restPoints: Point*): Polygon = {
    val poly = new ArcGISPolygon()
    poly.startPath(firstPoint)
    restPoints.foreach(p => poly.lineTo(p))
    poly.closeAllPaths()
    poly
  }

  def apply(rings: Ring*): Polygon = {
    val polygon = new ArcGISPolygon()
    rings.foreach(ring => {
      // The first point opens a new path and each later point extends it.
      var first = true
      ring.foreach(point => {
        if (first) {
          polygon.startPath(point)
          first = false
        } else {
          polygon.lineTo(point)
        }
      })
      // Runs after every ring, so each ring is closed before the next starts; an empty ring starts
      // no path.
      polygon.closeAllPaths()
    })
    polygon
  }

  def unapplySeq(polygon: Polygon): Option[Seq[Ring]] = {
    if (polygon == null) {
      None
    } else {
      Some(
        for (pathIndex <- Range(0, polygon.getPathCount).toStream) yield {
          Ring((for (k <- Range(polygon.getPathStart(pathIndex), polygon.getPathEnd(pathIndex))) yield polygon.getPoint(k)): _*)
        }
      )
    }
  }
}
