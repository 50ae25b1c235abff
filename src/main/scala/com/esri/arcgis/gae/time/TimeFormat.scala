package com.esri.arcgis.gae.time

import com.esri.arcgis.gae.Feature
import org.joda.time.chrono.ISOChronology
import org.joda.time.format.{DateTimeFormatter, DateTimeFormatterBuilder, DateTimeParser, DateTimeParserBucket}

import scala.language.reflectiveCalls
import scala.util.control.NonFatal
import scala.util.parsing.combinator.RegexParsers

object TimeFormat extends Serializable {

  /**
   * Sentinel for "no result" from the multi-field parse; _checkResult turns it into an exception
   * and _instantOrNull turns it into null.
   */
  private val NULL_VALUE = Long.MinValue

  private object PatternConstant extends Enumeration {
    val Year, MonthOfYear, DayOfMonth, HourOfDay, HourOfHalfDay, MinuteOfHour, SecondOfMinute, MillisOfSecond,
    HalfDayMarker, Literal = Value
  }
  private type PatternConstant = PatternConstant.Value
  import PatternConstant._

  private object Parser extends RegexParsers {
    /**
     * Spaces are kept as literal text; with whitespace skipping they would be dropped from the
     * pattern.
     */
    override def skipWhitespace: Boolean = false
    // Joda-style pattern letters (e.g. no support for week of year)
    def year: Parser[(PatternConstant, Int)] = """y+""".r ^^ { x => (Year, x.length) }
    def month: Parser[(PatternConstant, Int)] = """M+""".r ^^ { x => (MonthOfYear, x.length) }
    def day: Parser[(PatternConstant, Int)] = """d+""".r ^^ { x => (DayOfMonth, x.length) }
    def hour24: Parser[(PatternConstant, Int)] = """H+""".r ^^ { x => (HourOfDay, x.length) }
    def hour12: Parser[(PatternConstant, Int)] = """h+""".r ^^ { x => (HourOfHalfDay, x.length) }
    def minute: Parser[(PatternConstant, Int)] = """m+""".r ^^ { x => (MinuteOfHour, x.length) }
    def second: Parser[(PatternConstant, Int)] = """s+""".r ^^ { x => (SecondOfMinute, x.length) }
    def millis: Parser[(PatternConstant, Int)] = """S+""".r ^^ { x => (MillisOfSecond, x.length) }
    def amPmMarker: Parser[(PatternConstant, String)] = """a""" ^^ { x => (HalfDayMarker, null) }
    def textEscaped: Parser[(PatternConstant, String)] = "'" ~ """[^']*""".r ~ "'" ^^ {
      case "'" ~ text ~ "'" => (Literal, text)
    }
    def singleQuote: Parser[(PatternConstant, String)] = "''" ^^ { x => (Literal, "'") }
    /**
     * Letters are excluded here, so an unsupported letter such as 'w' makes parseAll fail and the
     * pattern is rejected.
     */
    def text: Parser[(PatternConstant, String)] = """[^a-zA-Z']+""".r ^^ { x => (Literal, x) }

    def partialPattern: Parser[(PatternConstant, Any)] =
      // singleQuote must come before textEscaped, otherwise "''" would match textEscaped as an
      // empty literal instead of producing one apostrophe.
      year | month | day | hour12 | hour24 | minute | second | millis |
      amPmMarker | singleQuote | textEscaped | text

    def fullPattern: Parser[List[(PatternConstant, Any)]] = partialPattern.*

    def parsePattern(pattern: String): List[(PatternConstant, Any)] = parseAll(fullPattern, pattern) match {
      case Success(result, _) => result
      case failure: NoSuccess =>
        throw new IllegalArgumentException(s"Invalid date format: '$pattern': $failure")
    }
  }

  /**
   * Literals map to null and rank -1, so any time field outranks them. A pattern with no fields
   * returns null, and an empty pattern throws from maxBy on an empty list.
   */
  private[gae] def getSmallestTimeUnit(pattern: String): TimeUnit = Parser.parsePattern(pattern).map {
    case (Year, _) => TimeUnit.YEARS
    case (MonthOfYear, _) => TimeUnit.MONTHS
    case (DayOfMonth, _) => TimeUnit.DAYS
    case (HourOfDay, _) => TimeUnit.HOURS
    case (HourOfHalfDay, _) => TimeUnit.HOURS
    case (MinuteOfHour, _) => TimeUnit.MINUTES
    case (SecondOfMinute, _) => TimeUnit.SECONDS
    case (MillisOfSecond, _) => TimeUnit.MILLISECONDS
    case _ => null
  }.maxBy { x => if (x == null) -1 else x.id }

  private def buildJodaTimeFormatterBuilder(pattern: String): DateTimeFormatterBuilder = {
    val builder = new DateTimeFormatterBuilder()
    Parser.parsePattern(pattern).foreach {
      // One or two 'y' letters parse a two-digit year around pivot 2000, e.g. "99" becomes 1999
      // and "07" becomes 2007.
      case (Year, n: Int) if n <= 2 => builder.appendTwoDigitYear(2000) // TODO: Make configurable
      case (Year, n: Int) => builder.appendYear(n, n)
      // MMMM and longer give the full month name, MMM the short name, and M or MM a number.
      case (MonthOfYear, n: Int) if n > 3 => builder.appendMonthOfYearText()
      case (MonthOfYear, n: Int) if n == 3 => builder.appendMonthOfYearShortText()
      case (MonthOfYear, n: Int) => builder.appendMonthOfYear(n)
      case (DayOfMonth, n: Int) => builder.appendDayOfMonth(n)
      case (HourOfDay, n: Int) => builder.appendHourOfDay(n)
      case (HourOfHalfDay, n: Int) => builder.appendClockhourOfHalfday(n)
      case (MinuteOfHour, n: Int) => builder.appendMinuteOfHour(n)
      case (SecondOfMinute, n: Int) => builder.appendSecondOfMinute(n)
      case (MillisOfSecond, n: Int) => builder.appendMillisOfSecond(n)
      case (Literal, s: String) => builder.appendLiteral(s)
      case (HalfDayMarker, _) => builder.appendHalfdayOfDayText()
      case _ =>
    }
    builder
  }

  private[gae] def buildJodaTimeFormatter(pattern: Seq[String]): DateTimeFormatter = {
    // Ensures all patterns will print the same in the event multiple patterns are provided
    val builders = pattern.map(buildJodaTimeFormatterBuilder)
    // Only the first pattern prints, so output stays the same whichever pattern parsed the input.
    // Every pattern can still be used for parsing.
    val printer = builders.head.toPrinter
    val parsers = builders.map(_.toParser).toArray
    new DateTimeFormatterBuilder().append(printer, parsers).toFormatter
  }

  /**
   * Gets the units associated with a date format pattern.
   */
  def getPatternUnits(pattern: String): Set[TimeUnit] = Parser.parsePattern(pattern).flatMap {
    case (Year, _) => Seq(TimeUnit.YEARS)
    case (MonthOfYear, _) => Seq(TimeUnit.MONTHS)
    case (DayOfMonth, _) => Seq(TimeUnit.DAYS)
    case (HourOfDay, _) => Seq(TimeUnit.HOURS)
    case (HourOfHalfDay, _) => Seq(TimeUnit.HOURS)
    case (MinuteOfHour, _) => Seq(TimeUnit.MINUTES)
    case (SecondOfMinute, _) => Seq(TimeUnit.SECONDS)
    case (MillisOfSecond, _) => Seq(TimeUnit.MILLISECONDS)
    case _ => Seq()
  }.toSet

  /**
   * Create an instance of TimeFormat that supports a single field value
   * @param pattern pattern e.g. "yyyy-MM-dd"
   */
  def apply(pattern: String): TimeFormat = apply(Seq(pattern), TimeReference.UTC)

  /**
   * Create an instance of TimeFormat that supports a single field value
   * @param pattern pattern e.g. "yyyy-MM-dd"
   * @param reference time reference e.g. UTC
   */
  def apply(pattern: String, reference: TimeReference): TimeFormat = apply(Seq(pattern), reference)

  /**
   * Create an instance of TimeFormat that supports parsing a single field value with multiple patterns
   * @param patterns one or more patterns e.g. [ "yyyy-MM-dd", "yyyy-MM" ]
   */
  def apply(patterns: Seq[String]): TimeFormat = apply(patterns, TimeReference.UTC)

  /**
   * Create an instance of TimeFormat that supports parsing a single field value with multiple patterns
   * @param patterns one or more patterns e.g. [ "yyyy-MM-dd", "yyyy-MM" ]
   * @param reference time reference e.g. UTC
   */
  def apply(patterns: Seq[String], reference: TimeReference): TimeFormat = {
    require(patterns.nonEmpty, "TimeFormat requires at least one pattern")
    // Test-compile patterns now to avoid surprises later
    buildJodaTimeFormatter(patterns)
    // A single field whose alternatives are all the given patterns.
    new TimeFormat(Array(patterns.toArray), reference)
  }

  /**
   * Create an instance of TimeFormat that supports multiple, independent field values each with one or more patterns
   * @param fieldFormats array of array of patterns e.g. [ [ "MM", "M" ], [ "yyyy", "yy" ] ]
   */
  def apply(fieldFormats: Array[Array[String]]): TimeFormat = apply(fieldFormats, TimeReference.UTC)

  /**
   * Create an instance of TimeFormat that supports multiple, independent field values each with one or more patterns
   * @param fieldFormats array of array of patterns e.g. [ [ "MM", "M" ], [ "yyyy", "yy" ] ]
   * @param reference time reference e.g. UTC
   */
  def apply(fieldFormats: Array[Array[String]], reference: TimeReference): TimeFormat = {
    require(fieldFormats.nonEmpty, "TimeFormat requires at least one field")
    require(fieldFormats.forall(_.nonEmpty), "TimeFormat requires at least pattern for every field")
    new TimeFormat(fieldFormats, reference)
  }

}

/**
 * Supports formatting and parsing of times.
 * @param fieldFormats array of array of pattern e.g. [ [ "MM", "M" ], [ "yyyy", "yy" ] ],
           each of the N sub-arrays represents one or more patterns for a single field
 * @param reference reference
 */
class TimeFormat private(fieldFormats: Array[Array[String]], reference: TimeReference) extends Serializable {

  import TimeFormat.NULL_VALUE

  private val numFields = fieldFormats.length

  @transient
  private lazy val formatters = fieldFormats.map { ff =>
    TimeFormat.buildJodaTimeFormatter(ff).withZone(reference.jodaTimeZone)
  }

  @transient
  private lazy val parsers: Array[DateTimeParser] = formatters.map(_.getParser)

  // Computed once, on first use
  lazy val minUnit: TimeUnit = TimeFormat.getSmallestTimeUnit(fieldFormats.map(_.head).mkString(" "))

  def print(instant: Instant): String = {
    formatters.head.print(instant.milliseconds)
  }

  def print(millis: Long): String = {
    formatters.head.print(millis)
  }

  def parse(text: String): Instant = {
    Instant(_parseMillis(text))
  }

  def parseMillis(text: String): Long = {
    _parseMillis(text)
  }

  /**
   * The interval spans one of the finest unit, e.g. "yyyy-MM" gives one month.
   */
  def parseInterval(text: String): Interval = Interval(parse(text), Duration(1, minUnit))

  def parseInterval(values: Array[Any], offsets: Array[Int]): Interval = {
    Interval(parse(values, offsets), Duration(1, minUnit))
  }

  def parseIntervalOrNull(values: Array[Any], offsets: Array[Int]): Interval = {
    val instant = parseOrNull(values, offsets)
    if (instant == null) null else Interval(instant, Duration(1, minUnit))
  }

  def parseInterval(feature: Feature, offsets: Array[Int]): Interval = {
    Interval(parse(feature, offsets), Duration(1, minUnit))
  }

  def parseIntervalOrNull(feature: Feature, offsets: Array[Int]): Interval = {
    val instant = parseOrNull(feature, offsets)
    if (instant == null) null else Interval(instant, Duration(1, minUnit))
  }

  def parse(values: Array[Any], offsets: Array[Int]): Instant = {
    Instant(_checkResult(_parseMillis(values, offsets)))
  }

  def parseOrNull(values: Array[Any], offsets: Array[Int]): Instant = {
    _instantOrNull(_parseMillis(values, offsets))
  }

  def parseMillis(values: Array[Any], offsets: Array[Int]): Long = {
    _checkResult(_parseMillis(values, offsets))
  }

  def parse(feature: Feature, offsets: Array[Int]): Instant = Instant(_checkResult(_parseMillis(feature, offsets)))

  def parseOrNull(feature: Feature, offsets: Array[Int]): Instant = _instantOrNull(_parseMillis(feature, offsets))

  def parseMillis(feature: Feature, offsets: Array[Int]): Long = _checkResult(_parseMillis(feature, offsets))

  private def _instantOrNull(result: Long): Instant = {
    if (result == NULL_VALUE) null
    else Instant(result)
  }

  private def _checkResult(result: Long): Long = {
    if (result == NULL_VALUE) throw new IllegalArgumentException("Invalid date/time string or component")
    else result
  }

  /**
   * Uses only the first field's formatter and throws on bad input instead of returning the
   * sentinel.
   */
  private def _parseMillis(text: String): Long = formatters.head.parseMillis(text)

  @transient
  lazy val threadLocalBucket = new ThreadLocal[DateTimeParserBucket] with Serializable {
    override def initialValue(): DateTimeParserBucket = new DateTimeParserBucket(
      0, ISOChronology.getInstance(reference.jodaTimeZone), null, null, 2000)
  }

  /**
   * Structural type, so both Array[Any] and Feature are accepted; the apply call goes through
   * reflection.
   */
  private def _parseMillis(data: {
    def apply(int: Int): Any
  }, offsets: Array[Int]): Long = {
    val bucket = threadLocalBucket.get()
    // Clears fields saved by this thread's previous parse, which would otherwise fill gaps in this
    // one.
    bucket.reset()
    var i = 0
    while (i < numFields) {
      // Grab the textual value from the input feature
      val fieldValue = data(offsets(i))
      // If one is null, null will be returned
      if (fieldValue == null) return NULL_VALUE
      // Non-string values are parsed through their string form, e.g. the integer 7 becomes "7".
      val fieldStringValue = fieldValue.toString
      // If one doesn't parse, null will be returned
      val newPos = parsers(i).parseInto(bucket, fieldStringValue, 0)
      // A failed parse returns a negative position, which also lands here. Trailing unparsed text
      // is rejected too.
      if (newPos < fieldStringValue.length) return NULL_VALUE
      i = i + 1
    }
    try {
      // Field values are validated only when they are combined, e.g. February 30 throws here and
      // becomes the sentinel.
      bucket.computeMillis()
    } catch {
      case NonFatal(e) => NULL_VALUE
    }
  }

}
