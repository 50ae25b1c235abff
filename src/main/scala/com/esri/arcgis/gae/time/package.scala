package com.esri.arcgis.gae

package object time {
  /** An ArcGIS time unit. */
  object TimeUnit extends Enumeration {
    val YEARS, MONTHS, WEEKS, DAYS, HOURS, MINUTES, SECONDS, MILLISECONDS = Value

    /** Gets the TimeUnit for an ArcGIS time unit enumeration ordinal, if it is known. */
    def fromEsriType(esriTimeUnitEnumOrdinal: Int): Option[TimeUnit] = {
      // ArcGIS ordinals run opposite to declaration order, so TimeUnit(id) cannot be used here.
      // For example, 3 gives MINUTES, whose Value id is 5.
      esriTimeUnitEnumOrdinal match {
        case 1 => Some(MILLISECONDS)
        case 2 => Some(SECONDS)
        case 3 => Some(MINUTES)
        case 4 => Some(HOURS)
        case 5 => Some(DAYS)
        case 6 => Some(WEEKS)
        case 7 => Some(MONTHS)
        case 8 => Some(YEARS)
        case _ => None
      }
    }

    /** Gets the ArcGIS time unit enumeration ordinal for a TimeUnit. */
    def toEsriTypeOrdinal(timeUnit: TimeUnit): Option[Int] = {
      // This must stay the inverse of fromEsriType. Every declared unit returns Some, so None is
      // unreachable for these values.
      if (MILLISECONDS.equals(timeUnit)) return Some(1)
      if (SECONDS .equals(timeUnit)) return Some(2)
      if (MINUTES .equals(timeUnit)) return Some(3)
      if (HOURS .equals(timeUnit)) return Some(4)
      if (DAYS .equals(timeUnit)) return Some(5)
      if (WEEKS .equals(timeUnit)) return Some(6)
      if (MONTHS .equals(timeUnit)) return Some(7)
      if (YEARS .equals(timeUnit)) return Some(8)
      None
    }

    /** Format time unit name with the plural form if the time scalar is not equal to 1. */
    def formatNameForScalar(timeUnit: TimeUnit, scalar: Long): String = {
      // Adding a unit without a case here throws MatchError.
      val singular = timeUnit match {
        case MILLISECONDS => "Millisecond"
        case SECONDS => "Second"
        case MINUTES => "Minute"
        case HOURS => "Hour"
        case DAYS => "Day"
        case WEEKS => "Week"
        case MONTHS => "Month"
        case YEARS => "Year"
      }
      // Only exactly 1 is singular. For example, 0 and -1 give "Days".
      if (scalar == 1L) singular else singular + "s"
    }
  }

  type TimeUnit = TimeUnit.Value

  /** Wraps Int and Long values in TimeIntervalConversionFunctions. */
  implicit def longToTimeSpanFunctions(duration: Long) = new TimeIntervalConversionFunctions(duration)
  implicit def intToTimeSpanFunctions(duration: Int) = new TimeIntervalConversionFunctions(duration)

  /** Converts times and time cycles to filters. */
  implicit def timeTimeToFilter(time: Time): TimeFilter = TimeFilter(time)
  implicit def timeCycleToFilter(cycle: TimeCycle): TimeFilter = TimeFilter(cycle)

  /** Converts a duration to a time cycle stepping by that duration. */
  implicit def timeIntervalToCycle(duration: Duration): TimeCycle = TimeCycle(duration)
}
