/*
 * Holds a geometry type with an optional spatial reference and field name, which it reads from and
 * writes to JSON using the shared json4s formats.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.geometry._
import com.esri.arcgis.gae.json.{JsonLike, formats}
import org.json4s._
import org.json4s.native.JsonMethods._
import org.json4s.native.Serialization

object GeometryInfo {
  implicit val formats = com.esri.arcgis.gae.json.formats
  def apply(json: String): GeometryInfo =
    // Throws if the text is not valid JSON or lacks a geometry type.
    parse(json).extract[GeometryInfo]
}

case class GeometryInfo(geometryType: GeometryType, spatialReference: Option[SpatialReference] = None, fieldName: Option[String] = None)
  extends JsonLike {

  def toJson: String =
    Serialization.write(this)(formats)
}
