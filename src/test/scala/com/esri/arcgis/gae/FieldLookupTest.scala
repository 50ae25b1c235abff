/*
 * Tests name lookups on a schema whose names differ only in case or by a digit suffix. It also
 * tests the renaming that makes duplicate names unique. Lookups ignore case and report a missing
 * name as -1 or null, and a tag stays with its attribute through a rename.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.AttributeDataType._
import org.junit.Assert._
import org.junit.Test

class FieldLookupTest {
  private val trackId = Tag(Tag.TRACK_ID, Seq(String, Int32))
  private val schema = FeatureSchema(Seq(Attribute("Name", String, nullable = true),
    Attribute("name1", Int32, nullable = false, Seq(trackId)), Attribute("Speed", Float64, nullable = true)), None, None)

  @Test def lookupIgnoresCase(): Unit = {
    assertEquals(2, schema.attributeIndex("SPEED"))
    assertEquals(-1, schema.attributeIndex("heading"))
    assertEquals(Seq(1, -1, 0), schema.attributeIndexes(Seq("NAME1", "heading", "name")))
    assertEquals(1, FeatureSchema.attributeIndex(schema.attributes, "Name1"))
    // correctNames returns the spelling stored in the schema, or null for a name it lacks.
    assertEquals(Seq("Speed", null), schema.correctNames(Seq("speed", "heading")))
    assertEquals(Seq("name1"), schema.taggedAttributes(Tag.TRACK_ID).map(_.name))
    assertEquals(Nil, schema.taggedAttributes(Tag.START_TIME))
  }

  @Test def uniqueNames(): Unit = {
    assertEquals("heading", schema.findUniqueName("heading"))
    // "NAME" clashes with "Name", and "NAME1" clashes with "name1", so the suffix 2 is used.
    assertEquals("NAME2", schema.findUniqueName("NAME"))
    val duplicates = FeatureSchema(Seq(Attribute("a", Int32, nullable = true),
      Attribute("A", String, nullable = true, Seq(trackId)), Attribute("a1", Date, nullable = true)), None, None)
    val unique = FeatureSchema.ensureAllFieldsNamesAreUnique(duplicates)
    // "A" clashes with "a" and becomes "A1". Then "a1" clashes with "A1" and becomes "a11". Types
    // and tags stay at their positions.
    assertEquals(Seq("a", "A1", "a11"), unique.attributes.map(_.name))
    assertEquals(Seq(Int32, String, Date), unique.attributes.map(_.dataType))
    assertEquals(Seq("A1"), unique.taggedAttributes(Tag.TRACK_ID).map(_.name))
  }
}
