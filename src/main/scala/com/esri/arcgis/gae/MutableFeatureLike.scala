/*
 * Adds in-place writes to a feature: attributes by index or by field name resolved through an
 * implicit schema, plus geometry and time setters.
 */
package com.esri.arcgis.gae

import com.esri.arcgis.gae.geometry.Geometry
import com.esri.arcgis.gae.time.Time

trait MutableFeatureLike[+Repr <: MutableFeatureLike[Repr]] extends FeatureLike[Repr] {

  def update(i: Int, value: Any): Unit

  def update(fieldName: String, value: Any)(implicit schema: FeatureSchema): Any =
    update(schema.attributeIndex(fieldName), value)

  def geometry_=(geometry: Geometry): Unit

  def time_=(time: Time): Unit
}
