package com.esri.arcgis.gae.util

object HashUtil {
  /**
   * Combines the hash codes of the given values (null hashes as 0), so equal values give equal
   * hashes.
   */
  def hashCode(values: Any*): Int = values.foldLeft(17)((hash, value) => 31 * hash + value.##)
}
