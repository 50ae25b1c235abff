/*
 * Builds envelopes from the core geometry library through three factories, and extracts an
 * envelope's four bounds by pattern match.
 */
package com.esri.arcgis.gae.geometry

object Envelope extends GeometryCompanionObject[Envelope](GeometryType.Envelope) {

  def apply(): Envelope = new com.esri.core.geometry.Envelope

  def apply(center: Point, width: Double, height: Double): Envelope = new com.esri.core.geometry.Envelope(center, width, height)

  def apply(xMin: Double, yMin: Double, xMax: Double, yMax: Double): Envelope = new com.esri.core.geometry.Envelope(xMin, yMin, xMax, yMax)

  /**
   * A null envelope fails the match, while an empty non-null one still matches with whatever
   * bounds the core library reports.
   */
  def unapply(envelope: Envelope): Option[(Double, Double, Double, Double)] = {
    if (envelope == null) None
    else Some((envelope.getXMin, envelope.getYMin, envelope.getXMax, envelope.getYMax))
  }
}
