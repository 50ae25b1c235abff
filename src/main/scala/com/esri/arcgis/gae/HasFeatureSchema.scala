/*
 * Lets classes expose a schema; the abstract base fixes it at construction.
 */
package com.esri.arcgis.gae

abstract class GenericHasFeatureSchema(val featureSchema: FeatureSchema) extends HasFeatureSchema {

}

trait HasFeatureSchema {
  def featureSchema: FeatureSchema
}
