/*
 * Defines two immutable feature records: one holds an attributes array, a geometry and a time, and
 * the other adds an id. The companion's apply builds the plain kind. Every with/copy method
 * returns a new instance through the case-class copy.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.geometry.Geometry
import com.esri.arcgis.gae.time.Time

object Feature extends Serializable {

  def apply(attributes: Array[Any], geometry: Geometry, time: Time): Feature =
    // The array is stored as given, not copied, so later writes by the caller show through this
    // feature.
    GenericFeature(attributes, geometry, time)

}

trait Feature extends FeatureLike[Feature] with Serializable

/**
  * The default feature implementation.
  *
  * @param attributes the array of attributes
  * @param geometry the geometry
  * @param time the time
  */
case class GenericFeature(private val attributes: Array[Any], geometry: Geometry, time: Time)
  extends FeatureLike[GenericFeature] with Feature with Serializable {

  override def apply(i: Int): Any = attributes(i)

  /**
   * copy passes the same attributes array reference, so the old and new features share it.
   */
  override def withGeometry(geometry: Geometry): GenericFeature = copy(geometry = geometry)

  override def withTime(time: Time): GenericFeature = copy(time = time)

  override def attributeCount: Int = attributes.length

  /**
   * With no arguments, the trait's defaults apply, so the attributes are a fresh clone.
   */
  override def copyFeature(attributes: Array[Any],
                  geometry: Geometry,
                  time: Time): GenericFeature = copy(attributes, geometry, time)

  /**
   * This is a shallow bulk copy: a new array whose elements are the same objects.
   */
  override def cloneAttributes(): Array[Any] = {
    val clone = new Array[Any](attributeCount)
    Array.copy(attributes, 0, clone, 0, attributeCount)
    clone
  }

  /**
   * mkString lists the values, where an array's own toString shows only its identity.
   */
  override def toString(): String = s"GenericFeature(attributes=[${attributes.mkString(",")}],geometry=$geometry,time=$time)"
}

/**
  * A minimal feature implementation that includes an ID field.
  *
  * @param attributes the attributes array
  * @param geometry the geometry
  * @param time the time
  * @param id an identifier value
  */
case class FeatureWithID(private val attributes: Array[Any], geometry: Geometry, time: Time, id: Any)
  extends FeatureLike[FeatureWithID] with Feature with Serializable {

  override def apply(i: Int): Any = attributes(i)

  override def withGeometry(geometry: Geometry): FeatureWithID = copy(geometry = geometry)

  override def withTime(time: Time): FeatureWithID = copy(time = time)

  def withId(id: Any): FeatureWithID = copy(id = id)

  override def attributeCount: Int = attributes.length

  /**
   * copy keeps this id, since id is not passed.
   */
  override def copyFeature(attributes: Array[Any],
                  geometry: Geometry,
                  time: Time): FeatureWithID = copy(attributes, geometry, time)

  override def cloneAttributes(): Array[Any] = {
    val clone = new Array[Any](attributeCount)
    Array.copy(attributes, 0, clone, 0, attributeCount)
    clone
  }

  override def toString(): String = s"FeatureWithID(attributes=[${attributes.mkString(",")}],geometry=$geometry,time=$time,id=$id)"
}
