package com.esri.arcgis.gae.time

object Time extends Serializable {

  def apply(instant:Long):Time = Instant(instant)

  def apply(start:Instant,end:Instant):Time = {
    // Equal bounds collapse to an Instant, so these factories never build a zero-length Interval.
    if (start == end) Instant(start)
    else Interval(start,end)
  }

  def apply(start:Long,end:Long):Time = {
    if (start == end) Instant(start)
    else Interval(Instant(start),Instant(end))
  }

  /**
   * Only Instant and Interval are matched; any other Time implementation, or null, throws
   * MatchError.
   */
  def apply(time:Time):Time = time match {
    case instant:Instant => Instant(instant)
    case interval:Interval => Interval(interval)
  }

  /**
   * Null counts as empty, so every relation below returns false rather than throwing on null.
   */
  @inline def isNullOrEmpty(time:Time):Boolean = if (time == null || time.isEmpty) true else false
  /**
   * Return true if time T1 intersects time T2.
   */
  def intersects(t1:Time,t2:Time):Boolean = {
    // Bounds are inclusive, so touching times intersect: [1,3] and [3,5] do.
    if (isNullOrEmpty(t1) || isNullOrEmpty(t2)) false
    else t1.start <= t2.end && t1.end >= t2.start
  }
  /**
   * Return true if time T1 lies within distance of time T2.
   */
  def near(t1:Time,t2:Time,distance:Duration):Boolean = {
    // t1 is widened by distance on both sides, so [10,20] with distance 5 is tested as [5,25].
    if (isNullOrEmpty(t1) || isNullOrEmpty(t2)) false
    else t1.getInflated(distance).intersects(t2)
  }
  /**
   * X is after Y.
   *                  |-----X-----|
   *   |-----Y-----|
   */
  def after(x:Time,y:Time):Boolean = {
    // Strict comparison: if Y ends exactly where X starts, that is metBy, not after.
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else y.end < x.start
  }
  /**
   * X is before Y.
   *  |-----X-----|
   *                  |-----Y-----|
   */
  def before(x:Time,y:Time):Boolean = {
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else x.end < y.start
  }
  /**
   * X meets Y (X immediately precedes Y).
   *  |-----X-----|
   *             |-----Y-----|
   */
  def meets(x:Time,y:Time):Boolean = {
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else x.end == y.start
  }
  /**
   * X is met by Y (X immediately follows Y).
   *             |-----X-----|
   *  |-----Y-----|
   */
  def metBy(x:Time,y:Time):Boolean = {
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else y.end == x.start
  }
  /**
   * X overlaps Y.
   *       |-----X-----|
   *          |-----Y-----|
   */
  def overlaps(x:Time,y:Time):Boolean = {
    // All three comparisons are strict; a shared start or end falls under starts, finishes or
    // equals instead.
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else x.start < y.start && y.start < x.end &&  x.end < y.end
  }
  /**
   * Y overlaps X.
   *          |-----X-----|
   *       |-----Y-----|
   */
  def overlappedBy(x:Time,y:Time):Boolean = overlaps(y,x)
  /**
   * X contains Y.
   *   |---------X---------|
   *      |-----Y-----|
   */
  def contains(x:Time,y:Time):Boolean = {
    // Both ends are strict, so a Y sharing either endpoint with X is not contained.
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else y.start > x.start && y.end < x.end
  }
  /**
   * X is during Y.
   *      |-----X-----|
   *   |---------Y---------|
   */
  def during(x:Time,y:Time):Boolean = {
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else x.start > y.start && x.end < y.end
  }
  /**
   * X finishes Y.
   *        |-----X-----|
   *   |---------Y---------|
   */
  def finishes(x:Time,y:Time):Boolean = {
    // The strict start check keeps an equal pair from counting as finishes.
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else if (x.start > y.start) x.end == y.end else false
  }
  /**
   * X is finished by Y.
   *   |---------X---------|
   *        |-----Y-----|
   */
  def finishedBy(x:Time,y:Time):Boolean = finishes(y,x)
  /**
   * X starts Y.
   *   |-----X-----|
   *   |---------Y---------|
   */
  def starts(x:Time,y:Time):Boolean = {
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else x.start == y.start && x.end < y.end
  }
  /**
   * X is started by Y.
   *   |---------X---------|
   *   |-----Y-----|
   */
  def startedBy(x:Time,y:Time):Boolean = {
    if (isNullOrEmpty(x) || isNullOrEmpty(y)) false
    else y.start == x.start && y.end < x.end
  }
  /**
   * Returns true if X is equal to Y.
   */
  def equals(x:Time,y:Time):Boolean = {
    // Two nulls are equal and two empty times are equal whatever their bounds; null never equals
    // an empty time.
    if (x == null) y == null
    else if (y == null) x == null
    else if (x.isEmpty) y.isEmpty
    else if (y.isEmpty) x.isEmpty
    else x.start == y.start && x.end == y.end
  }
}

trait Time extends Serializable {
  self =>
  def isEmpty:Boolean
  def isMutable:Boolean = false
  def timeType:TimeType
  def start:Instant
  def end:Instant
  def toFormattedString():String

  def getProjected(from:TimeReference,to:TimeReference):Time
  def getInflated(inflate:Duration):Interval = {
    // An empty time stays empty instead of being widened.
    if (isEmpty) Interval()
    else Interval(start - inflate, end + inflate)
  }
  def getMerged(other:Time):Time = {
    // The result spans the earliest start to the latest end, gaps included: [1,2] merged with
    // [5,6] gives [1,6].
    if (isEmpty) Time(other)
    else if (other.isEmpty) Time(self)
    else Time(Instant(Instant.min(start, other.start)), Instant(Instant.max(end, other.end)))
  }
  def intersects(other:Time):Boolean = Time.intersects(this,other)

  def after(other:Time):Boolean = Time.after(this,other)
  def before(other:Time):Boolean = Time.before(this,other)
  def contains(other:Time):Boolean = Time.contains(this,other)
  def during(other:Time):Boolean = Time.during(this,other)

  def finishes(other:Time):Boolean = Time.finishes(this,other)
  def finishedBy(other:Time):Boolean = Time.finishedBy(this,other)

  def meets(other:Time):Boolean = Time.meets(this,other)
  def metBy(other:Time):Boolean = Time.metBy(this,other)

  def overlaps(other:Time):Boolean = Time.overlaps(this,other)
  def overlappedBy(other:Time):Boolean = Time.overlappedBy(this,other)

  def starts(other:Time):Boolean = Time.starts(this,other)
  def startedBy(other:Time):Boolean = Time.startedBy(this,other)
}
