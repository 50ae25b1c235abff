/*
 * Wraps a one-pass sequence of geometries as a GeometryCursor, handing them out in turn with each
 * one's zero-based position as its ID.
 */
package com.esri.arcgis.gae.geometry

import com.esri.core.geometry.{Geometry, GeometryCursor}

class TraversableOnceGeometryCursor[G <: Geometry](traversable: TraversableOnce[G]) extends GeometryCursor with Serializable {
  var index = -1
  val iter = traversable.toIterator
  override def next(): G = {
    if (iter.hasNext) {
      index += 1
      iter.next()
    } else {
      // Null signals the end, and the ID stays at the last geometry's position.
      null.asInstanceOf[G]
    }
  }
  override def getGeometryID(): Int = index
}
