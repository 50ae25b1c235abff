/*
 * Describes a dataset's attributes plus optional geometry and time info, read from JSON with
 * json4s and written back with the same formats. Attribute names are matched ignoring case
 * throughout: index lookup, name correction and unique-name generation all treat "Id" and "ID" as
 * equal. Duplicate renaming walks attributes in order, so the first keeps its name and later
 * clashes gain a numeric suffix.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.util.CaseInsensitiveOrdering
import org.json4s.native.JsonMethods._

import scala.collection.immutable.TreeMap
import scala.collection.mutable.ArrayBuffer

object FeatureSchema {

  implicit val formats = com.esri.arcgis.gae.json.formats

  def apply(json: String): FeatureSchema = parse(json).extract[FeatureSchema]

  def attributeIndex(attributes: Seq[Attribute], name: String): Int = {
    attributes.indexWhere(_.name.equalsIgnoreCase(name))
  }

  def findUniqueName(attributes: Seq[Attribute], expected: String): String = {
    if (attributeIndex(attributes, expected) < 0) {
      expected
    } else {
      // Case-insensitive, so with "id" and "ID1" present, "id" skips "id1" and returns "id2".
      Iterator.from(1).map(i => expected + i.toString).find(attributeIndex(attributes, _) < 0).get
    }
  }

  def findUniqueName(featureSchema: FeatureSchema, expected: String): String = {
    findUniqueName(featureSchema.attributes, expected)
  }

  def ensureAllFieldsNamesAreUnique(schema: FeatureSchema): FeatureSchema = {
    val newFields = ArrayBuffer[Attribute]()
    schema.attributes.foreach {
      field =>
        // Checks only fields already emitted, so ["a","a","a1"] becomes "a","a1","a11".
        newFields += Attribute(
          name = findUniqueName(newFields, field.name),
          dataType = field.dataType,
          nullable = field.nullable, tags = field.tags
        )
    }
    schema.copy(attributes = newFields)
  }

}

case class FeatureSchema(attributes: Seq[Attribute], geometry: Option[GeometryInfo], time: Option[TimeInfo])
  extends json.JsonLike {

  // Case-insensitive lookup from attribute name to its position
  @transient
  private lazy val nameToIndex = TreeMap(attributes.map(_.name).zipWithIndex: _*)(CaseInsensitiveOrdering)

  /**
   * If names differ only by case, the later entry's index wins.
   */
  def attributeIndex(fieldName: String): Int = nameToIndex.getOrElse(fieldName, -1)

  def attributeIndexes(fieldNames: Seq[String]): Seq[Int] = fieldNames.map(attributeIndex)

  def correctNames(names: Seq[String]): Seq[String] = {
    // Yields null for unmatched names, otherwise the first match's stored spelling.
    names.map(name => attributes.map(_.name).find(_.equalsIgnoreCase(name)).orNull)
  }

  def findUniqueName(expected: String): String = FeatureSchema.findUniqueName(this, expected)

  def taggedAttributes(tagName: String) = attributes.filter(_.tags.map(_.name).contains(tagName))

  def toJson = {
    implicit val formats = com.esri.arcgis.gae.json.formats
    org.json4s.native.Serialization.write(this)
  }

}
