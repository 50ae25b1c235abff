/*
 * Tests reading, copying and updating features against an implicit schema with the fields id and
 * name. Name lookups resolve through that schema without regard to case. The checks show that a
 * feature uses the array it is given, while copyFeature and cloneAttributes keep their own values.
 * They also cover the id-carrying variant and the mutable variant.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.AttributeDataType._
import com.esri.arcgis.gae.geometry.Point
import com.esri.arcgis.gae.time.Instant
import org.junit.Assert._
import org.junit.Test

class FeatureTest {
  /**
   * Name lookups such as feature("NAME") take this schema implicitly.
   */
  private implicit val schema: FeatureSchema = FeatureSchema(
    Seq(Attribute("id", Int32, nullable = false), Attribute("name", String, nullable = true)), None, None)
  private val point = Point(1, 2)
  private val instant = Instant(1000L)

  @Test def featuresReadAndCopy(): Unit = {
    val attributes: Array[Any] = Array(7, "buoy")
    val feature = Feature(attributes, null, null)
    assertEquals(7, feature(0))
    assertEquals("buoy", feature("NAME"))
    assertEquals("GenericFeature(attributes=[7,buoy],geometry=null,time=null)", feature.toString)
    val moved = feature.withGeometry(point).withTime(instant)
    assertSame(point, moved.geometry)
    assertEquals(instant, moved.time)
    assertNull(feature.geometry)
    val copy = feature.copyFeature()
    val clone = feature.cloneAttributes()
    // Changing the array after the copies shows that the feature reads the caller's array: it sees
    // "gone", while the copy and the clone keep "buoy".
    attributes(1) = "gone"
    assertEquals("buoy", copy(1))
    assertEquals(Seq(7, "buoy"), clone.toSeq)
    assertEquals("gone", feature("name"))
    // An unknown field name ends in ArrayIndexOutOfBoundsException, not in null.
    assertThrows(classOf[ArrayIndexOutOfBoundsException], () => feature("heading"))

    val withId = FeatureWithID(Array(8, "kite"), null, null, "f-1")
    assertEquals("kite", withId("name"))
    assertEquals("f-2", withId.withId("f-2").id)
    // copyFeature with a new geometry keeps the id.
    assertEquals("f-1", withId.copyFeature(geometry = point).id)
    assertEquals("FeatureWithID(attributes=[8,kite],geometry=null,time=null,id=f-1)", withId.toString)
  }

  @Test def mutableFeatureUpdates(): Unit = {
    val feature = MutableFeature(Array(7, "buoy"), null, null)
    // The copy is taken before the updates, and later checks show it keeps 7, "buoy" and no
    // geometry.
    val copy = feature.copyFeature()
    feature(0) = 9
    // Updates by name ignore case in the same way as reads.
    feature("Name") = "kite"
    assertEquals("GenericMutableFeature(attributes=[9,kite],geometry=null,time=null)", feature.toString)
    feature.geometry = point
    feature.time = instant
    assertEquals(Seq(9, "kite"), feature.cloneAttributes().toSeq)
    assertSame(point, feature.geometry)
    assertEquals(instant, feature.time)
    assertEquals(Seq(7, "buoy"), copy.cloneAttributes().toSeq)
    assertNull(copy.geometry)
  }
}
