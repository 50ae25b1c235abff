package com.esri.arcgis.gae.time

import org.joda.time.DurationField

/**
 * A non-negative count of one calendar unit, resolved in the given chronology pinned to UTC.
 */
private[time] class JodaTimeDuration(val duration: Long, val unit: TimeUnit.Value,
                    chronologyType: TimeChronology = TimeChronology.ISO) extends Duration {

  // Zero passes this check despite the message; isZero depends on that.
  require(duration >= 0, "duration must be positive")
  require(chronology != null, "chronology cannot be null")

  def chronology = chronologyType.getJodaTimeInstanceUTC

  /**
   * Transient and lazy, so the Joda field is not serialized and is rebuilt from unit and
   * chronologyType on first use.
   */
  @transient private lazy val jodaDurationField: DurationField = {
    import TimeUnit._
    unit match {
      case YEARS => chronology.years()
      case MONTHS => chronology.months()
      case WEEKS => chronology.weeks()
      case DAYS => chronology.days()
      case HOURS => chronology.hours()
      case MINUTES => chronology.minutes()
      case SECONDS => chronology.seconds()
      case MILLISECONDS => chronology.millis()
    }
  }

  def scalar = duration

  def isPrecise = jodaDurationField.isPrecise

  /**
   * Counts whole units from start to end, then truncates by integer division, e.g. 12 minutes with
   * a 5-minute duration gives 2.
   */
  def durationsBetween(start: Long, end: Long) = jodaDurationField.getDifferenceAsLong(end, start) / duration

  def addTo(reference: Long, scalar: Int = 1) = {
    // A zero multiple returns the reference unchanged without consulting the field.
    if (scalar == 0) reference
    else jodaDurationField.add(reference, duration * scalar)
  }

  /**
    * Returns the maximum length of this duration in milliseconds.
    * <p>
    * If the duration is precise, this is the exact length. If the duration
    * is not precise, this is the best estimate, which may be smaller
    * or larger than the actual value.
    *
    * @return the length of the duration in milliseconds
    */
  override def getMaxMilliseconds = getMaxMillisPerUnit * duration

  /**
    * Returns the average length of this duration in milliseconds.
    * <p>
    * If the duration is precise, this is the exact length. If the duration
    * is not precise, this is the best estimate, which may be smaller
    * or larger than the actual value.
    *
    * @return the length of the duration in milliseconds
    */
  override def getAverageMilliseconds = jodaDurationField.getUnitMillis * duration

  /**
    * True if this duration is of zero length.
    *
    * @return true if this duration is of zero length
    */
  def isZero = duration == 0

  /**
    * Compares two timestamps to see whether the chronon between them are considered the same temporal chronon
    * based on the duration of the instance.  For example, for a duration of 5 minutes
    * {{{test(january 1 2012 5:00.00, january 1, 2012 5:03.32) = true}}}
    * {{{test(january 1 2012 5:00.00, january 1, 2012 5:06.32) = false}}}
    *
    * @param t1 left bound of the interval
    * @param t2 right bound of the interval
    * @return Boolean indicating whether the two instants are considered equal by this instance's magnitude and units
    */
  def test(t1: Long, t2: Long): Boolean = {
    // Identical instants always share a chronon, even for a zero duration.
    if (t1 == t2) return true
    //assure that low < high
    val (low, high) = if (t1 < t2) (t1, t2) else (t2, t1)
    (high - low) < getOffsetMillis(low, 1)
  }

  /**
    * Multiply the the Duration by an integer multiple.  For example, given a Duration d, representing "5 minutes"
    * {{{val d1 = d * 2 // 10 minutes}}}
    *
    * @param x integer multiple
    * @return Duration magnitude of the Duration multiplied by the integer
    */
  def *(x: Int) = new JodaTimeDuration(duration * x, unit, chronologyType)

  /**
   * For example "5 minutes".
   */
  override def toString = s"$duration ${unit.toString.toLowerCase}"

  // Private methods.

  private def getMaxMillisPerUnit: Long = {
    import TimeUnit._
    // Precise fields have a fixed unit length, so no estimate is needed.
    if (jodaDurationField.isPrecise) jodaDurationField.getUnitMillis
    else {
      unit match {
        // Widened to Long before multiplying: 366 * 86,400,000 in ISO exceeds Int range.
        case YEARS => chronology.dayOfYear().getMaximumValue.toLong * chronology.days().getUnitMillis
        case MONTHS => chronology.dayOfMonth().getMaximumValue.toLong * chronology.days().getUnitMillis
        case WEEKS => chronology.dayOfWeek().getMaximumValue.toLong * chronology.millisOfDay().getMaximumValue()
        case DAYS => chronology.millisOfDay().getMaximumValue
        case HOURS => chronology.minuteOfHour().getMaximumValue.toLong * chronology.secondOfMinute().getMaximumValue * chronology.millisOfSecond().getMaximumValue
        case MINUTES => chronology.secondOfMinute().getMaximumValue.toLong * chronology.millisOfSecond().getMaximumValue
        case SECONDS => chronology.millisOfSecond().getMaximumValue()
        case MILLISECONDS => 1
      }
    }
  }

}
