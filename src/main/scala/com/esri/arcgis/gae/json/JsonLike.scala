/*
 * Parses JSON text into the requested type using the package's shared formats, and marks values
 * that can render themselves as JSON.
 */
package com.esri.arcgis.gae.json

import org.json4s._
import org.json4s.native.JsonMethods.parse

import scala.reflect.Manifest

/**
  * JSON marshalling related functionality.
  */

object JsonLike {

  def apply[T](json: String)(implicit formats: org.json4s.Formats = com.esri.arcgis.gae.json.formats, manifest: Manifest[T]): T =
    parse(json).extract[T]

}

trait JsonLike extends Serializable {
  def toJson: String
}
