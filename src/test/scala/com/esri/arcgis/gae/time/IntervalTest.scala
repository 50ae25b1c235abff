/*
 * Tests intervals built from instant pairs or a start plus a duration, and their length,
 * intersection, inflation and merging. It checks that invalid pairs are rejected and leave a
 * mutable interval unchanged. It covers the interval relations (after, meets, overlaps and the
 * rest), including which shared endpoints each one accepts, and the TimeOperator relation
 * functions.
 */
package com.esri.arcgis.gae.time

import org.junit.Assert._
import org.junit.Test

class IntervalTest {

  /**
   * Shorthand for an interval between two epoch-millisecond instants.
   */
  private def ivl(s: Long, e: Long) = Interval(Instant(s), Instant(e))

  @Test def intervals(): Unit = {
    assertEquals(ivl(100, 150), Interval(Instant(100), 50.millis))
    assertEquals(50, ivl(100, 150).durationMilliseconds)
    // Intersection keeps the overlap; disjoint intervals give an empty interval rather than an
    // exception.
    assertEquals(ivl(15, 20), ivl(10, 20).getIntersected(ivl(15, 30)))
    assertTrue(ivl(10, 20).getIntersected(ivl(25, 30)).isEmpty)
    assertEquals(ivl(5, 25), ivl(10, 20).getInflated(5.millis))
    // Merging takes the hull across the gap, so (1,2) and (5,6) give (1,6).
    assertEquals(ivl(1, 6), ivl(1, 2).getMerged(ivl(5, 6)))
    // Merging an empty interval into an instant returns the instant unchanged.
    assertEquals(Instant(3), Instant(3).getMerged(Interval()))
    assertEquals(Interval.empty(), MutableInterval())
    assertTrue(MutableInterval(Interval()).isEmpty)
    assertNotEquals(ivl(1, 2), ivl(1, 3))

    val m = MutableInterval(Instant(10), Instant(20))
    m.merge(ivl(30, 40))
    assertEquals(ivl(10, 40), m)
    m.inflate(5.millis)
    assertEquals(ivl(5, 45), m)
    m.project(TimeReference.UTC, TimeReference("+01:00"))
    // Projection shifts both ends by the same +01:00 offset of 3600000 ms.
    assertEquals(ivl(3600005, 3600045), m)
    val copy = Interval(m)
    m.inflate(1.millis)
    assertEquals(ivl(3600005, 3600045), copy)
    m.setEmpty()
    assertTrue(m.isEmpty)
    // After setEmpty, merge adopts the other interval outright instead of taking a hull with
    // nothing.
    m.merge(ivl(7, 8))
    assertEquals(ivl(7, 8), m)
  }

  @Test def badPairs(): Unit = {
    // Passes only if evaluating f throws UnsupportedOperationException.
    def rejects(f: => Any): Unit = try { f; fail() } catch { case _: UnsupportedOperationException => }
    // An end before the start is rejected.
    rejects(ivl(20, 10))
    // A start that is empty with an end that is not is rejected with this exact message.
    try { Interval(Instant(), Instant(1)); fail() }
    catch { case e: UnsupportedOperationException => assertEquals("start instant is empty and end instant is non-empty", e.getMessage) }
    rejects(Interval(Instant(1), Instant()))
    rejects(Interval(Instant(), 1.day))
    val m = MutableInterval(Instant(1), Instant(2))
    rejects(m.set(Instant(5), Instant(4)))
    // A rejected set leaves the earlier value in place.
    assertEquals(ivl(1, 2), m)
  }

  @Test def relations(): Unit = {
    val x = ivl(10, 20)
    // after needs a gap; an interval ending at 10 only meets x and does not count.
    assertTrue(x.after(ivl(1, 5)) && !x.after(ivl(1, 10)))
    assertTrue(x.before(ivl(25, 30)) && !x.before(ivl(20, 30)))
    assertTrue(x.meets(ivl(20, 30)) && x.metBy(ivl(1, 10)))
    // overlaps needs x to start strictly first, so a shared start of 10 fails.
    assertTrue(x.overlaps(ivl(15, 25)) && x.overlappedBy(ivl(5, 15)) && !x.overlaps(ivl(10, 25)))
    // contains is strict at both ends; (10, 18) shares the start 10, so it is not contained.
    assertTrue(x.contains(ivl(12, 18)) && !x.contains(ivl(10, 18)))
    assertTrue(x.during(ivl(5, 25)))
    // finishes needs the same end and a later start, so an interval does not finish itself.
    assertTrue(x.finishes(ivl(5, 20)) && x.finishedBy(ivl(15, 20)) && !x.finishes(x))
    assertTrue(x.starts(ivl(10, 25)) && x.startedBy(ivl(10, 15)))
    // Time.equals takes null: two nulls are equal, but null does not equal an empty interval.
    assertTrue(Time.equals(x, ivl(10, 20)) && Time.equals(null, null) && !Time.equals(null, Interval()))
    // intersects counts a shared endpoint at 20 and returns false for null.
    assertTrue(x.intersects(ivl(20, 30)) && !x.intersects(ivl(21, 30)) && !x.intersects(null))
    // Instant 25 is 5 ms past the end at 20, so it is near within 5 ms but not within 4 ms.
    assertTrue(Time.near(Instant(25), x, 5.millis) && !Time.near(Instant(25), x, 4.millis))

    val overlaps = TimeOperator.simpleRelation(TimeOperator.Type.Overlaps)
    // The returned function is directional: swapping the arguments turns overlaps into
    // overlapped-by.
    assertTrue(overlaps(x, ivl(15, 25)) && !overlaps(ivl(15, 25), x))
    assertTrue(TimeOperator.simpleRelation(TimeOperator.Type.Disjoint)(x, ivl(21, 30)))
    // Distance has no simple true/false form, so asking for it throws.
    try { TimeOperator.simpleRelation(TimeOperator.Type.Distance); fail() }
    catch { case _: IllegalArgumentException => }
  }
}
