/*
 * Converts geometry types between the geometry library's Type constants and the string names and
 * integer codes used in JSON. It also supplies a json4s serializer that reads and writes those
 * names. The serializer reads with fromEsriType and writes with toEsriTypeString, so the two
 * string mappings must cover the same types.
 */
package com.esri.arcgis.gae.geometry

import com.esri.core.geometry.{Geometry => EsriGeometry}
import org.json4s._

object GeometryType {
  val Unknown: GeometryType = EsriGeometry.Type.Unknown
  val Point: GeometryType = EsriGeometry.Type.Point
  val Line: GeometryType = EsriGeometry.Type.Line
  val MultiPoint: GeometryType = EsriGeometry.Type.MultiPoint
  val Polyline: GeometryType = EsriGeometry.Type.Polyline
  val Polygon: GeometryType = EsriGeometry.Type.Polygon
  val Envelope: GeometryType = EsriGeometry.Type.Envelope

  /**
   * A single shared serializer instance, for adding to json4s formats.
   */
  val format: GeometryTypeSerializer = new GeometryTypeSerializer

  /**
   * Three names collapse into Unknown, so a round trip is not exact: "esriGeometryAny" reads as
   * Unknown and writes back as "esriGeometryNull". Matching is exact and case-sensitive, and any
   * other string throws IllegalArgumentException.
   */
  def fromEsriType(esriTypeEnumString: String): GeometryType = {
    esriTypeEnumString match {
      case "esriGeometryNull" | "esriGeometryAny" | "esriGeometryUnknown" => GeometryType.Unknown
      case "esriGeometryPoint" => GeometryType.Point
      case "esriGeometryMultipoint" => GeometryType.MultiPoint
      case "esriGeometryPolyline" => GeometryType.Polyline
      case "esriGeometryPolygon" => GeometryType.Polygon
      case "esriGeometryEnvelope" => GeometryType.Envelope
      case "esriGeometryLine" => GeometryType.Line
      case _ => throw new IllegalArgumentException(s"Unsupported geometry type constant : $esriTypeEnumString")
    }
  }

  def toEsriTypeString(geometryType: GeometryType): String = {
    geometryType match {
      case GeometryType.Unknown => "esriGeometryNull"
      case GeometryType.Point => "esriGeometryPoint"
      case GeometryType.MultiPoint => "esriGeometryMultipoint"
      case GeometryType.Polyline => "esriGeometryPolyline"
      case GeometryType.Polygon => "esriGeometryPolygon"
      case GeometryType.Envelope => "esriGeometryEnvelope"
      case GeometryType.Line => "esriGeometryLine"
      // Any value other than the seven constants above throws.
      case _ => throw new IllegalArgumentException(s"Unsupported geometry type : $geometryType")
    }
  }

  /**
   * Integer counterpart of the string overload. Both 0 and 7 read as Unknown, which
   * toEsriTypeOrdinal writes back as 0.
   */
  def fromEsriType(esriTypeEnumOrdinal: Int): GeometryType = {
    esriTypeEnumOrdinal match {
      case 0 | 7 => GeometryType.Unknown
      case 1 => GeometryType.Point
      case 2 => GeometryType.MultiPoint
      case 3 => GeometryType.Polyline
      case 4 => GeometryType.Polygon
      case 5 => GeometryType.Envelope
      case 13 => GeometryType.Line
      case _ => throw new IllegalArgumentException(s"Unsupported geometry type constant : $esriTypeEnumOrdinal")
    }
  }

  def toEsriTypeOrdinal(geometryType: GeometryType): Int = {
    geometryType match {
      case GeometryType.Unknown => 0
      case GeometryType.Point => 1
      case GeometryType.MultiPoint => 2
      case GeometryType.Polyline => 3
      case GeometryType.Polygon => 4
      case GeometryType.Envelope => 5
      case GeometryType.Line => 13
      case _ => throw new IllegalArgumentException(s"Unsupported geometry type : $geometryType")
    }
  }

  /**
   * Delegates to the library's dimension lookup on the underlying enum value.
   */
  def dimension(geometryType: GeometryType): Int = {
    EsriGeometry.getDimensionFromType(geometryType.value)
  }

}

/**
 * Only JString input is matched, so other JSON shapes fall outside this partial function.
 */
class GeometryTypeSerializer extends CustomSerializer[GeometryType](format => ( {
  case JString(s) => GeometryType.fromEsriType(s)
}, {
  case gt: GeometryType => JString(GeometryType.toEsriTypeString(gt))
})) with Serializable
