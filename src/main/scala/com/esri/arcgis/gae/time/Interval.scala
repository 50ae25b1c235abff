package com.esri.arcgis.gae.time

/**
 * Interval implements an interval in time from a start instant to an end instant.
 *
 * Two intervals are consider equal when the following hold
 * - both or neither are empty
 * - if neither are empty
 * - the start instants are equal
 * - the end instants are equal
 *
 */
sealed trait Interval extends Time {

  override def timeType: TimeType.Interval.type = TimeType.Interval

  /**
   * Getter that returns the duration of the interval in milliseconds.
   *
   * @return the duration of the interval in milliseconds
   */
  def durationMilliseconds: Long = {
    // Throws on EmptyInterval, since reading its start or end throws. For example, 1000..4000
    // gives 3000.
    end.milliseconds - start.milliseconds
  }

  def getProjected(from: TimeReference, to: TimeReference): Interval = {
    // Start and end are not read when empty, because EmptyInterval throws from both.
    if (isEmpty) Interval(this)
    else Interval(start.getProjected(from, to),end.getProjected(from, to))
  }

  /**
   * Gets the interval representing the intersection of this interval with another,
   * where an empty interval on either side or no intersection results in an empty interval.
   *
   * @param other interval to intersect with
   * @return empty `Interval` when either is empty or there is no intersection, otherwise the intersection
   */
  def getIntersected(other: Interval): Interval = {
    // Emptiness is checked first because EmptyInterval throws on start and end. For example,
    // 10..20 with 15..30 gives 15..20.
    if (!isEmpty && !other.isEmpty && intersects(other)) {
      Interval(Instant.max(start, other.start), Instant.min(end, other.end))
    } else {
      Interval()
    }
  }

  /**
   * Checks whether this time is equal to the specified object.
   *
   * @param o the object to check, null returns false
   * @return true if equal
   */
  override def equals(o: Any): Boolean = {
    o match {
      case other: Interval => {
        // Emptiness is compared before the instants are read, so any two empty intervals are equal
        // whatever their class.
        if (other.isEmpty) isEmpty
        else if (isEmpty) other.isEmpty
        else other.start == start && other.end == end
      }
      case _ => false
    }
  }

  /**
   * Hashcode for the interval.
   * If interval is empty then 0 is returned.
   * Otherwise 41 * (41 + start.hashCode) + end.hashCode
   *
   * @return a hash code value for this object
   */
  override def hashCode(): Int = {
    // Every empty interval is equal to every other, so all of them must share one hash.
    if (isEmpty) 0.hashCode
    else 41 * (41 + start.hashCode) + end.hashCode
  }

  /**
   * The interval rendered in a human readable format.
   *
   * @return a formatted string
   */
  override def toFormattedString(): String = {
    if (isEmpty) {
      "<empty>"
    } else {
      s"${start.format} -> ${end.format}"
    }
  }

  /**
   * The interval as a string according to bean-style naming conventions so that it
   * can be reconstructed if required.
   *
   * @return combined string of the start and end instants
   */
  override def toString(): String = {
    if (isEmpty) "Interval()"
    else s"Interval($start,$end)"
  }
}

sealed trait MutableInterval extends Interval {

  override def isMutable: Boolean = true

  /**
   * Sets this interval to the empty interval.
   */
  def setEmpty(): Unit

  /**
   * Sets all fileds of the interval for the given arguments.
   *
   * @param start the start instant to set
   * @param end   the end instant to set
   */
  def set(start: Instant, end: Instant): Unit

  /**
   * Merges this interval with another, increasing the size of this
   * interval if necessary such that _<start instant> is before or the same as the other
   * and the _<end instant> is after or the same as the other.
   * If the intervals do not overlap then the merged interval may represent
   * a greater duration then the sum of the interval durations.
   *
   * If `other` is empty then no change
   * If this interval is empty then set fields to values of `other`
   * Otherwise,
   * start is set to Instant.min(start,other.start) and end is set to Instant.max(end,other.end),
   *
   * @param other time instance to merge into this one
   */
  def merge(other: Time): Unit

  /**
   * Modifies this interval by both decreasing the start and increasing the end instants by the specified duration.
   * This has the effect of increasing the overall duration by 2 times the `inflate` duration.
   * If the interval is empty then no change.
   *
   * @param inflate duration by which to inflate the interval
   */
  def inflate(inflate: Duration): Unit

  /**
   * Projects from a given time reference frame to another.
   * If interval is empty then no affect, otherwise,
   * - start instant is projected `<start instant>.project(from,to)`
   * - end instant is projected using `<end instatn>.project(from,to)`
   *
   * @param from reference frame currently associated with this interval
   * @param to   reference frame to transform this interval to
   */
  def project(from: TimeReference, to: TimeReference): Unit
}

object Interval extends Serializable {

  def empty(): Interval = EmptyInterval

  def apply(): Interval = EmptyInterval

  def apply(interval: Interval): Interval = {
    interval match {
      // A mutable interval is copied into an immutable one, so later set or inflate calls on it do
      // not change the result. Immutable intervals are returned unchanged.
      case mutable: MutableInterval => if (Time.isNullOrEmpty(mutable)) Interval() else Interval(Instant(mutable.start), Instant(mutable.end))
      case immutable => immutable
    }
  }

  /**
   * Gives a zero-length interval whose start equals its end.
   */
  def apply(start: Instant): Interval = Interval(start, start)

  def apply(start: Instant, duration: Duration): Interval = {
    if (start.isEmpty) throw new UnsupportedOperationException("start cannot be empty")
    else {
      // For example, start 100 with duration 50 gives 100..150. The constructor rejects a duration
      // that puts the end before the start.
      new GenericInterval(start, start + duration)
    }
  }

  def apply(start: Instant, end: Instant): Interval = new GenericInterval(start, end)

  private[time] def validateIntervalState(start: Instant, end: Instant): Unit = {
    if (start.isEmpty && ! end.isEmpty) {
      throw new UnsupportedOperationException("start instant is empty and end instant is non-empty")
    } else if (end.isEmpty && ! start.isEmpty) {
      throw new UnsupportedOperationException("end instant is empty and start instant is non-empty")
    } else if ( ! start.isEmpty && ! end.isEmpty && end < start) {
      throw new UnsupportedOperationException("end must be greater than or equal to start")
    }
  }
}

object MutableInterval extends Serializable {

  def apply(interval: Interval): MutableInterval = {
    if (interval.isEmpty) MutableInterval() else MutableInterval(interval.start, interval.end)
  }

  def apply(): MutableInterval = MutableInterval(MutableInstant(), MutableInstant())

  def apply(start: Instant, end: Instant): MutableInterval = {
    new MutableGenericInterval(MutableInstant(start), MutableInstant(end))
  }

  def apply(start: Instant, duration: Duration): MutableInterval = {
    if (start.isEmpty) throw new UnsupportedOperationException("start cannot be empty")
    else {
      new MutableGenericInterval(MutableInstant(start), MutableInstant(start + duration))
    }
  }
}

/**
 * Interval implements an interval in time from a start instant to an end instant.
 * Two intervals are consider equal when the following hold
 * - both or neither are empty
 * - if neither are empty
 * - the start instants are equal
 * - the end instants are equal
 */
class GenericInterval(start_ : Instant, end_ : Instant) extends Interval {

  def start: Instant = start_

  def end: Instant =  end_

  /**
   * Checking only the start is enough because validateIntervalState, run at construction, rejects
   * an interval where just one instant is empty.
   */
  override def isEmpty: Boolean = start_.isEmpty

  // Runs when the object is built, so no GenericInterval can exist with mixed emptiness or with
  // end before start.
  Interval.validateIntervalState(start_, end_)

}

class MutableGenericInterval(var start_ : MutableInstant, var end_ : MutableInstant) extends MutableInterval {

  override def start: MutableInstant = start_

  override def end: MutableInstant = end_

  override def isEmpty: Boolean = start_.isEmpty

  override def setEmpty(): Unit = {
    // Both instants are emptied so that either both are empty or neither is.
    start_.setEmpty()
    end_.setEmpty()
  }

  /**
   * Defaults let a caller replace just one end and keep the other. The fields are assigned only
   * after validation passes, so a rejected pair leaves this interval unchanged.
   */
  override def set(start: Instant = start_, end:Instant = end_): Unit = {
    Interval.validateIntervalState(start, end)
    start_ = MutableInstant(start)
    end_ = MutableInstant(end)
  }

  override def merge(other: Time): Unit = {
    if (other.isEmpty) {
      // no change
    } else if (isEmpty) {
      set(other.start,other.end)
    } else {
      // Any gap is filled. For example, 10..20 merged with 30..40 gives 10..40, which is 30 long
      // where the two parts total 20.
      set(Instant.min(start,other.start),Instant.max(end,other.end))
    }
  }

  override def inflate(inflate: Duration): Unit = {
    if ( ! isEmpty) {
      // No validation runs here. For example, 10..20 inflated by 5 becomes 5..25.
      start -= inflate
      end += inflate
    }
  }

  def project(from: TimeReference, to: TimeReference): Unit = {
    if ( ! isEmpty) {
      // Both instants are changed in place.
      start.project(from,to)
      end.project(from,to)
    }
  }

  // Checks the constructor arguments with the same rules as GenericInterval.
  Interval.validateIntervalState(start_, end_)

}

/**
 * Implementation of empty interval.
 *
 * Note the equals method in Interval let's us treat all empty intervals as being equal.
 */
object EmptyInterval extends Interval {
  /**
   * Callers must check isEmpty before reading start or end.
   */
  override def start: Nothing = throw new UnsupportedOperationException("Interval is empty")
  override def end: Nothing = throw new UnsupportedOperationException("Interval is empty")
  override def isEmpty: Boolean = true
}
