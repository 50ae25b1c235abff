package com.esri.arcgis.gae.time

/**
 * One slice per repeat, step long from the start of each repeat, so slice index equals cycle
 * index. With step 1 hour and repeat 1 day, slice k covers the first hour of day k.
 */
class GenericTimeCycle(val step:Duration, val repeat:Duration, val reference:Instant, val alignToEnd:Boolean) extends TimeCycle {

  /**
   * Equal step and repeat means slices tile time with no gaps.
   */
  private val repeatEqualsStep = repeat == step

  private def getCycleStartMillis(cycle:Int):Long = repeat.addTo(reference.milliseconds, cycle)

  private def getCycleEndMillis(cycle:Int):Long = repeat.addTo(reference.milliseconds, cycle+1)

  private def getSliceStartMillis(slice:Int):Long = getCycleStartMillis(slice)

  private def getSliceEndMillis(slice:Int):Long = {
    // Taking the next cycle start makes consecutive slices share the exact boundary instant.
    if (repeatEqualsStep) getCycleEndMillis(slice)
    else step.addTo(getCycleStartMillis(slice))
  }

  /**
   * Returns the interval of the cycle determined by the given cycle index.
   */
  private def cycleInterval(cycle:Int) = {
    Interval(Instant(getCycleStartMillis(cycle)), Instant(getCycleEndMillis(cycle)))
  }

  /**
   * Returns the 0-based index for the cycle that would contain the given time.
   * This method does not test whether the instant lies in a slice.
   */
  private def cycleIndex(time:Instant):Int = {
    val period = {
      // Times at or before reference get negative indices. A time just before reference falls in
      // cycle -1.
      if (time > reference) repeat.durationsBetween(reference.milliseconds, time.milliseconds).toInt
      else (-repeat.durationsBetween(time.milliseconds, reference.milliseconds) - 1).toInt
    }
    val interval = cycleInterval(period)
    // A time exactly on a cycle boundary belongs to the earlier cycle when alignToEnd is set, and
    // to the later one otherwise.
    if (alignToEnd && time == interval.start) period-1
    else if (!alignToEnd && time == interval.end) period+1
    else period
  }

  /**
   * Returns true if the given time falls within a slice.
   */
  def testInSlice(time:Instant):Boolean = {
    // With no gaps, every instant lies in a slice.
    if (repeatEqualsStep) true
    else {
      // Slices are start-inclusive and end-exclusive. With alignToEnd the end instant is also
      // accepted.
      val cycle = cycleIndex(time)
      val sliceStart = getSliceStartMillis(cycle)
      val sliceEnd =  getSliceEndMillis(cycle)
      (alignToEnd && sliceStart < time.milliseconds && time.milliseconds <= sliceEnd) || (sliceStart <= time.milliseconds && time.milliseconds < sliceEnd)
    }
  }

  /**
   * Returns the slices that overlap the given interval. The last Slice instance in the list
   * may represent a slice that only partially overlaps the interval.
   */
  def slices(t1:Instant, t2:Instant):Seq[Int] = {
    (cycleIndex(t1-step)+1 to cycleIndex(t2)).toStream   // exclude cycleIndex(t1-step) if that cycle only abuts the leading edge of interval
  }

  /**
   * Returns the next n slices starting at the given time.
   */
  def next(numSlices:Int, from:Instant) = {
    // A time in a gap skips to the next slice. Otherwise the slice containing it comes first, even
    // though it started earlier.
    val firstSlice = if (testInSlice(from)) cycleIndex(from) else 1 + cycleIndex(from)
    Stream.from(firstSlice).take(numSlices).map(slice => sliceInterval(slice))
  }

  /**
   * Given a cycle, calculates the start/end instants of that cycle; the intervals
   * are start inclusive/end exclusive.
   */
  def sliceInterval(slice:Int) = {
    Interval(Instant(getSliceStartMillis(slice)), Instant(getSliceEndMillis(slice)))
  }

  /**
   * Given a cycle, calculates the start/end instants to use to query the time-aware data
   * using an appropriate inclusion rule. This is equivalent to calling sliceInterval and
   * then converting the resulting interval using an inclusion rule; however, allocations
   * are minimized by mutating an existing interval instead of creating a new one.
   * The generated interval is appropriate for use with TimeInclusion.Rule.STARTS_OR_CONTAINS_ONLY.
   *
   * @param slice     slice index
   * @param ivl       mutable interval to initialize with the start and end instants
   *
   */
  def queryInterval(slice:Int, ivl:MutableInterval) = ivl.set(Instant(getSliceStartMillis(slice)), Instant(getSliceEndMillis(slice)))

  /**
   * Returns the Instant that represents the temporal center of the given slice.
   */
  def sliceMiddle(slice:Int):Instant = Instant((getSliceStartMillis(slice) + getSliceEndMillis(slice))/2)

  override def toString() = s"TimeCycle($step, $repeat, $reference, $alignToEnd)"
}
