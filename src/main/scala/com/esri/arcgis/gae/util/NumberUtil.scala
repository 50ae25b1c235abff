package com.esri.arcgis.gae.util

object NumberUtil {
  /**
   * Reads a number, or text holding one such as "-12.5"; anything else throws
   * IllegalArgumentException (NumberFormatException for text that is not a number).
   */
  def toDouble(x: Any): Double = x match {
    case n: Number => n.doubleValue
    case s: String => s.trim.toDouble
    case _ => throw new IllegalArgumentException(s"Not a number: $x")
  }
}
