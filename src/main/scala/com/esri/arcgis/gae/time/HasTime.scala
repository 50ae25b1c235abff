package com.esri.arcgis.gae.time

/** Any class that has a time and implements the withTime method that returns an instance of this class with the given time.
 *
 * @tparam Repr the instances own type which has a time
 */
trait HasTime[+Repr] {
  /** The current time */
  def time: Time

  /** Return an instance of this trait with the given time */
  def withTime(time: Time): Repr
}
