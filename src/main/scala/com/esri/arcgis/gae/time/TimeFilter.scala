/*
 * Decides whether a Time passes a filter and exposes the filter's optional start and end bounds.
 * The factory methods choose the implementation: a plain Time tests for intersection, a cycle
 * tests for non-empty slices, and one-sided bounds test before or after.
 */
package com.esri.arcgis.gae.time

sealed trait TimeFilter extends Serializable {

  def test(time: Time): Boolean

  def lowerBound: Option[Instant]

  def upperBound: Option[Instant]

  /**
   * True only when both bounds exist, so after and before filters are never finite.
   */
  def isFinite: Boolean = lowerBound.isDefined && upperBound.isDefined

}

object TimeFilter {

  def apply(time: Time): TimeFilter = new GenericTimeFilter(time)

  def apply(cycle: TimeCycle): TimeFilter = new CycleTimeFilter(cycle)

  /**
   * With only from set, (Some(a), None) yields after(a); with both set, a filter is built from
   * Interval(from, to); with neither set, IllegalArgumentException is thrown.
   */
  def apply(from: Option[Instant], to: Option[Instant]): TimeFilter = (from, to) match {
    case (Some(from_), Some(to_)) => apply(Interval(from_, to_))
    case (Some(from_), None) => after(from_)
    case (None, Some(to_)) => before(to_)
    case _ => throw new IllegalArgumentException("Both 'from' and 'to' cannot be None")
  }

  def after(time: Time): TimeFilter = new AfterTimeFilter(time)

  def before(time: Time): TimeFilter = new BeforeTimeFilter(time)

}

class AfterTimeFilter(time: Time) extends TimeFilter {
  def test(other: Time): Boolean = other.after(time)
  def lowerBound = Some(time.start)
  def upperBound = None
}

class BeforeTimeFilter(time: Time) extends TimeFilter {
  def test(other: Time): Boolean = other.before(time)
  def lowerBound = None
  def upperBound = Some(time.end)
}

class GenericTimeFilter(time: Time) extends TimeFilter {
  def test(other: Time): Boolean = Time.intersects(time, other)
  def lowerBound = Some(time.start)
  def upperBound = Some(time.end)
}

class CycleTimeFilter(cycle: TimeCycle) extends TimeFilter {
  def test(other: Time): Boolean = cycle.slices(other).nonEmpty
  def lowerBound = cycle.lowerBound
  def upperBound = cycle.upperBound
}
