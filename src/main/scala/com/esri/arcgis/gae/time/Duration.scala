package com.esri.arcgis.gae.time

import org.joda.time.Period

import scala.util.parsing.combinator.RegexParsers

trait Duration extends Serializable {
  /**
    * Computes the number of durations between two absolute times.
    *
    * @param start start millisecond
    * @param end end millisecond
    * @return number of durations between start and end
    */
  def durationsBetween(start: Long, end: Long): Long

  /**
    * Adds unit*scalar to a reference long.
    *
    * @param reference reference ms
    * @param scalar scalar
    * @return reference (ms) + unit*scalar
    */
  def addTo(reference: Long, scalar: Int = 1): Long

  /**
    * Computes the offset of a reference by unit*scalar.
    * Result is addTo(reference, scalar) - reference.
    *
    * @param reference reference ms
    * @param scalar scalar
    * @return offset in milliseconds of reference by unit*scalar
    */
  def getOffsetMillis(reference: Long, scalar: Int = 1): Long = addTo(reference, scalar) - reference

  /**
    * Gets the maximum number of milliseconds this duration could last.
    *
    * @return maximum number of milliseconds this duration could last;
    */
  def getMaxMilliseconds: Long

  /**
    * Gets the average number of milliseconds this duration could last.
    * @see JodaTimeDuration
    *
    * @return average number of milliseconds this duration could last;
    */
  def getAverageMilliseconds: Long

  /**
    * Returns true if this duration instance length of time is zero milliseconds.
    * @return true if this Duration instance length of time is zero milliseconds, false otherwise
    */
  def isZero: Boolean

  /**
    * Gets the unit for this duration.
    * @return the unit for this duration
    */
  def unit: TimeUnit

  /**
    * Gets the scalar for this duration.
    * @return the scalar for this duration
    */
  def scalar: Long

  /**
    * Gets the precision of this unit.
    * @return true if this unit is precise
    */
  def isPrecise: Boolean

  /**
    * Tests the two given times against this Duration.
    * @param t1 first time
    * @param t2 second time
    * @return result of the test
    */
  def test(t1: Long, t2: Long): Boolean

  /**
    * Tests two time ranges against this Duration.
    * Intersecting ranges pass; otherwise the gap between them is tested.
    * @param r1 first time range
    * @param r2 second time range
    * @return true if the ranges intersect or the gap between them passes the test, false otherwise
    */
  def test(r1: Time, r2: Time): Boolean = {
    // Overlapping or touching ranges pass without calling the two-argument test.
    if (r1.intersects(r2)) true
    else {
      // The earlier range's end always goes first, so the two-argument test sees the gap in time
      // order.
      if (r1.end < r2.start) {
        test(r1.end.milliseconds, r2.start.milliseconds)
      } else {
        // Here r2 lies wholly before r1.
        test(r2.end.milliseconds, r1.start.milliseconds)
      }
    }
  }

  def *(x: Int): Duration

  def prettyPrint: String = Duration.prettyPrint(this)

  override def equals(o: Any): Boolean = {
    o match {
      // With the same unit only the scalar is compared, so chronology plays no part in equality.
      case that: Duration if that.unit == unit => that.scalar == scalar
      // Different units are equal only when both are precise and have the same average length, so
      // a calendar unit such as months never equals a fixed number of days.
      case that: Duration => that.isPrecise && isPrecise && that.getAverageMilliseconds == getAverageMilliseconds
      case _ => false
    }
  }

  override def hashCode(): Int = if (isPrecise) getAverageMilliseconds.hashCode else 41 * (41 + scalar.hashCode()) + unit.hashCode()
}

object Duration extends Serializable {
  import org.joda.time.format.PeriodFormat

  private[esri] object Parser extends RegexParsers {
    /**
     * An optional minus sign and any number of digits. A value too large for a Long matches the
     * regex, but toLong then throws NumberFormatException, which is an IllegalArgumentException
     * without the message built in parseDuration.
     */
    lazy val durationScalar: Parser[Long] = regex("""-?\d+""".r) ^^ { _.toLong }

    /**
     * Each unit matches case-insensitively with or without a trailing "s". RegexParsers skips
     * whitespace before each token, so "5 days" and "5days" both parse.
     */
    lazy val durationUnit: Parser[TimeUnit.Value] =
        (
          regex("""(?i)years?""".r) ^^^ TimeUnit.YEARS |
          regex("""(?i)months?""".r) ^^^ TimeUnit.MONTHS |
          regex("""(?i)weeks?""".r) ^^^ TimeUnit.WEEKS |
          regex("""(?i)days?""".r) ^^^ TimeUnit.DAYS |
          regex("""(?i)hours?""".r) ^^^ TimeUnit.HOURS |
          regex("""(?i)minutes?""".r) ^^^ TimeUnit.MINUTES |
          regex("""(?i)seconds?""".r) ^^^ TimeUnit.SECONDS |
          regex("""(?i)milliseconds?""".r) ^^^ TimeUnit.MILLISECONDS
        )

    lazy val duration: Parser[Duration] = durationScalar ~ durationUnit ^^ {
      case scalar ~ unit => Duration(scalar, unit)
    }

    def parseDuration(durationString: String): Duration = {
      // parseAll needs the whole string to match, so trailing text such as "5 days ago" is
      // rejected.
      parseAll(duration, durationString) match {
        case Success(result, _) => result
        // Every failure, including a partial match, is reported as IllegalArgumentException.
        case _ => throw new IllegalArgumentException("Invalid duration string: '" + durationString + "'")
      }
    }

    def parseUnit(unitString: String): TimeUnit.Value = {
      parseAll(durationUnit, unitString) match {
        case Success(result, _) => result
        case _ => throw new IllegalArgumentException("Invalid duration string: '" + unitString + "'")
      }
    }
  }

  /**
    * Returns a new Duration for the given string.
    * @param durationString a string with the format "[\-][0-9]+ *(year|month|week|day|hour|minute|second|millisecond)s?"
    *                       (no brackets; case-insensitive)
    */
  def apply(durationString: String): Duration = Parser.parseDuration(durationString)

  /**
    * Returns a new Duration for the given parameters.
    * @param duration duration scalar
    * @param unit duration unit
    * @return a new Duration
    */
  def apply(duration: Long, unit: TimeUnit.Value): Duration = new JodaTimeDuration(duration, unit)

  /**
    * Returns a new Duration for the given parameters within the given chronology.
    * @param duration duration scalar
    * @param unit duration unit
    * @param chronology name of the chronology
    * @return a new Duration
    */
  def apply(duration: Long, unit: TimeUnit.Value, chronology: String): Duration =
    new JodaTimeDuration(duration, unit, TimeChronology(chronology))

  /**
    * Returns a new Duration for the given string.
    * @throws [[IllegalArgumentException]] if the duration string format is illegal
    * @param duration number of units
    * @param unit one of "year(s)", "month(s)", "week(s)", "day(s)", "hour(s)", "minute(s)", "second(s)", "millisecond(s)"
    *             (no quotes; case-insensitive)
    * @return a new Duration
    */
  def apply(duration: Long, unit: String): Duration = Duration(duration, Parser.parseUnit(unit))

  /**
    * Returns a new Duration for the given string and chronology.
    * @throws [[IllegalArgumentException]] if the duration string format is illegal
    * @param duration number of units
    * @param unit one of "year(s)", "month(s)", "week(s)", "day(s)", "hour(s)", "minute(s)", "second(s)", "millisecond(s)"
    *             (no quotes; case-insensitive)
    * @param chronology name of the chronology
    * @return a new Duration
    */
  def apply(duration: Long, unit: String, chronology: String): Duration = Duration(duration, Parser.parseUnit(unit), chronology)

  /**
    * Returns the duration and unit for the given duration.
    * @param duration input duration
    * @return the duration and unit for the given duration
    */
  def unapply(duration: Duration): Option[(Long, TimeUnit.Value)] = {
    // Only JodaTimeDuration exposes a scalar and unit here; any other Duration gives None and so
    // falls to the millisecond branch of prettyPrint.
    if (duration.isInstanceOf[JodaTimeDuration]) {
      val d = duration.asInstanceOf[JodaTimeDuration]
      Some((d.duration, d.unit))
    } else {
      None
    }
  }

  /**
   * Built on first use and shared by every prettyPrint call.
   */
  private lazy val printer = PeriodFormat.getDefault

  def prettyPrint(duration: Duration): String = {
    // The extractor matches only JodaTimeDuration, so the unit-specific cases apply to that class
    // alone.
    duration match {
      case Duration(d, TimeUnit.YEARS) => printer.print(Period.years(d.toInt))
      // Months and weeks are printed in their own field rather than from milliseconds, because a
      // month has no single length.
      case Duration(d, TimeUnit.MONTHS) => printer.print(Period.months(d.toInt))
      case Duration(d, TimeUnit.WEEKS) => printer.print(Period.weeks(d.toInt))
      // A Period built from a millisecond count fills only the time fields under the standard
      // type, so days and longer come out as hours. For example, 5,400,000 ms prints as one hour
      // and thirty minutes.
      case other => printer.print(new Period(other.getMaxMilliseconds))
    }
  }

  import TimeUnit._

  /**
    * Create a new duration in years.
    * @param duration number of years
    * @return new duration
    */
  def years(duration: Long): Duration = Duration(duration, YEARS)

  /**
    * Create a new duration in months.
    * @param duration number of months
    * @return new duration
    */
  def months(duration: Long): Duration = Duration(duration, MONTHS)

  /**
    * Create a new duration in weeks.
    * @param duration number of weeks
    * @return new duration
    */
  def weeks(duration: Long): Duration = Duration(duration, WEEKS)

  /**
    * Create a new duration in days.
    * @param duration number of days
    * @return new duration
    */
  def days(duration: Long): Duration = Duration(duration, DAYS)

  /**
    * Create a new duration in hours.
    * @param duration number of hours
    * @return new duration
    */
  def hours(duration: Long): Duration = Duration(duration, HOURS)

  /**
    * Create a new duration in minutes.
    * @param duration number of minutes
    * @return new duration
    */
  def minutes(duration: Long): Duration = Duration(duration, MINUTES)

  /**
    * Create a new duration in seconds.
    * @param duration number of seconds
    * @return new duration
    */
  def seconds(duration: Long): Duration = Duration(duration, SECONDS)

  /**
    * Create a new duration in milliseconds.
    * @param duration number of milliseconds
    * @return new duration
    */
  def milliseconds(duration: Long): Duration = Duration(duration, TimeUnit.MILLISECONDS)

  /**
    * Create a new duration in years for the given chronology.
    * @param duration number of years
    * @param chronology chronology for this duration
    * @return new duration
    */
  def years(duration: Long, chronology: String): Duration = Duration(duration, YEARS, chronology)

  /**
    * Create a new duration in months for the given chronology.
    * @param duration number of months
    * @param chronology chronology for this duration
    * @return new duration
    */
  def months(duration: Long, chronology: String): Duration = Duration(duration, MONTHS, chronology)

  /**
    * Create a new duration in weeks for the given chronology.
    * @param duration number of weeks
    * @param chronology chronology for this duration
    * @return new duration
    */
  def weeks(duration: Long, chronology: String): Duration = Duration(duration, WEEKS, chronology)

  /**
    * Create a new duration in days for the given chronology.
    * @param duration number of days
    * @param chronology chronology for this duration
    * @return new duration
    */
  def days(duration: Long, chronology: String): Duration = Duration(duration, DAYS, chronology)

  /**
    * Create a new duration in hours for the given chronology.
    * @param duration number of hours
    * @param chronology chronology for this duration
    * @return new duration
    */
  def hours(duration: Long, chronology: String): Duration = Duration(duration, HOURS, chronology)

  /**
    * Create a new duration in minutes for the given chronology.
    * @param duration number of minutes
    * @param chronology chronology for this duration
    * @return new duration
    */
  def minutes(duration: Long, chronology: String): Duration = Duration(duration, MINUTES, chronology)

  /**
    * Create a new duration in seconds for the given chronology.
    * @param duration number of seconds
    * @param chronology chronology for this duration
    * @return new duration
    */
  def seconds(duration: Long, chronology: String): Duration = Duration(duration, SECONDS, chronology)

  /**
    * Create a new duration in milliseconds for the given chronology.
    * @param duration number of milliseconds
    * @param chronology chronology for this duration
    * @return new duration
    */
  def milliseconds(duration: Long, chronology: String): Duration = Duration(duration, TimeUnit.MILLISECONDS, chronology)
}
