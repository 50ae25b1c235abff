/*
 * Defines a closed set of attribute value types, each pairing a fixed name with the JVM class its
 * values hold. It converts these types to and from JVM classes, their own names, Esri field-type
 * strings and JSON strings. Lookups by class or by name return an Option and read two lazily built
 * maps. The Esri conversions are pattern matches that throw on any input they don't list. The
 * json4s serializer writes a type as its name string and reads it back through the name lookup.
 */
package com.esri.arcgis.gae

import java.util.Date

import com.esri.core.geometry.Geometry
import org.json4s.CustomSerializer
import org.json4s.JsonAST.JString

import scala.reflect.ClassTag

/**
 * Being sealed, every subtype lives in this file, so matches on it can be checked for
 * exhaustiveness.
 */
sealed trait AttributeDataType extends Serializable {
  def javaType: Class[_]

  def typeName: String
}

/**
 * Marks the integer and floating-point types; String, Binary, Boolean, Date and Geometry are
 * outside it.
 */
sealed trait NumericDataType extends AttributeDataType

object AttributeDataType extends Serializable {

  case object String extends AttributeDataType {
    def javaType: Class[_] = classOf[java.lang.String]

    def typeName = "String"
  }

  case object Int8 extends NumericDataType {
    def javaType: Class[_] = classOf[Byte]

    def typeName = "Int8"
  }

  case object Int16 extends NumericDataType {
    def javaType: Class[_] = classOf[Short]

    def typeName = "Int16"
  }

  case object Int32 extends NumericDataType {
    def javaType: Class[_] = classOf[Int]

    def typeName = "Int32"
  }

  case object Int64 extends NumericDataType {
    def javaType: Class[_] = classOf[Long]

    def typeName = "Int64"
  }

  case object Float32 extends NumericDataType {
    def javaType: Class[_] = classOf[Float]

    def typeName = "Float32"
  }

  case object Float64 extends NumericDataType {
    def javaType: Class[_] = classOf[Double]

    def typeName = "Float64"
  }

  case object Binary extends AttributeDataType {
    def javaType: Class[_] = classOf[Array[Byte]]

    def typeName = "Binary"
  }

  case object Boolean extends AttributeDataType {
    def javaType: Class[_] = classOf[Boolean]

    def typeName = "Boolean"
  }

  case object Date extends AttributeDataType {
    def javaType: Class[_] = classOf[Date]

    def typeName = "Date"
  }

  case object Geometry extends AttributeDataType {
    def javaType: Class[_] = classOf[Geometry]

    def typeName = "Geometry"
  }

  /**
   * The ClassTag of Int gives the primitive int class, which the map below lists, so
   * fromJavaType[Int] yields Some(Int32).
   */
  def fromJavaType[T](implicit tag: ClassTag[T]): Option[AttributeDataType] = {
    fromJavaType(tag.runtimeClass)
  }

  /**
   * Returns None for a class not listed in the map, including subclasses of listed classes, since
   * the lookup matches the exact class.
   */
  def fromJavaType(runtimeClass: Class[_]): Option[AttributeDataType] = {
    javaTypeMap.get(runtimeClass)
  }

  /**
   * Lookup is exact and case-sensitive, so "Int32" yields Some(Int32) but "int32" yields None.
   */
  def fromTypeName(typeName: String): Option[AttributeDataType] = {
    typeNameMap.get(typeName)
  }

  /**
   * Several Esri constants share one type; for example, GUID and GlobalID both become String.
   */
  def fromEsriType(esriTypeEnumString: String): AttributeDataType = {
    esriTypeEnumString match {
      case "esriFieldTypeSmallInteger" => Int16
      case "esriFieldTypeInteger" => Int32
      case "esriFieldTypeSingle" => Float32
      case "esriFieldTypeOID" => Int64
      case "esriFieldTypeDouble" => Float64
      case "esriFieldTypeString" | "esriFieldTypeGUID" | "esriFieldTypeGlobalID" => String
      case "esriFieldTypeDate" => Date
      case "esriFieldTypeGeometry" => Geometry
      case "esriFieldTypeBlob" => Binary
      case other => throw new IllegalArgumentException(s"Unsupported field type constant : $other")
    }
  }

  /**
   * Boolean has no Esri constant of its own and is written as a string field. Int8 reaches the
   * final case and throws IllegalArgumentException.
   */
  def toEsriTypeString(dataType: AttributeDataType): String = {
    dataType match {
      case Int16 => "esriFieldTypeSmallInteger"
      case Int32 => "esriFieldTypeInteger"
      case Int64 => "esriFieldTypeDouble"
      case Float32 => "esriFieldTypeSingle"
      case Float64 => "esriFieldTypeDouble"
      case String | Boolean => "esriFieldTypeString"
      case Date => "esriFieldTypeDate"
      case Geometry => "esriFieldTypeGeometry"
      case Binary => "esriFieldTypeBlob"
      case other => throw new IllegalArgumentException(s"Unsupported data type : $dataType")
    }
  }

  /**
   * Lists both the primitive and the boxed class of each numeric and boolean type, so a value seen
   * as int or as java.lang.Integer maps to Int32.
   */
  private lazy val javaTypeMap: Map[Class[_], AttributeDataType] = Map(
    classOf[java.lang.String] -> String,
    classOf[Byte] -> Int8,
    classOf[java.lang.Byte] -> Int8,
    classOf[Short] -> Int16,
    classOf[java.lang.Short] -> Int16,
    classOf[Int] -> Int32,
    classOf[java.lang.Integer] -> Int32,
    classOf[Long] -> Int64,
    classOf[java.lang.Long] -> Int64,
    classOf[Float] -> Float32,
    classOf[java.lang.Float] -> Float32,
    classOf[Double] -> Float64,
    classOf[java.lang.Double] -> Float64,
    classOf[Array[Byte]] -> Binary,
    classOf[scala.Boolean] -> Boolean,
    classOf[java.lang.Boolean] -> Boolean,
    classOf[java.util.Date] -> Date,
    classOf[com.esri.core.geometry.Geometry] -> Geometry
  )

  /**
   * Keys come from each object's typeName, so the names here can't drift from the ones the
   * serializer writes.
   */
  private lazy val typeNameMap: Map[String, AttributeDataType] = Map(
    String.typeName -> String,
    Int8.typeName -> Int8,
    Int16.typeName -> Int16,
    Int32.typeName -> Int32,
    Int64.typeName -> Int64,
    Float32.typeName -> Float32,
    Float64.typeName -> Float64,
    Binary.typeName -> Binary,
    Boolean.typeName -> Boolean,
    Date.typeName -> Date,
    Geometry.typeName -> Geometry
  )

  /**
   * Shared serializer instance, to be added to json4s formats.
   */
  val format = new AttributeDataTypeSerializer()
}

/**
 * Reading a string that isn't a known type name makes the Option get throw NoSuchElementException;
 * JSON values other than strings are not handled by the read side.
 */
class AttributeDataTypeSerializer extends CustomSerializer[AttributeDataType](format => (
  {case jv: JString => AttributeDataType.fromTypeName(jv.s).get},
  {case x: AttributeDataType => JString(x.typeName)}
)) with Serializable
