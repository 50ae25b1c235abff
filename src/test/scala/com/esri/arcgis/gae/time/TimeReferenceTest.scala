/*
 * Tests time references built from IANA ids, display names, fixed offsets, java.util.TimeZone and
 * the JVM default. It checks JSON round trips, zone-to-zone offsets that follow daylight saving at
 * the given instant, and projection of instants, intervals and empty intervals. Unknown ids throw
 * IllegalArgumentException with a fixed message.
 */
package com.esri.arcgis.gae.time

import java.util.TimeZone

import org.junit.Assert._
import org.junit.Test

class TimeReferenceTest {

  private val plus8 = TimeReference("+08:00")

  @Test def references(): Unit = {
    // Display names such as "Pacific Standard Time" map to IANA ids.
    assertEquals("America/Los_Angeles", TimeReference("Pacific Standard Time").timeZoneId)
    assertEquals("Asia/Tokyo", TimeReference("Tokyo Standard Time").timeZoneId)
    assertEquals(TimeReference("Europe/Paris"), TimeReference(TimeZone.getTimeZone("Europe/Paris")))
    // With no argument the JVM default zone is used.
    assertEquals(TimeReference(TimeZone.getDefault), TimeReference())
    assertEquals("UTC", TimeReference.UTC.timeZoneId)
    // The JSON form is the id as a quoted string.
    assertEquals("\"+08:00\"", plus8.toJson)
    assertEquals(plus8, TimeReference.fromJson(plus8.toJson))
    // From UTC to +08:00 the offset is 28800000 ms, which is eight hours.
    assertEquals(28800000L, TimeReference.getOffsetMillis(Instant(0), TimeReference.UTC, plus8))
    // Daylight saving time counts at the given instant.
    val la = TimeReference("America/Los_Angeles")
    assertEquals(-8 * 3600000L, TimeReference.getOffsetMillis(Instant(2020, 1, 1), TimeReference.UTC, la))
    assertEquals(-7 * 3600000L, TimeReference.getOffsetMillis(Instant(2020, 7, 1), TimeReference.UTC, la))
    assertEquals(Instant(28800000), Instant(0).getProjected(TimeReference.UTC, plus8))
    // Projecting from +08:00 to UTC subtracts eight hours from both ends.
    assertEquals(Interval(Instant(0), Instant(10)), Interval(Instant(28800000), Instant(28800010)).getProjected(plus8, TimeReference.UTC))
    assertTrue(Interval().getProjected(plus8, TimeReference.UTC).isEmpty)
  }

  @Test def unknownIds(): Unit = {
    // A partial display name is not recognised either, and the message must match exactly.
    for (id <- Seq("Mars/Olympus", "Pacific Standard"))
      try { TimeReference(id); fail(id) }
      catch { case e: IllegalArgumentException => assertEquals(s"The time zone id '$id' is not recognized.", e.getMessage) }
    // Only that some Exception is thrown is checked, not its type.
    try { TimeReference.fromJson("\"Mars/Olympus\""); fail() } catch { case _: Exception => }
  }
}
