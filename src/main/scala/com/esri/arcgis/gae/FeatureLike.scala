package com.esri.arcgis.gae

import com.esri.arcgis.gae.geometry.{Geometry, HasGeometry}
import com.esri.arcgis.gae.time.{HasTime, Time}

/**
  * Instances are effectively immutable so methods return copies with changes.
  */
trait FeatureLike[+Repr <: FeatureLike[Repr]] extends HasGeometry[Repr] with HasTime[Repr] {

  /**
    * Returns a copy of this feature with the specified changes.
    *
    * @param attributes default is a copy of the attributes array
    * @param geometry default is this geometry
    * @param time default is this time
    * @return a feature
    */
  def copyFeature(attributes: Array[Any] = cloneAttributes(),
                  geometry: Geometry = this.geometry,
                  time: Time = this.time): Repr

  /**
    * Gets the attribute value at the index.
    *
    * @param fieldIndex attribute index
    * @return
    */
  def apply(fieldIndex: Int): Any

  /**
    * Gets the attribute value for the field.
    *
    * @param fieldName attribute field
    * @return
    */
  def apply(fieldName: String)(implicit schema: FeatureSchema): Any = apply(schema.attributeIndex(fieldName))

  /**
    * Gets the count of attributes.
    *
    * @return
    */
  def attributeCount: Int

  /**
    * Gets a copy of the attributes array.
    *
    * @return a cloned attributes array
    */
  def cloneAttributes(): Array[Any] = {
    // Generic fallback built only on apply and attributeCount; an implementation with a backing
    // array can override it with a direct copy.
    val length = attributeCount
    val clone = new Array[Any](length)
    var i = 0
    // An attributeCount of zero yields an empty array.
    while ( i < length ) {
      // Values are copied by reference, so mutable attribute values stay shared with this feature.
      clone(i) = apply(i)
      i += 1
    }
    clone
  }
}
