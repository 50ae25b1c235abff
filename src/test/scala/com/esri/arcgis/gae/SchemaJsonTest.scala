/*
 * Tests the JSON form of a tag, an attribute, geometry info, time info and a whole schema. Each
 * part is written with toJson and compared with exact text. The text is then read back through the
 * companion's string constructor or through JsonLike, and must give an equal value. Collections
 * write as JSON arrays of their elements' JSON. Missing required keys or unknown names fail with
 * json4s MappingException.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.AttributeDataType._
import com.esri.arcgis.gae.geometry.{GeometryType, SpatialReference}
import com.esri.arcgis.gae.json._
import com.esri.arcgis.gae.time.{TimeReference, TimeType}
import org.junit.Assert._
import org.json4s.MappingException
import org.junit.Test

class SchemaJsonTest {
  private val tag = Tag(Tag.TRACK_ID, Seq(String, Int32), Some("track"))
  private val attribute = Attribute("id", Int32, nullable = false, Seq(tag))
  private val geometryInfo = GeometryInfo(GeometryType.Polygon, Some(SpatialReference(4326)), Some("shape"))
  private val timeInfo = TimeInfo(TimeType.Interval, Some(TimeReference("+08:00")))
  private val schema = FeatureSchema(Seq(attribute, Attribute("name", String, nullable = true)),
    Some(geometryInfo), Some(timeInfo))

  @Test def schemaJsonRoundTrips(): Unit = {
    assertEquals("""{"name":"TRACK_ID","types":["String","Int32"],"description":"track"}""", tag.toJson)
    // The spatial reference is written as its bare WKID, and the geometry type by its esriGeometry
    // name.
    assertEquals("""{"geometryType":"esriGeometryPolygon","spatialReference":4326,"fieldName":"shape"}""", geometryInfo.toJson)
    assertEquals("""{"timeType":"Interval","timeReference":"+08:00"}""", timeInfo.toJson)
    assertEquals(tag, Tag(tag.toJson))
    assertEquals(attribute, Attribute(attribute.toJson))
    assertEquals(geometryInfo, GeometryInfo(geometryInfo.toJson))
    assertEquals(timeInfo, TimeInfo(timeInfo.toJson))
    assertEquals(schema, FeatureSchema(schema.toJson))
    // JsonLike with a type parameter parses the same text as the companion's constructor.
    assertEquals(schema, JsonLike[FeatureSchema](schema.toJson))
  }

  @Test def collectionsToJson(): Unit = {
    val expected = s"[${tag.toJson},${tag.toJson}]"
    assertEquals(expected, Seq(tag, tag).toJson)
    assertEquals(expected, Array(tag, tag).toJson)
    assertEquals(expected, List(tag, tag).toJson)
    assertEquals(List(tag, tag), JsonLike[List[Tag]](expected))
  }

  @Test def badJsonThrows(): Unit = {
    assertThrows(classOf[MappingException], () => GeometryInfo("""{"fieldName":"shape"}"""))
    assertThrows(classOf[MappingException], () => GeometryInfo("""{"geometryType":"esriGeometryBag"}"""))
    // Tag requires types, and data type names are case-sensitive, so "int32" fails. "Period" is
    // not a time type and "Mars/Olympus" is not a time reference.
    assertThrows(classOf[MappingException], () => Tag("""{"name":"TRACK_ID"}"""))
    assertThrows(classOf[MappingException], () => Attribute("""{"name":"a","dataType":"int32","nullable":true}"""))
    assertThrows(classOf[MappingException], () => TimeInfo("""{"timeType":"Period"}"""))
    assertThrows(classOf[MappingException], () => TimeInfo("""{"timeType":"Instant","timeReference":"Mars/Olympus"}"""))
  }
}
