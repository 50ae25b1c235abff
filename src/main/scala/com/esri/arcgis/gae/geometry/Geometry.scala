/*
 * Companion object for the Unknown geometry type, adding a null-or-empty check.
 */
package com.esri.arcgis.gae.geometry
import com.esri.core.geometry.{Geometry => JGeometry}

object Geometry extends GeometryCompanionObject[JGeometry](JGeometry.Type.Unknown) with GeometryOperations {
  /**
   * The null test short-circuits, so isEmpty is never called on null.
   */
  def isNullOrEmpty(geometry: JGeometry): Boolean = (geometry eq null) || geometry.isEmpty()
}
