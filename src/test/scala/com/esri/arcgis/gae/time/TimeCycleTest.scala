/*
 * Tests time cycles, which number slices of a repeating period and keep a window inside each
 * slice. Cycles are built from English phrases, from a duration, or from a length, period and
 * offset. The tests check membership, slice numbering, and the next windows after an instant. They
 * also show how lower and upper bounds clip slices, and how cycles, intervals, instants and
 * one-sided bounds become TimeFilters.
 */
package com.esri.arcgis.gae.time

import org.junit.Assert._
import org.junit.Test

class TimeCycleTest {

  /**
   * An instant in January 2020 at the given day and hour.
   */
  private def jan(day: Int, hour: Int = 0) = Instant(2020, 1, day, hour)
  // Slice k of a daily cycle is day k after the epoch: 2020-01-12 is day 18273.
  private val daily = TimeCycle(Duration.days(1))

  @Test def phrases(): Unit = {
    val tuesdays = TimeCycle("every tuesday between 12:30PM and 3PM")
    // 2020-01-07 is a Tuesday. 13:00 falls inside the 12:30 to 15:00 window, while 15:30 and
    // Wednesday the 8th fall outside.
    assertTrue(tuesdays.testInSlice(Instant(2020, 1, 7, 13)))
    assertFalse(tuesdays.testInSlice(Instant(2020, 1, 7, 15, 30)))
    assertFalse(tuesdays.testInSlice(jan(8, 13)))
    // next(2, start) returns the next two window intervals after the start, one per week.
    assertEquals(Seq(Interval(Instant(2020, 1, 7, 12, 30), jan(7, 15)), Interval(Instant(2020, 1, 14, 12, 30), jan(14, 15))),
      tuesdays.next(2, jan(1)))
    val fifth = TimeCycle("every 5th day of the month between 5PM and 10PM")
    // The day-of-month cycle matches March 5 at 18:00 but not March 6.
    assertTrue(fifth.testInSlice(Instant(2020, 3, 5, 18)) && !fifth.testInSlice(Instant(2020, 3, 6, 18)))
    assertTrue(TimeCycle("every day after 5PM").testInSlice(jan(1, 18)))
    assertFalse(TimeCycle("every day before 5PM").testInSlice(jan(1, 18)))
    assertTrue(TimeCycle("every 1st through 5th day of the month").testInSlice(Instant(2020, 2, 5, 23)))
    assertTrue(TimeCycle("every 11th day of the month").testInSlice(Instant(2020, 2, 11, 12)))
    // A one-hour window in a one-day period, offset 300 minutes (05:00), must equal the parsed
    // phrase and share its hashCode.
    val built = TimeCycle(Duration.hours(1), Some(Duration.days(1)), Some(Instant(0) + Duration.minutes(300)))
    assertEquals(built, TimeCycle("every day between 5AM and 6AM"))
    assertEquals(built.hashCode, TimeCycle("every day between 5AM and 6AM").hashCode)
    for (s <- Seq("every blue moon", "every day between 5AM"))
      // An unknown phrase and a "between" with no end time both throw.
      try { TimeCycle(s); fail(s) } catch { case _: RuntimeException => }
  }

  @Test def slices(): Unit = {
    // A Duration converts implicitly to a cycle equal to TimeCycle(Duration.days(1)).
    val cycle: TimeCycle = 1.day
    assertEquals(daily, cycle)
    // slices lists every slice from the one holding the start through the one holding the end: Jan
    // 12 01:00 is 18273 and Jan 13 01:00 is 18274.
    assertEquals(Seq(18273, 18274), daily.slices(jan(12, 1), jan(13, 1)))
    assertEquals(Seq(18273), daily.slices(jan(12, 1)))
    assertEquals(Interval(jan(12), jan(13)), daily.sliceInterval(18273))
    // The middle of slice 18273 is noon on January 12.
    assertEquals(jan(12, 12), daily.sliceMiddle(18273))
    val ivl = MutableInterval()
    // queryInterval writes the slice bounds into the caller's mutable interval instead of
    // allocating one.
    daily.queryInterval(18273, ivl)
    assertEquals(Interval(jan(12), jan(13)), ivl)
    // An hour-long window in a daily period, with no offset and alignToEnd off, covers 00:00 to
    // 01:00.
    val hours = TimeCycle(1.hour, Some(1.day), None, alignToEnd = false)
    // From Jan 1 02:00 the next window is Jan 2 00:00 to 01:00.
    assertEquals(Seq(Interval(jan(2), jan(2, 1))), hours.next(1, jan(1, 2)))
    // The window end is exclusive: midnight matches, 01:00 does not.
    assertTrue(hours.testInSlice(jan(1)) && !hours.testInSlice(jan(1, 1)))
  }

  @Test def bounds(): Unit = {
    val from10 = daily.withBounds(lowerBound = Some(jan(10)))
    // Adding bounds makes the cycle unequal to the unbounded one.
    assertNotEquals(daily, from10)
    // The bound is exposed as the lowerBound of the filter built from the cycle.
    assertEquals(Some(jan(10)), TimeFilter(from10).lowerBound)
    assertEquals(Seq(18273, 18274), from10.slices(jan(12, 1), jan(13, 1)))
    // The lower bound Jan 10 12:00 keeps slice 18271, the whole of Jan 10, and drops the earlier
    // slices 18269 and 18270 from the query.
    assertEquals(Seq(18271, 18272), daily.withBounds(Some(jan(10, 12))).slices(jan(8, 12), jan(11, 12)))
    assertEquals(Nil, from10.slices(jan(5), jan(6)))
    assertFalse(from10.testInSlice(jan(5)))
    assertTrue(from10.testInSlice(jan(12)))
    assertFalse(TimeFilter(from10).test(jan(5)))
    assertTrue(TimeFilter(from10).test(jan(12)))

    val to20 = daily.withBounds(upperBound = Some(jan(20)))
    assertEquals(Seq(18273, 18274), to20.slices(jan(12, 1), jan(13, 1)))
    // With only an upper bound at Jan 20 00:00, slice 18281, which starts at the bound, is left
    // out.
    assertEquals(Seq(18279, 18280), to20.slices(jan(18, 12), jan(22, 12)))
    assertEquals(Nil, to20.slices(jan(25), jan(26)))
    assertFalse(to20.testInSlice(jan(25)))
    assertTrue(to20.testInSlice(jan(12)))

    val both = daily.withBounds(Some(jan(10, 12)), Some(jan(20)))
    assertEquals(Nil, both.slices(jan(9), jan(12)))
    // The first window after Jan 5 is all of Jan 10, even though the lower bound falls at noon
    // that day.
    assertEquals(Seq(Interval(jan(10), jan(11))), both.next(1, jan(5, 12)))
    // With both bounds, the slice that holds the upper bound is kept.
    val quarters = TimeCycle(Duration.hours(6)).withBounds(Some(jan(1)), Some(jan(1, 15)))
    assertEquals(Interval(jan(1, 12), jan(1, 18)), quarters.next(5, jan(1)).last)
  }

  @Test def filters(): Unit = {
    val span = TimeFilter(Interval(Instant(10), Instant(20)))
    // An interval filter includes its end instant, 20.
    assertTrue(span.test(Instant(20)) && !span.test(Instant(25)))
    assertEquals((Some(Instant(10)), Some(Instant(20)), true), (span.lowerBound, span.upperBound, span.isFinite))
    val after = TimeFilter(Some(Instant(10)), None)
    // A lower-only filter excludes the bound itself, and an upper-only filter does the same at
    // 345.
    assertTrue(after.test(Instant(11)) && !after.test(Instant(10)))
    assertEquals((Some(Instant(10)), None, false), (after.lowerBound, after.upperBound, after.isFinite))
    val before = TimeFilter(None, Some(Instant(10)))
    assertTrue(before.test(Instant(9)) && !before.test(Instant(10)))
    assertEquals(Some(Instant(10)), before.upperBound)
    assertTrue(TimeFilter.after(Instant(10)).test(Interval(Instant(11), Instant(12))))
    // A filter with neither bound is rejected.
    try { TimeFilter(None, None); fail() } catch { case _: IllegalArgumentException => }

    // An Instant converts to a filter that matches that instant.
    val implicitSpan: TimeFilter = Instant(10)
    assertTrue(implicitSpan.test(Instant(10)))
    val mornings: TimeFilter = TimeCycle("every day before 5PM")
    assertTrue(mornings.test(jan(1, 10)) && !mornings.test(jan(1, 18)))
    // A filter from a repeating cycle is never finite.
    assertFalse(mornings.isFinite)
  }
}
