package com.esri.arcgis.gae.time

import com.esri.arcgis.gae.util.HashUtil

import scala.util.parsing.combinator._

/**
 * Provides methods for interval arithmetic on repeating intervals.
 */
trait TimeCycle extends Serializable {

  /**
   * Returns the slice numbers contained in a given time interval.
   * Returns an empty sequence if the given time is null or empty.
   *
   * @param time Time interval.
   */
  def slices(time: Time): Seq[Int] = {
    // Null or empty time returns Nil without calling the two-instant overload.
    if (Time.isNullOrEmpty(time)) Nil else slices(time.start, time.end)
  }

  /**
   * Returns the slice numbers contained in a given time interval.
   *
   * @param t1 Interval start.
   * @param t2 Interval end.
   */
  def slices(t1: Instant, t2: Instant): Seq[Int]

  /**
   * Checks if the given instant is part of the interval repeated by the TimeCycle.
   * Returns true if the instant is part of the repeating interval, otherwise false.
   *
   * @param time Instant to test.
   */
  def testInSlice(time: Instant): Boolean

  /**
   * Updates a passed in interval in place to represent the passed in slice query.
   *
   * @param slice Slice number.
   * @param ivl   Mutable interval to update.
   */
  def queryInterval(slice: Int, ivl: MutableInterval): Unit

  /**
   * Returns the interval for the slice number passed in.
   */
  def sliceInterval(slice: Int): Interval

  /**
   * Returns the middle of the slice interval for given slice.
   *
   * @param slice Slice number.
   */
  def sliceMiddle(slice: Int): Instant

  /**
   * Returns the upper bound or None indicating no upper bound.
   */
  def upperBound: Option[Instant] = None

  /**
   * Returns the lower bound or None indicating no lower bound.
   */
  def lowerBound: Option[Instant] = None

  /**
   * Returns a time cycle which is bounded by given lower and upper bounds.
   */
  def withBounds(lowerBound: Option[Instant] = None, upperBound: Option[Instant] = None): TimeCycle = {
    // Wraps this cycle, so its slicing is kept and only the bounds are added.
    new BoundedTimeCycle(this, lowerBound, upperBound)
  }

  /**
   * Returns the time intervals of the next n slices from now for this time cycle.
   *
   * @param numSlices Number of upcoming slices.
   */
  def next(numSlices: Int): Seq[Interval] = next(numSlices, Instant.now())

  /**
   * Returns the time intervals of the next n slices from given time for this time cycle.
   *
   * @param numSlices Number of upcoming slices.
   * @param fromInstant  Instant from which to get slices.
   */
  def next(numSlices: Int, fromInstant: Instant): Seq[Interval]

  /**
   * Returns the step duration for this time cycle.
   */
  def step: Duration

  /**
   * Returns the repetition duration for this time cycle.
   */
  def repeat: Duration

  /**
   * Returns the reference instant for this time cycle.
   */
  def reference: Instant

  /**
   * Indicates if slices are aligned to the end (true) or to the start (false) of the repetition duration.
   */
  def alignToEnd: Boolean

  /**
   * Compares this object with the specified object for equality.
   * Returns true if the given object is also a TimeCycle and has the same step, repeat, reference, lowerBound, and
   * upperBound, otherwise false.
   *
   * @param o an object.
   */
  override def equals(o: Any): Boolean = o match {
    // alignToEnd is not compared. Cycles differing only in it, or of different subclasses with
    // equal fields, are equal, and hashCode matches this.
    case tc: TimeCycle =>
      tc.step == step && tc.repeat == repeat && tc.reference == reference && tc.lowerBound == lowerBound &&
        tc.upperBound == upperBound
    case _ => false
  }

  /**
   * Returns a hash value that is consistent with equals.
   */
  override def hashCode(): Int = HashUtil.hashCode(step, repeat, reference, lowerBound, upperBound)
}

object TimeCycle extends Serializable {

  private[time] object Parser extends RegexParsers {

    def integer: Parser[Int] = """\d+""".r ^^ {
      _.toInt
    }

    /**
     * Needs exactly this many digits, so minutes must be written as two digits.
     */
    def integer(digits: Int): Parser[Int] = ("""\d"""*digits).r ^^ {
      _.toInt
    }

    def integer(minDigits: Int, maxDigits: Int): Parser[Int] = ("""[0-9]{""" + minDigits + "," + maxDigits + "}").r ^^ {
      _.toInt
    }

    /**
     * Drops the two-letter suffix, so "5th" yields 5.
     */
    def ordinal: Parser[Int] = """\d*1st""".r ^^ { s => s.substring(0, s.size - 2).toInt } |
    """\d*2nd""".r ^^ { s => s.substring(0, s.size - 2).toInt } |
    """\d*3rd""".r ^^ { s => s.substring(0, s.size - 2).toInt } |
    """\d*(0|4|5|6|7|8|9)th|\d*1[123]th""".r ^^ { s => s.substring(0, s.size - 2).toInt }

    // Day offsets are counted from the epoch, which fell on a Thursday.
    def dayOfWeek: Parser[Int] = "(?i)sunday".r ^^^ 3 | "(?i)monday".r ^^^ 4 | "(?i)tuesday".r ^^^ 5 |
      "(?i)wednesday".r ^^^ 6 | "(?i)thursday".r ^^^ 0 | "(?i)friday".r ^^^ 1 | "(?i)saturday".r ^^^ 2

    def timeOfDay: Parser[Int] =
      (integer(1, 2) ~ (":" ~ integer(2)).? ~ ("AM" | "PM").?) ^^ {
        // Result is minutes after midnight: "12:30PM" gives 750, "3PM" gives 900, and "12AM" gives
        // 0 because of the h % 12. An AM or PM hour outside 1 to 12 matches no case and throws a
        // MatchError. Without a suffix the hour is not range-checked.
        case h ~ Some(":" ~ m) ~ None => h * 60 + m
        case h ~ Some(":" ~ m) ~ Some("AM") if h >= 1 && h <= 12 => ((h % 12) * 60 + m)
        case h ~ Some(":" ~ m) ~ Some("PM") if h >= 1 && h <= 12 => ((h % 12 + 12) * 60 + m)
        case h ~ None ~ None => h * 60
        case h ~ None ~ Some("AM") if h >= 1 && h <= 12 => (h % 12) * 60
        case h ~ None ~ Some("PM") if h >= 1 && h <= 12 => (h % 12 + 12) * 60
      }

    def dayDuration: Parser[(Duration, Int)] =
      ("every" ~ dayOfWeek) ^^ { case _ ~ day => (Duration.weeks(1), day) } | ("every day") ^^ { _ => (Duration.days(1), 0)}

    def timeOfDayDuration: Parser[(Int, Int)] =
      ("between" ~ timeOfDay ~ "and" ~ timeOfDay) ^^ { case "between" ~ from ~ "and" ~ to => (from, to)} |
      (("before" | "after") ~ timeOfDay) ^^ {
        // "after" runs to 1440, the end of the day, and "before" starts at minute 0.
        case "after" ~ from => (from, 1440)
        case "before" ~ to => (0, to)
      }

    def dayCycle: Parser[TimeCycle] =
      (dayDuration ~ timeOfDayDuration) ^^ {
        // For "every tuesday between 12:30PM and 3PM", dayOffset is 5 and from/to are 750/900.
        // That gives a 150 minute step repeating weekly, with the reference at epoch + 5 days +
        // 750 minutes.
        case (cycleInterval, dayOffset) ~ ((from, to)) => TimeCycle(step = Duration.minutes(to - from), repeat = Some(cycleInterval), reference = Some(Instant(0) + Duration.days(dayOffset) + Duration.minutes(from)))
      } |
      dayDuration ^^ {
        // Without a time range the slice covers the whole day.
        case (cycleInterval, dayOffset) => TimeCycle(step = Duration.days(1), repeat = Some(cycleInterval), reference = Some(Instant(0) + Duration.days(dayOffset)))
      }

    def dayOfMonthCycle: Parser[TimeCycle] =
      ("every" ~ ordinal ~ "through" ~ ordinal ~ ("days?".r).? ~ "of the month") ^^ {
        // "every 1st through 5th day of the month" gives a 5 day step. The reference is epoch + 0
        // days, since the 1st is offset 0.
        case _ ~ firstDay ~ _ ~ lastDay ~ _ ~ _ => TimeCycle(step = Duration.days(lastDay - firstDay + 1), repeat = Some(Duration.months(1)), reference = Some(Instant(0) + Duration.days(firstDay - 1)))
      } |
      ("every" ~ ordinal ~ "day".? ~ "of the month" ~ timeOfDayDuration) ^^ {
        case _ ~ ord ~ _ ~ _ ~ ((from, to)) => TimeCycle(step = Duration.minutes(to - from), repeat = Some(Duration.months(1)), reference = Some(Instant(0) + Duration.days(ord - 1) + Duration.minutes(from)))
      } |
      ("every" ~ ordinal ~ "day".? ~ "of the month") ^^ {
        case _ ~ ord ~ _ ~ _ => TimeCycle(step = Duration.days(1), repeat = Some(Duration.months(1)), reference = Some(Instant(0) + Duration.days(ord - 1)))
      }

    /**
     * The | operator keeps the first alternative that succeeds, and parseAll then fails on any
     * leftover input. The longer alternatives in dayCycle and dayOfMonthCycle must therefore stay
     * ahead of their shorter prefixes.
     */
    def cycle = dayCycle | dayOfMonthCycle

    def parseTimeCycle(cycleString: String): TimeCycle = parseAll(cycle, cycleString) match {
      case Success(timeCycle, _) => timeCycle
      // Throws a RuntimeException carrying the input and the parser's failure message.
      case x: NoSuccess => sys.error("Invalid interval string: '" + cycleString + "': " + x)
    }

  }

  /**
   * Returns a time cycle from a short expression.
   * <pre>
   * TimeCycle("every day between 5AM and 6AM")
   * TimeCycle("every tuesday between 12:30PM and 3PM")
   * TimeCycle("every day before 5PM")
   * TimeCycle("every day after 5PM")
   * TimeCycle("every 5th day of the month between 5PM and 10PM")
   * </pre>
   */
  def apply(cycleString: String): TimeCycle = {
    Parser.parseTimeCycle(cycleString)
  }

  /**
   * Returns a time cycle computed from the given parameters.
   *
   * @param step Length of slice i.e. step size.
   * @param repeat Optional length of repeating cycle. Defaults to step if not given.
   * @param reference Optional reference time which is starting time of some slice. Defaults to standard epoch if not given.
   * @param alignToEnd Optional boolean which determines whether slice numbering in repeat is counted from end
   *                   (default, or true if not given) or from start (if false).
   */
  def apply(step: Duration, repeat: Option[Duration] = None, reference: Option[Instant] = None, alignToEnd: Boolean = true): TimeCycle = {
    // Without repeat, each repetition holds exactly one slice. Without reference, slices are
    // anchored at Instant(0).
    new GenericTimeCycle(step, repeat.getOrElse(step), reference.getOrElse(Instant(0)), alignToEnd)
  }

}
