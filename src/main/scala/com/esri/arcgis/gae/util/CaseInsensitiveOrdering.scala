package com.esri.arcgis.gae.util

/**
 * Orders strings ignoring case, so "Name" and "NAME" are the same key.
 */
object CaseInsensitiveOrdering extends Ordering[String] {
  def compare(x: String, y: String): Int = x.compareToIgnoreCase(y)
}
