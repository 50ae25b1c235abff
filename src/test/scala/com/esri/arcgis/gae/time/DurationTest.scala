/*
 * Exercises durations built from numbers, unit suffixes, parsed text, unit names and named
 * chronologies. It checks equality between units, calendar-aware adding to epoch milliseconds, and
 * offsets that depend on the start instant. It also covers maximum and average lengths, counting
 * whole durations, pretty printing, and the inputs that must throw IllegalArgumentException.
 */
package com.esri.arcgis.gae.time

import org.junit.Assert._
import org.junit.Test

class DurationTest {

  /**
   * January 31 is the start because adding months from it must clamp to shorter month ends.
   */
  private val jan31 = Instant(2020, 1, 31).milliseconds

  @Test def durations(): Unit = {
    assertEquals(5.days, Duration("5 days"))
    assertEquals(Duration(5, TimeUnit.DAYS), Duration("5Day"))
    assertEquals(Duration.minutes(10), 5.minutes * 2)
    assertEquals(1.week, 7.days)
    assertNotEquals(1.month, 30.days)
    // In 2020 one month after January 31 clamps to February 29.
    assertEquals(Instant(2020, 2, 29).milliseconds, 1.month.addTo(jan31))
    // With a count of 2 the result is March 31, not the clamped day repeated. So the count scales
    // the month before it is added to the start.
    assertEquals(Instant(2020, 3, 31).milliseconds, 1.month.addTo(jan31, 2))
    // A month's length depends on where it starts: from 2020-02-01 it is 29 days.
    assertEquals(29 * 86400000L, 1.month.getOffsetMillis(Instant(2020, 2, 1).milliseconds))
    // Twelve minutes hold two whole five-minute durations; the leftover two minutes are dropped.
    assertEquals(2, 5.minutes.durationsBetween(0, 12 * 60000))
    // A gap of 212000 ms is under five minutes and passes; 392000 ms is over and fails.
    assertTrue(5.minutes.test(0, 212000) && !5.minutes.test(0, 392000))
    assertTrue(1.hour.test(Instant(0), Instant(3000000)) && !1.hour.test(Instant(4000000), Instant(0)))
    assertEquals(31 * 86400000L, 1.month.getMaxMilliseconds)
    // The average month is 365.2425 days divided by 12: 2629746000 ms.
    assertEquals(2629746000L, 1.month.getAverageMilliseconds)
    // Days have a fixed length, so their maximum is exactly 2 × 86400000.
    assertEquals(172800000L, 2.days.getMaxMilliseconds)
    // The Julian calendar has a February 29 in 1900, the ISO one does not.
    val y1900 = Instant(1900, 1, 1).milliseconds
    assertEquals(366 * 86400000L, Duration(1, "year", "julian").getOffsetMillis(y1900))
    assertEquals(365 * 86400000L, Duration.years(1, "iso").getOffsetMillis(y1900))
    assertEquals(TimeChronology.Julian, TimeChronology("julian"))
  }

  @Test def prettyPrint(): Unit = {
    assertEquals("5 years", Duration.years(5).prettyPrint)
    assertEquals("3 months", Duration.months(3).prettyPrint)
    assertEquals("2 weeks", Duration.weeks(2).prettyPrint)
    assertEquals("1 hour and 30 minutes", 90.minutes.prettyPrint)
  }

  @Test def errors(): Unit = {
    // Trailing words, a missing number and an unknown unit are each rejected.
    for (s <- Seq("5 days ago", "days", "5 fortnights"))
      try { Duration(s); fail(s) } catch { case _: IllegalArgumentException => }
    // Chronology names are case-sensitive: "julian" and "iso" are accepted in lower case, but
    // "ISO" is rejected.
    try { TimeChronology("ISO"); fail() } catch { case _: IllegalArgumentException => }
    try { Duration(1, "day", "mayan"); fail() } catch { case _: IllegalArgumentException => }
  }
}
