/*
 * Defines the contracts for feature transforms. Stream operators map one feature to one feature,
 * and batch operators map an iterator of features to another iterator. The WithSchema variants
 * also report how they change a feature schema, and by default they leave it unchanged.
 */
package com.esri.arcgis.gae.operator

import com.esri.arcgis.gae.{Feature, FeatureLike, FeatureSchema, HasFeatureSchema}

trait FeatureOperator[T <: Feature with FeatureLike[T]] extends Serializable

trait StreamFeatureOperator[T <: Feature with FeatureLike[T]] extends FeatureOperator[T] {
  def execute(feature: T): T
}

trait BatchFeatureOperator[T <: Feature with FeatureLike[T]] extends FeatureOperator[T] {
  def execute(batch: Iterator[T]): Iterator[T]
}

trait StreamFeatureOperatorWithSchema[T <: Feature with FeatureLike[T]] extends StreamFeatureOperator[T] with HasFeatureSchema {
  def transformSchema(featureSchema: FeatureSchema): FeatureSchema = featureSchema
}

trait BatchFeatureOperatorWithSchema[T <: Feature with FeatureLike[T]] extends BatchFeatureOperator[T] with HasFeatureSchema {
  def transformSchema(featureSchema: FeatureSchema): FeatureSchema = featureSchema
}
