/*
 * Tests the attribute time extractors against one shared feature whose slots hold time text, Date
 * values, a string that is no time, and a null. Each check builds an extractor from a format and
 * field offsets, calls extract on the feature, and compares the result with an expected Instant or
 * Interval. Unreadable fields must make extract throw IllegalArgumentException, while
 * extractOrNull returns null for the same input.
 */
package com.esri.arcgis.gae

import java.util.Date

import com.esri.arcgis.gae.AttributeTimeExtractor._
import com.esri.arcgis.gae.time.{Interval, TimeFormat, Instant => TimeInstant}
import org.junit.Assert._
import org.junit.Test

class AttributeTimeExtractorTest {
  /**
   * Offset 0 holds date-time text, 1 and 2 day text, 3 and 4 Dates at 1000 and 5000 ms, 5 text
   * that is no date, and 6 null.
   */
  private val feature = Feature(Array("2024-05-01 12:30", "2024-05-01", "2024-05-03", new Date(1000), new Date(5000),
    "bad", null), null, null)
  private val day = TimeFormat("yyyy-MM-dd")
  private val may1 = TimeInstant(2024, 5, 1)

  @Test def timeFromTextFields(): Unit = {
    assertEquals(TimeInstant(2024, 5, 1, 12, 30), new Instant(TimeFormat("yyyy-MM-dd HH:mm"), Array(0)).extract(feature))
    // With a day format, one instant widens to the whole day, so 2024-05-01 becomes May 1 to May
    // 2.
    assertEquals(Interval(may1, TimeInstant(2024, 5, 2)), new IntervalFromInstant(day, Array(1)).extract(feature))
    assertEquals(Interval(may1, TimeInstant(2024, 5, 3)), new IntervalFromStartEnd(day, Array(1), day, Array(2)).extract(feature))
    // A start after its end (May 3 to May 1) yields null rather than an exception.
    assertNull(new IntervalFromStartEnd(day, Array(2), day, Array(1)).extract(feature))
    // For text formats, both the non-date string and the null slot count as errors.
    for (offsets <- Seq(Array(5), Array(6))) {
      assertThrows(classOf[IllegalArgumentException], () => new Instant(day, offsets).extract(feature))
      assertThrows(classOf[IllegalArgumentException], () => new IntervalFromInstant(day, offsets).extract(feature))
      assertThrows(classOf[IllegalArgumentException], () => new IntervalFromStartEnd(day, Array(1), day, offsets).extract(feature))
      assertNull(new Instant(day, offsets).extractOrNull(feature))
      assertNull(new IntervalFromInstant(day, offsets).extractOrNull(feature))
      assertNull(new IntervalFromStartEnd(day, Array(1), day, offsets).extractOrNull(feature))
    }
  }

  @Test def timeFromDateFields(): Unit = {
    // Date values map to instants by their milliseconds, so Date(1000) becomes Instant(1000L).
    assertEquals(TimeInstant(1000L), new InstantFromDate(3).extract(feature))
    assertEquals(Interval(TimeInstant(1000L), TimeInstant(5000L)), new IntervalFromDate(3, 4).extract(feature))
    // For Date fields, reversed bounds and a null slot give null, but the string in slot 5 throws.
    assertNull(new IntervalFromDate(4, 3).extract(feature))
    assertNull(new InstantFromDate(6).extract(feature))
    assertNull(new IntervalFromDate(3, 6).extract(feature))
    assertThrows(classOf[IllegalArgumentException], () => new InstantFromDate(5).extract(feature))
    assertThrows(classOf[IllegalArgumentException], () => new IntervalFromDate(3, 5).extract(feature))
    assertNull(new InstantFromDate(5).extractOrNull(feature))
    assertNull(new IntervalFromDate(3, 5).extractOrNull(feature))
  }
}
