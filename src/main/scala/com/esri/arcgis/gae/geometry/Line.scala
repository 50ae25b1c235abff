/*
 * Builds Line values from four coordinates or two points by setting start then end, and
 * destructures a line into its coordinates.
 */
package com.esri.arcgis.gae.geometry

object Line extends GeometryCompanionObject[Line](GeometryType.Line) {
  def apply(): Line = new Line
  def apply(x1: Double, y1: Double, x2: Double, y2: Double): Line = {
    val line = new Line
    line.setStart(Point(x1, y1))
    line.setEnd(Point(x2, y2))
    line
  }
  def apply(start: Point, end: Point): Line = {
    val line = new Line
    line.setStart(start)
    line.setEnd(end)
    line
  }
  /**
   * A null line yields None rather than throwing.
   */
  def unapply(line: Line): Option[(Double, Double, Double, Double)] =
    if (line eq null) None else Some(line.getStartX, line.getStartY, line.getEndX, line.getEndY)
}
