/*
 * Tests the names and codes for attribute data types, geometry types, time types and time units.
 * Most checks are round trips: a type converted to its Esri name or number and back must equal
 * itself. The rest pin the mappings that are not one to one and the inputs that must fail, with
 * the exception each failure raises.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.geometry.GeometryType
import com.esri.arcgis.gae.json.JsonLike
import com.esri.arcgis.gae.time.{TimeType, TimeUnit}
import org.json4s.MappingException
import org.junit.Assert._
import org.junit.Test

class TypeNamesTest {

  @Test def attributeDataTypeNames(): Unit = {
    import AttributeDataType._
    assertEquals(Some(Int32), fromJavaType[Int])
    // The boxed Long class maps to Int64, while a geometry class has no data type.
    assertEquals(Some(Int64), fromJavaType(java.lang.Long.valueOf(1).getClass))
    assertEquals(None, fromJavaType(classOf[geometry.Point]))
    assertEquals(Some(Date), fromTypeName("Date"))
    // fromTypeName is case-sensitive, so "date" gives None.
    assertEquals(None, fromTypeName("date"))
    // Several Esri field types read as one type: GUID reads as String and OID as Int64, so these
    // names do not round-trip.
    assertEquals(String, fromEsriType("esriFieldTypeGUID"))
    assertEquals(Int64, fromEsriType("esriFieldTypeOID"))
    for (t <- Seq(String, Int16, Int32, Float32, Float64, Binary, Date, Geometry))
      assertEquals(t, fromEsriType(toEsriTypeString(t)))
    // Boolean writes as esriFieldTypeString, and Int8 has no Esri name, so writing it throws.
    assertEquals("esriFieldTypeString", toEsriTypeString(Boolean))
    assertEquals(List(Binary, Int8), JsonLike[List[AttributeDataType]]("""["Binary","Int8"]"""))
    assertThrows(classOf[MappingException], () => JsonLike[List[AttributeDataType]]("""["Byte"]"""))
    assertThrows(classOf[IllegalArgumentException], () => fromEsriType("esriFieldTypeRaster"))
    assertThrows(classOf[IllegalArgumentException], () => toEsriTypeString(Int8))
  }

  @Test def geometryTypeNames(): Unit = {
    import GeometryType._
    val all = Seq(Unknown, Point, Line, MultiPoint, Polyline, Polygon, Envelope)
    for (t <- all) {
      assertEquals(t, fromEsriType(toEsriTypeString(t)))
      // Each geometry type must round-trip through both its Esri name and its ordinal.
      assertEquals(t, fromEsriType(toEsriTypeOrdinal(t)))
    }
    assertEquals("esriGeometryMultipoint", toEsriTypeString(MultiPoint))
    assertEquals(13, toEsriTypeOrdinal(Line))
    // esriGeometryAny and ordinal 7 read as Unknown, while the bag name and ordinal 6 throw.
    assertEquals(Unknown, fromEsriType("esriGeometryAny"))
    assertEquals(Unknown, fromEsriType(7))
    assertEquals(Seq(-1, 0, 1, 0, 1, 2, 2), all.map(dimension))
    assertThrows(classOf[IllegalArgumentException], () => fromEsriType("esriGeometryBag"))
    assertThrows(classOf[IllegalArgumentException], () => fromEsriType(6))
  }

  @Test def timeTypeAndUnitNames(): Unit = {
    // Time type names are read regardless of case, and an unknown name fails with MatchError
    // rather than IllegalArgumentException.
    assertEquals(TimeType.Interval, TimeType.fromTimeTypeString("INTERVAL"))
    assertEquals("Instant", TimeType.toTimeTypeString(TimeType.Instant))
    assertThrows(classOf[MatchError], () => TimeType.fromTimeTypeString("period"))
    // Esri ordinal 3 is minutes and 0 is no unit. The loop below requires every unit to have an
    // ordinal that reads back as itself.
    assertEquals(Some(TimeUnit.MINUTES), TimeUnit.fromEsriType(3))
    assertEquals(None, TimeUnit.fromEsriType(0))
    for (u <- TimeUnit.values.toSeq)
      assertEquals(Some(u), TimeUnit.toEsriTypeOrdinal(u).flatMap(TimeUnit.fromEsriType))
    // A scalar of 1 gives the singular name and 0 the plural.
    assertEquals("Day", TimeUnit.formatNameForScalar(TimeUnit.DAYS, 1))
    assertEquals("Weeks", TimeUnit.formatNameForScalar(TimeUnit.WEEKS, 0))
  }
}
