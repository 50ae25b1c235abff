/*
 * Defines the mutable feature type and a default implementation that stores attributes in an array
 * addressed by field index and keeps geometry and time in reassignable fields.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.geometry.Geometry
import com.esri.arcgis.gae.time.Time

object MutableFeature extends Serializable {
  def apply(attributes: Array[Any], geometry: Geometry, time: Time): MutableFeature =
    GenericMutableFeature(attributes, geometry, time)
}

trait MutableFeature extends MutableFeatureLike[MutableFeature] with Feature

/**
 * The attributes array is held by reference, so in-place updates show through the caller's array.
 * Copies made by withGeometry or withTime share that same array too.
 */
case class GenericMutableFeature(attributes: Array[Any], var geometry: Geometry, var time: Time)
  extends MutableFeatureLike[GenericMutableFeature] with MutableFeature {

  override def apply(fieldIndex: Int): Any =
    attributes(fieldIndex)

  override def update(fieldIndex: Int, value: Any): Unit =
    attributes(fieldIndex) = value

  override def toString(): String = s"GenericMutableFeature(attributes=[${attributes.mkString(",")}],geometry=$geometry,time=$time)"

  override def withGeometry(geometry: Geometry): GenericMutableFeature =
    copy(geometry = geometry)

  override def withTime(time: Time): GenericMutableFeature =
    copy(time = time)

  override def attributeCount: Int =
    attributes.length

  override def copyFeature(attributes: Array[Any], geometry: Geometry, time: Time): GenericMutableFeature =
    copy(attributes, geometry, time)
}
