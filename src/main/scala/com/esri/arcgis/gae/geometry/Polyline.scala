/*
 * Companion factory and pattern extractor for polylines: it builds them from points or from Path
 * sequences, and splits a polyline back into one Path per part.
 */
package com.esri.arcgis.gae.geometry

import com.esri.core.geometry.{Point, Polyline => ArcGISPolyline}

object Polyline extends GeometryCompanionObject[Polyline](GeometryType.Polyline) {
  def apply(): Polyline = {
    new Polyline
  }

  def apply(firstPoint: Point, restPoints: Point*): Polyline = {
    val poly = new ArcGISPolyline()
    poly.startPath(firstPoint)
    restPoints.foreach(p => poly.lineTo(p))
    // No closeAllPaths call here, so the path stays open, unlike the Polygon factory.
    poly
  }

  def apply(paths: Path*): ArcGISPolyline = {
    val polyline = new ArcGISPolyline()
    paths.foreach(path => {
      // The first point of each Path starts a new part, and later points extend it; an empty Path
      // adds nothing.
      var first = true
      path.foreach(point => {
        if (first) {
          polyline.startPath(point)
          first = false
        } else {
          polyline.lineTo(point)
        }
      })
    })
    polyline
  }

  def unapplySeq(polyline: Polyline): Option[Seq[Path]] = {
    if (polyline == null) {
      None
    } else {
      Some(
        for (pathIndex <- Range(0, polyline.getPathCount).toStream) yield {
          Path((for (k <- Range(polyline.getPathStart(pathIndex), polyline.getPathEnd(pathIndex))) yield polyline.getPoint(k)): _*)
        }
      )
    }
  }
}
