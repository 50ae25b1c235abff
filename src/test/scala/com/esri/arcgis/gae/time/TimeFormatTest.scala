/*
 * Tests TimeFormat on single text fields and on rows split over several fields. A format holds one
 * or more patterns per field, a time reference and a minimum unit, and parses to instants, epoch
 * milliseconds or whole-unit intervals. Bad input either throws IllegalArgumentException or gives
 * null from the OrNull forms.
 */
package com.esri.arcgis.gae.time

import org.junit.Assert._
import org.junit.Test

class TimeFormatTest {

  private val march4 = Instant(2020, 3, 4)

  @Test def singleField(): Unit = {
    val f = TimeFormat(Seq("yyyy-MM-dd", "dd/MM/yyyy"))
    assertEquals("2020-03-04", f.print(march4))
    assertEquals(march4, f.parse("2020-03-04"))
    // Any pattern parses; only the first prints.
    assertEquals(march4.milliseconds, f.parseMillis("04/03/2020"))
    // minUnit is the smallest unit any pattern names; here that is days.
    assertEquals(TimeUnit.DAYS, f.minUnit)
    val local = TimeFormat("yyyy-MM-dd HH:mm", TimeReference("+08:00"))
    // With a +08:00 reference, 08:00 local on March 4 is midnight UTC.
    assertEquals(march4, local.parse("2020-03-04 08:00"))
    // The row form reads the field at the given column index, here column 0.
    assertEquals(march4, local.parse(Array[Any]("2020-03-04 08:00"), Array(0)))
    assertEquals("2020-03-04 08:00", local.print(march4.milliseconds))
    // parseInterval spans one whole smallest unit: "2020-03" gives March 1 up to April 1.
    assertEquals(Interval(Instant(2020, 3, 1), Instant(2020, 4, 1)), TimeFormat("yyyy-MM").parseInterval("2020-03"))
    // MMM gives months, yyyy years and h hours; the marker "a" adds no unit.
    assertEquals(Set(TimeUnit.YEARS, TimeUnit.MONTHS, TimeUnit.HOURS), TimeFormat.getPatternUnits("MMM yyyy, h a"))
    try { TimeFormat("yyyy-MM-dd").parse("2020-03-xx"); fail() } catch { case _: IllegalArgumentException => }
    // A pattern using "ww" is rejected when the format is built, not when parsing.
    try { TimeFormat("yyyy-ww"); fail() } catch { case _: IllegalArgumentException => }
  }

  @Test def multiField(): Unit = {
    // One field per date part; the month field tries "MM" then "M".
    val f = TimeFormat(Array(Array("yyyy"), Array("MM", "M"), Array("dd HH")))
    // offsets gives each field's row column: year at 2, month at 0, day and hour at 1.
    val offsets = Array(2, 0, 1)
    assertEquals(TimeUnit.HOURS, f.minUnit)
    // Numbers in the row are accepted as well as text.
    assertEquals(Instant(2020, 3, 4, 5), f.parse(Array[Any](3, "04 05", 2020), offsets))
    assertEquals(Instant(2020, 3, 4, 5).milliseconds, f.parseMillis(Array[Any](3, "04 05", 2020), offsets))
    // The smallest unit is the hour, so the interval lasts one hour.
    assertEquals(Interval(Instant(2020, 3, 4, 5), Instant(2020, 3, 4, 6)),
      f.parseInterval(Array[Any](3, "04 05", 2020), offsets))
    // The same row given entirely as strings parses to the same instant.
    assertEquals(Instant(2020, 3, 4, 5), f.parseOrNull(Array[Any]("03", "04 05", "2020"), offsets))
    // Unparseable text, trailing text, a null field and an impossible date all give null, or throw
    // from the plain forms.
    for (bad <- Seq[Array[Any]](Array("x", "04 05", 2020), Array(3, "04 05h", 2020), Array(3, null, 2020), Array(2, "30 05", 2020))) {
      assertNull(f.parseOrNull(bad, offsets))
      assertNull(f.parseIntervalOrNull(bad, offsets))
      try { f.parse(bad, offsets); fail() } catch { case _: IllegalArgumentException => }
    }
  }
}
