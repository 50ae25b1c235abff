package com.esri.arcgis.gae.time

import java.util.TimeZone

import com.esri.arcgis.gae.json.JsonLike
import org.joda.time.DateTimeZone
import org.json4s.JsonAST.JString
import org.json4s._
import org.json4s.native.Serialization

import scala.io.Source

/**
  * Handles time references.
  * @param timeZoneImpl A joda time zone.
  */
class TimeReference private(timeZoneImpl: DateTimeZone) extends JsonLike {

  private[time] def jodaTimeZone: DateTimeZone = timeZoneImpl

  /**
    * Converts this time reference to a java.util.TimeZone.
    * @return java.util.TimeZone
    */
  def toJavaTimeZone: TimeZone = timeZoneImpl.toTimeZone

  /**
    * Returns the ID of the time zone of this time reference.
    * @return String
    */
  def timeZoneId: String = timeZoneImpl.getID

  /**
    * Returns this object as a JSON string.
    * @return String
    */
  override def toJson: String = {
    // The custom serializer makes the output a bare JSON string holding the zone id, such as
    // "UTC".
    implicit val formats = DefaultFormats + TimeReference.format
    Serialization.write(this)
  }

  override def equals(o: Any): Boolean = o match {
    // Equality follows the Joda zone, which keeps it consistent with hashCode.
    case that: TimeReference => that.jodaTimeZone == this.timeZoneImpl
    case _ => false
  }

  override def hashCode(): Int = {
    if (timeZoneImpl != null) timeZoneImpl.hashCode else 0
  }

  override def toString(): String = {
    s"TimeReference(${if (timeZoneImpl != null) timeZoneImpl.getID else ""})"
  }
}

/**
  * Factory for TimeReference class.
  */
object TimeReference extends Serializable {

  private object windowsTimeZoneMap {
    // Lazy val to avoid reading from source until necessary
    lazy val windowsToOlson = {
      // Maps a (windows_id,territory) pair to one or more olson ids. The first olson id should be used.
      val source = Source.fromInputStream(getClass.getResourceAsStream("windows-tz-map.csv"))
      try source.getLines().filter(!_.startsWith("#")).
        map(_.split(",")).map { case Array(id, territory, types) => (id, territory) -> types.split(" ").toSeq }.toMap
      finally source.close()
    }

    def getOlsonId(windowsId: String, territory: String = "001"): Option[String] = windowsToOlson.get((windowsId, territory)).map(_.head)
  }

  /**
    * Standard Coordinated Universal Time.
    */
  lazy val UTC = new TimeReference(DateTimeZone.UTC)

  /**
    * Return a new TimeReference using the default time zone.
    * @return TimeReference
    */
  def apply(): TimeReference = new TimeReference(DateTimeZone.getDefault)

  /**
    * Return a new TimeReference using javaTimeZone.
    * @param javaTimeZone java.util.TimeZone
    * @return TimeReference
    */
  def apply(javaTimeZone: TimeZone): TimeReference = new TimeReference(
    DateTimeZone.forTimeZone(javaTimeZone)
  )

  /**
    * Return a new TimeReference using timeZoneId.
    * @param timeZoneId If it begins with a '+' or '-' then it is parsed as a
    *                   fixed time zone using ISO8601 format (except that hours ten-digit must be present).
    *                   e.g. "+08:00". Otherwise, it is assumed to be an olson or windows time zone id.
    * @return TimeReference
    */
  def apply(timeZoneId: String): TimeReference = {
    // The DateTimeZone.forID method also parses offsets e.g. '+08:00'
    var dtz: DateTimeZone = null

    // Joda throws for unknown ids. That is ignored here so the Windows lookup can still be tried.
    // A null id gives the default zone instead of reaching the fallback.
    try {
      dtz = DateTimeZone.forID(timeZoneId)
    } catch {
      case _: Throwable =>
    }

    if (dtz == null) {
      // Only the "001" territory is looked up, and the first Olson id is used. Any failure,
      // including the CSV resource failing to load or parse, is ignored and ends in the exception
      // below.
      try {
        // Try to match windows time zone id
        dtz = windowsTimeZoneMap.getOlsonId(timeZoneId).map(DateTimeZone.forID).orNull
      } catch {
        case _: Throwable =>
      }
    }

    if (dtz == null) {
      throw new IllegalArgumentException(s"The time zone id \'$timeZoneId\' is not recognized.")
    }

    new TimeReference(dtz)
  }

  /**
   * Both offsets are taken at the same instant, so each zone's daylight saving at that moment
   * counts. For example, from UTC (0) to "+08:00" (28800000) gives 28800000.
   */
  def getOffsetMillis(instant: Instant, from: TimeReference, to: TimeReference): Long = {
    val fromOffset = from.jodaTimeZone.getOffset(instant.milliseconds)
    val toOffset = to.jodaTimeZone.getOffset(instant.milliseconds)
    toOffset - fromOffset
  }

  /**
    * Json4s serializer for TimeReference objects.
    */
  val format = new TimeReferenceSerializer

  /**
    * Creates a new TimeReference from a JSON string.
    * @param json JSON representation of a TimeReference.
    * @return TimeReference
    */
  def fromJson(json: String): TimeReference = {
    implicit val formats = DefaultFormats + format
    // The native parser takes only an object or array at the top level, so the bare string is read in an array.
    org.json4s.native.JsonMethods.parse(s"[$json]")(0).extract[TimeReference]
  }

}

class TimeReferenceSerializer extends CustomSerializer[TimeReference](format => (
  {
    // Parsing goes through apply(String), so an unrecognised id throws IllegalArgumentException.
    case JString(s) => TimeReference(s)
  },
  {
    case timeReference: TimeReference => JString(timeReference.timeZoneId)
  }
)) with Serializable
