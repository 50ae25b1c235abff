/*
 * Describes a named, typed attribute with a nullable flag and tags, and converts it to JSON and
 * back through the shared json4s formats.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.json.{JsonLike, formats}
import org.json4s.native.JsonMethods._
import org.json4s.native.Serialization.write

case class Attribute(name: String, dataType: AttributeDataType, nullable: Boolean, tags: Seq[Tag] = Nil) extends JsonLike {
  def toJson: String = write(this)(formats)
}

object Attribute {
  implicit val formats = com.esri.arcgis.gae.json.formats
  def apply(json: String): Attribute = parse(json).extract[Attribute]
}
