/*
 * A serializable Boolean predicate on features, optionally carrying a schema.
 */
package com.esri.arcgis.gae.filter

import com.esri.arcgis.gae.{Feature, HasFeatureSchema}

trait Filter extends Serializable {
  def filter(feature: Feature): Boolean
}

trait FilterWithSchema extends Filter with HasFeatureSchema
