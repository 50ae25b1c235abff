/*
 * Covers immutable instants: parsing text and ISO 8601, formatting, conversion to and from
 * java.util and java.sql dates, and the seven-field extractor. It also checks ordering, min and
 * max, calendar arithmetic, and building intervals from instants and durations. A second test
 * drives MutableInstant through adding, copying, time-zone projection and emptying, and checks
 * what an empty instant allows.
 */
package com.esri.arcgis.gae.time

import java.util.Date

import org.junit.Assert._
import org.junit.Test

class InstantTest {

  @Test def instants(): Unit = {
    val i = Instant("2020-01-02 03:04:05.678")
    // 1577934245678 is 2020-01-02T03:04:05.678Z in epoch milliseconds, so text without a zone is
    // read as UTC.
    assertEquals(1577934245678L, i.milliseconds)
    assertEquals(i, Instant(2020, 1, 2, 3, 4, 5, 678))
    assertEquals("2020-01-02 03:04:05.678", i.format)
    assertEquals("2020-01-02T03:04:05.678Z", i.toISO8601String())
    assertEquals(i, Instant.fromISO8601String("2020-01-02T03:04:05.678Z"))
    assertEquals(Instant(1000), Instant(new Date(1000)))
    assertEquals(1577934245678L, i.toJavaDate.getTime)
    assertEquals(1577934245678L, i.toSqlDate.getTime)
    assertEquals(1577934245678L, i.toSqlTimestamp.getTime)
    // The extractor yields year, month, day, hour, minute, second and millisecond, in that order.
    val Instant(y, mo, d, h, mi, s, ms) = i
    assertEquals(Seq(2020, 1, 2, 3, 4, 5, 678), Seq(y, mo, d, h, mi, s, ms))

    assertTrue(Instant(1) < Instant(2) && Instant(2) <= Instant(2) && Instant(3) > Instant(2) && Instant(2) >= Instant(2))
    assertEquals(Instant(1), Instant.min(Instant(1), Instant(2)))
    assertEquals(Instant(2), Instant.max(Instant(1), Instant(2)))
    // Calendar arithmetic: one month after January 31 of a leap year is February 29.
    assertEquals(Instant(2020, 2, 29), Instant(2020, 1, 31) + 1.month)
    // One month before January 31 is December 31, which needs no clamping.
    assertEquals(Instant(2019, 12, 31), Instant(2020, 1, 31) - 1.month)
    // Subtracting one instant from another gives a Duration, not an Instant.
    assertEquals(Duration.milliseconds(5), Instant(15) - Instant(10))
    assertEquals(Interval(Instant(10), Instant(20)), Instant(20) since Instant(10))
    assertEquals(Interval(Instant(10), Instant(20)), Instant(10) until Instant(20))
    // -- builds the interval that ends at the instant; ++ builds the one that starts there.
    assertEquals(Interval(Instant(10), Instant(20)), Instant(20) -- 10.millis)
    assertEquals(Interval(Instant(10), Instant(20)), Instant(10) ++ 10.millis)
  }

  @Test def emptyAndMutable(): Unit = {
    // With no arguments an instant is empty, and it still equals an empty MutableInstant.
    assertTrue(Instant().isEmpty)
    assertEquals(Instant.empty(), MutableInstant())
    assertEquals("Instant()", Instant().toString)
    // Reading milliseconds from an empty instant throws UnsupportedOperationException.
    try { Instant().milliseconds; fail() } catch { case _: UnsupportedOperationException => }

    val m = MutableInstant(1000)
    m += 2.seconds
    m -= 1.second
    assertEquals(Instant(2000), m)
    // Instant(m) takes a snapshot; later changes to m must not reach the copy.
    val copy = Instant(m)
    m.set(Instant(5))
    assertEquals(Instant(2000), copy)
    // Projecting from UTC to +01:00 adds 3600000 ms, so 5 becomes 3600005.
    m.project(TimeReference.UTC, TimeReference("+01:00"))
    assertEquals(Instant(3600005), m)
    m.setEmpty()
    assertTrue(m.isEmpty)
    // Copying an empty mutable instant gives an empty instant rather than an exception.
    assertTrue(Instant(m).isEmpty)
  }
}
