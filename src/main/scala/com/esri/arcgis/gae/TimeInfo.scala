/*
 * Pairs a time type with an optional time reference and converts it to and from JSON through the
 * package's shared formats.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.json.JsonLike
import com.esri.arcgis.gae.time.{TimeReference, TimeType}
import org.json4s._
import org.json4s.native.JsonMethods._
import org.json4s.native.Serialization

case class TimeInfo(timeType: TimeType,
                    timeReference: Option[TimeReference] = None) extends JsonLike {
  def toJson: String = Serialization.write(this)(com.esri.arcgis.gae.json.formats)
}

object TimeInfo {
  implicit val formats: Formats = com.esri.arcgis.gae.json.formats
  /**
   * A missing timeReference extracts as None, while a missing timeType throws.
   */
  def apply(json: String): TimeInfo = parse(json).extract[TimeInfo]
}
