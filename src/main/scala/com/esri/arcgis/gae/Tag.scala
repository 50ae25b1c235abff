/*
 * Holds a named tag with its attribute data types, optional description and id, and converts it to
 * and from JSON through the package's shared formats.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.json._
import org.json4s._
import org.json4s.native.JsonMethods._
import org.json4s.native.Serialization

case class Tag(name: String,
               types: Seq[AttributeDataType],
               description: Option[String] = None,
               id: Option[String] = None) extends JsonLike {
  def toJson: String = Serialization.write(this)(com.esri.arcgis.gae.json.formats)
}

object Tag {
  val TRACK_ID = "TRACK_ID"
  val START_TIME = "START_TIME"
  val END_TIME = "END_TIME"
  val GEOMETRY = "GEOMETRY"
  val OBJECT_ID = "OBJECT_ID"
  implicit val formats: Formats = com.esri.arcgis.gae.json.formats
  /**
   * Throws when the text is not JSON or lacks name or types.
   */
  def apply(json: String): Tag = parse(json).extract[Tag]
}
