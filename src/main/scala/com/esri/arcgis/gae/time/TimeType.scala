package com.esri.arcgis.gae.time

import org.json4s.JsonAST.JString
import org.json4s._

/**
  * The time type defines the nature of a dimension. Dimensions of Instant type
  * define a single point in time. Dimensions of Interval type define a duration
  * with a start and an end time.
  *
  */
sealed trait TimeType extends Serializable

object TimeType extends Serializable {

  /**
    * An Instant dimension defines a single point in time.
    */
  case object Instant extends TimeType

  /**
    * An Interval dimension defines a duration.
    */
  case object Interval extends TimeType

  /**
    * Creates a TimeType from a string.
    * @param timeTypeString "instant" or "interval" (case-insensitive)
    * @return TimeType
    */
  def fromTimeTypeString(timeTypeString: String): TimeType = {
    // There is no default case, so any other string throws a MatchError.
    timeTypeString.toLowerCase match {
      case "instant" => Instant
      case "interval" => Interval
    }
  }

  /**
    * Converts a TimeType to a string.
    * @param timeType TimeType
    * @return String
    */
  def toTimeTypeString(timeType: TimeType): String = {
    timeType match {
      // The capitalised output still reads back, because fromTimeTypeString lowercases its input
      // first.
      case Instant => "Instant"
      case Interval => "Interval"
    }
  }

  /**
    * Json4s serializer custom serializer.
    */
  val format = new TimeTypeSerializer

}

class TimeTypeSerializer extends CustomSerializer[TimeType](format => (
  {
    // Only JSON strings are handled, and their value goes through fromTimeTypeString, which throws
    // for unknown text.
    case JString(s) => TimeType.fromTimeTypeString(s)
  },
  {
    case timeType: TimeType => JString(TimeType.toTimeTypeString(timeType))
  }
)) with Serializable
