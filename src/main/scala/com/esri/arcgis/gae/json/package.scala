/*
 * Builds the shared json4s Formats by adding the project's custom serializers to the defaults. It
 * also adds implicit wrappers so that sequences, arrays and lists of JsonLike values gain a toJson
 * method.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.geometry._
import com.esri.arcgis.gae.time.{TimeReference, TimeType}
import org.json4s.{DefaultFormats, Formats}
import org.json4s.native.Serialization.write

package object json {

  val formats: Formats = DefaultFormats + AttributeDataType.format + GeometryType.format +
      SpatialReference.format + TimeType.format + TimeReference.format

  /**
   * The formats parameter defaults to the shared set, so the custom serializers apply when the
   * whole collection is written.
   */
  implicit class JsonLikeSeq[+T <: JsonLike](seq: Seq[T])(implicit val formats: Formats = json.formats)
      extends JsonLike {
    def toJson: String = write(seq)
  }

  implicit class JsonLikeArray[+T <: JsonLike](array: Array[T])(implicit val formats: Formats = json.formats)
      extends JsonLike {
    def toJson: String = write(array)
  }

  implicit class JsonLikeList[+T <: JsonLike](list: List[T])(implicit val formats: Formats = json.formats)
      extends JsonLike {
    def toJson: String = write(list)
  }

}
