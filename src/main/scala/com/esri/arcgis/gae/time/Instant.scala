/*
 * Models a single point in time as milliseconds since the epoch. An immutable instant is either
 * EmptyInstant, which has no value, or a GenericInstant holding a Long. MutableGenericInstant
 * keeps an Option[Long] that can be set, shifted, projected or cleared in place. The companion
 * object builds instants from longs, dates, formatted strings or calendar fields read in UTC.
 * Arithmetic, comparison and conversion read milliseconds, so they throw on an empty instant,
 * while equality, hashing and string methods check isEmpty first.
 */
package com.esri.arcgis.gae.time

import java.sql.Timestamp
import java.util.Date

import org.joda.time.format.ISODateTimeFormat
import org.joda.time.{DateTime, DateTimeZone}

sealed trait Instant extends Time {
  // temporal properties
  override def timeType: TimeType.Instant.type = TimeType.Instant
  def milliseconds: Long
  override def start: Instant = this
  override def end: Instant = this

  // temporal methods
  def getProjected(from: TimeReference, to: TimeReference): Instant = {
    // An empty instant projects to an empty result. Otherwise the offset that TimeReference
    // reports for this instant between the two references is added to its milliseconds.
    if (isEmpty) Instant(this) else Instant(milliseconds + TimeReference.getOffsetMillis(this, from, to))
  }

  // factory methods
  def since(from: Instant): Interval = Interval(from, this)
  def until(to: Instant): Interval = Interval(this, to)
  def --(duration: Duration): Interval = Interval(this - duration, this)
  def ++(duration: Duration): Interval = Interval(this, this + duration)

  // comparison
  def <(other: Instant): Boolean = this.milliseconds < other.milliseconds
  def <=(other: Instant): Boolean = this.milliseconds <= other.milliseconds
  def >(other: Instant): Boolean = this.milliseconds > other.milliseconds
  def >=(other: Instant): Boolean = this.milliseconds >= other.milliseconds

  // duration arithmetic
  def +(duration: Duration): Instant = Instant(milliseconds + duration.getOffsetMillis(milliseconds, 1))
  def -(duration: Duration): Instant = Instant(milliseconds + duration.getOffsetMillis(milliseconds, -1))
  /**
   * The difference of two instants is a plain millisecond duration, e.g. 1500 minus 500 gives
   * Duration.milliseconds(1000).
   */
  def -(other: Instant): Duration = Duration.milliseconds(milliseconds - other.milliseconds)

  // equality
  override def equals(o: Any): Boolean = o match {
    // The empty checks run before milliseconds is read, since EmptyInstant throws on that read.
    // Two empties are equal, an empty never equals a non-empty, and a mutable instant equals an
    // immutable one with the same value.
    case that: Instant =>
      if (that.isEmpty) isEmpty
      else if (isEmpty) that.isEmpty
      else that.milliseconds == milliseconds
    case _ => false
  }

  // hash code
  override def hashCode(): Int = if (isEmpty) 0.hashCode else milliseconds.hashCode

  // ArcGIS format yyyy-MM-dd HH:mm:ss.SSS
  def format: String = Instant.ArcGISCompatibleFormat.print(milliseconds)

  def toJavaDate: Date = new Date(milliseconds)

  def toISO8601String(): String = Instant.ISO8601Format.print(milliseconds)

  def toSqlDate: java.sql.Date = new java.sql.Date(milliseconds)

  def toSqlTimestamp: Timestamp = new Timestamp(milliseconds)

  // string methods
  override def toFormattedString(): String = if (isEmpty) "<empty>" else s"$format"
  override def toString(): String = if (isEmpty) "Instant()" else s"Instant(${toFormattedString()})"
}

object Instant extends Serializable {
  /**
   * Both formatters are lazy, so each is built on first use.
   */
  private[time]
  lazy val ArcGISCompatibleFormat = TimeFormat(Seq("yyyy-MM-dd HH:mm:ss.SSS"))
  private[time]
  lazy val ISO8601Format = ISODateTimeFormat.dateTime().withZoneUTC()

  def empty(): Instant = EmptyInstant

  def apply(): Instant = EmptyInstant
  /**
   * A mutable instant is copied into a new immutable one, so later mutation leaves the result
   * unchanged. Any other instant is returned as is.
   */
  def apply(instant: Instant): Instant = instant match {
    case mi: MutableInstant => if (Time.isNullOrEmpty(mi)) Instant() else Instant(mi.milliseconds)
    case _ => instant
  }
  def apply(milliseconds: Long): Instant = new GenericInstant(milliseconds)
  def apply(date: Date): Instant = new GenericInstant(date.getTime)
  def apply(date: String): Instant = ArcGISCompatibleFormat.parse(date)
  /**
   * Fields are read in UTC, e.g. Instant(1970, 1, 1, 0, 0, 1) is 1000 milliseconds.
   */
  def apply(year: Int, monthOfYear: Int, dayOfMonth: Int,
            hourOfDay: Int = 0, minuteOfHour: Int = 0, secondOfMinute: Int = 0, millisOfSecond: Int = 0): Instant = {
    val millis = new DateTime(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond,
      DateTimeZone.UTC).getMillis
    Instant(millis)
  }
  /**
   * Any Instant matches here, including EmptyInstant, which throws when its milliseconds is read.
   */
  def unapply(o: Any): Option[(Int, Int, Int, Int, Int, Int, Int)] = {
    o match {
      case i: Instant =>
        val dt = new DateTime(i.milliseconds, DateTimeZone.UTC)
        Some((dt.year.get, dt.monthOfYear.get, dt.dayOfMonth.get,
          dt.hourOfDay.get, dt.minuteOfHour.get, dt.secondOfMinute.get, dt.millisOfSecond.get))
      case _ => None
    }
  }

  def now(): Instant = Instant(DateTime.now().getMillis)

  def fromISO8601String(date: String): Instant = Instant(ISO8601Format.parseMillis(date))

  /**
   * On equal instants both min and max return b, because neither strict comparison holds.
   */
  def min(a: Instant, b: Instant) = if (a < b) a else b
  def max(a: Instant, b: Instant) = if (a > b) a else b
}

sealed trait MutableInstant extends Instant {
  // temporal properties
  override def isMutable: Boolean = true

  // mutators
  def setEmpty(): Unit
  def +=(duration: Duration): Unit
  def -=(duration: Duration): Unit
  def set(instant: Instant): Unit
  def project(from: TimeReference, to: TimeReference): Unit

  // string methods
  override def toString(): String = if (isEmpty) "MutableInstant()" else s"MutableInstant(${toFormattedString()})"
}

object MutableInstant extends Serializable {
  def apply(): MutableInstant = new MutableGenericInstant(None)
  def apply(milliseconds: Long): MutableInstant = new MutableGenericInstant(Some(milliseconds))
  def apply(instant: Instant): MutableInstant = new MutableGenericInstant(if (instant.isEmpty) None else
    Some(instant.milliseconds))
}

/**
 * Because milliseconds has type Nothing, every read throws.
 */
object EmptyInstant extends Instant {
  // temporal properties
  override def milliseconds: Nothing = throw new UnsupportedOperationException("Instant is empty")
  override def isEmpty: Boolean = true
}

class GenericInstant(val milliseconds: Long) extends Instant {
  // temporal properties
  override def isEmpty: Boolean = false
}

/**
 * A value of None marks the instant as empty.
 */
class MutableGenericInstant(var milliseconds_ : Option[Long]) extends MutableInstant {
  // temporal properties
  override def milliseconds: Long = milliseconds_.getOrElse(throw new UnsupportedOperationException("Instant is empty"))
  override def isEmpty: Boolean = milliseconds_.isEmpty

  // temporal methods
  override def setEmpty(): Unit = milliseconds_ = None

  override def project(from: TimeReference, to: TimeReference): Unit = {
    // Projection shifts the stored value in place, and an empty instant stays empty.
    if (!isEmpty) this.milliseconds_ = Some(milliseconds_.get + TimeReference.getOffsetMillis(this, from, to))
  }

  // mutators
  override def +=(duration: Duration): Unit = milliseconds_ = Some(duration.addTo(milliseconds, 1))
  /**
   * An empty instant throws when milliseconds is read, before anything is assigned.
   */
  override def -=(duration: Duration): Unit = milliseconds_ = Some(duration.addTo(milliseconds, -1))
  /**
   * The other instant's milliseconds is read only when it is non-empty. An empty argument clears
   * this instant.
   */
  override def set(other: Instant): Unit = milliseconds_ = if (other.isEmpty) None else Some(other.milliseconds)
}
