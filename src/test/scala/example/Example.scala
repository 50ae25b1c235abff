/*
 * Builds a schema with four attributes, a point geometry and a UTC instant time, and prints it as
 * JSON. It then reads one feature row in two ways. The "seen" string goes through a
 * minute-precision pattern to give a time, and the lon and lat columns go through a two-field
 * geometry format to give a point. Longitude is stored as a Float64 and latitude as a String.
 */
package example

import com.esri.arcgis.gae._
import com.esri.arcgis.gae.geometry.{GeometryFormat, GeometryType, Point}
import com.esri.arcgis.gae.time.{TimeFormat, TimeReference, TimeType}

/**
 * Builds a schema and a feature, then reads a time and a point from the feature's fields.
 */
object Example {
  def main(args: Array[String]): Unit = {
    val schema = FeatureSchema(
      Seq(Attribute("name", AttributeDataType.String, nullable = false),
        Attribute("seen", AttributeDataType.String, nullable = true),
        Attribute("lon", AttributeDataType.Float64, nullable = true),
        Attribute("lat", AttributeDataType.String, nullable = true)),
      Some(GeometryInfo(GeometryType.Point)),
      Some(TimeInfo(TimeType.Instant, Some(TimeReference.UTC))))
    println(schema.toJson)

    // The geometry and time arguments are null; both values come only from the attribute array.
    val feature = Feature(Array("buoy 7", "2024-05-01 12:30", -12.5, "48.25"), null, null)
    val timeExtractor = new AttributeTimeExtractor.Instant(
      TimeFormat("yyyy-MM-dd HH:mm"), schema.attributeIndexes(Seq("seen")).toArray)
    val pointExtractor = new AttributeGeometryExtractor(
      GeometryFormat(Seq(Seq("x"), Seq("y"))), schema.attributeIndexes(Seq("LON", "LAT")).toArray)

    println(s"time: ${timeExtractor.extract(feature)}")
    // The match has only a Point case, so any other result throws MatchError.
    pointExtractor.extract(feature) match {
      case Point(x, y) => println(s"point: x=$x y=$y")
    }
  }
}
