package com.esri.arcgis.gae.time

/**
 * Wraps a cycle and filters by optional bounds. None leaves that side open. Slice indices and
 * intervals come unchanged from the wrapped cycle.
 */
class BoundedTimeCycle(cycle: TimeCycle, override val lowerBound: Option[Instant] = None, override val upperBound: Option[Instant] = None) extends TimeCycle {

  /**
   * Returns true if the given time falls within a slice of the underlying cycle.
   */
  def testInSlice(time: Instant) =
    (lowerBound, upperBound) match {
      case (Some(lower), None) if time < lower => false
      case (None, Some(upper)) if time > upper => false
      // With both bounds set, a time outside the closed range [lower, upper] is never in a slice.
      // Inside it, the wrapped cycle decides.
      case (Some(lower), Some(upper)) if time < lower || time > upper => false
      case _ => cycle.testInSlice(time)
    }

  /**
   * Returns the slices that overlap the given interval. The last element of the list
   * may represent a slice that only partially overlaps the interval.
   */
  def slices(t1: Instant, t2: Instant) =
    (lowerBound, upperBound) match {
      case (Some(lower), None) if t1 < lower => cycle.slices(lower, t2)
      case (None, Some(upper)) if t2 > upper => cycle.slices(t1, upper)
      // With both bounds set, an interval reaching past either bound yields no slices at all, even
      // if it partly overlaps the range.
      case (Some(lower), Some(upper)) if t1 < lower || t2 > upper => Nil
      case _ => cycle.slices(t1, t2)
    }

  /**
   * Returns the next n slices starting at the given time.
   */
  def next(numSlices: Int, from: Instant) =
    (lowerBound, upperBound) match {
      // Starting at lower keeps slices before the bound out, while still asking for up to
      // numSlices.
      case (Some(lower), None) => cycle.next(numSlices, Instant.max(from, lower))
      // Stops at the first slice not wholly before upper, so fewer than numSlices may come back.
      case (None, Some(upper)) => cycle.next(numSlices, from).takeWhile(_.before(upper))
      // Unlike the upper-only case, a slice that straddles upper is kept here.
      case (Some(lower), Some(upper)) => cycle.next(numSlices, Instant.max(from, lower)).takeWhile(i => i.before(upper) || i.intersects(upper))
      case _ => cycle.next(numSlices, from)
    }

  /**
   * Given a cycle, calculates the start/end instants to use to query the time-aware data
   * using an appropriate inclusion rule. This is equivalent to calling sliceInterval and
   * then converting the resulting interval using an inclusion rule; however, allocations
   * are minimized by mutating an existing interval instead of creating a new one.
   * The generated interval is appropriate for use with TimeInclusion.Rule.STARTS_OR_CONTAINS_ONLY.
   */
  def queryInterval(slice: Int, ivl: MutableInterval) =
    // Bounds only filter which slices are chosen, so a given slice maps to the same query
    // interval.
    cycle.queryInterval(slice, ivl)

  /**
   * Given a cycle, calculates the start/end instants of that cycle; the intervals
   * are start inclusive/end exclusive.
   */
  def sliceInterval(slice: Int) = cycle.sliceInterval(slice)

  /**
   * Returns the Instant that represents the temporal center of the given slice
   */
  def sliceMiddle(slice: Int) = cycle.sliceMiddle(slice)

  /**
   * The size of each slice.
   */
  def step = cycle.step

  /**
   * The interval after which the slicing pattern repeats.
   */
  def repeat = cycle.repeat

  /**
   * The starting instant from which the timecycle begins.
   */
  def reference = cycle.reference

  /**
   * Flag that indicates if the slices should be aligned to the end of the repeat unit instead of the beginning
   */
  def alignToEnd = cycle.alignToEnd
}
