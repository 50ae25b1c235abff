/*
 * Defines serializable filter contracts over a feature type T. Stream filters accept or reject one
 * feature at a time with a Boolean, and batch filters turn an iterator of features into another
 * iterator.
 */
package com.esri.arcgis.gae.filter

import com.esri.arcgis.gae.{Feature, FeatureLike, FeatureSchema, HasFeatureSchema}

// Stream filters
trait StreamFeatureFilterWithSchema[T <: Feature with FeatureLike[T]] extends StreamFeatureFilter[T] with HasFeatureSchema {
  /**
   * Defaults to the identity, so a filter that only drops features leaves the schema unchanged.
   */
  def transformSchema(featureSchema: FeatureSchema): FeatureSchema = featureSchema
}

// Batch filters
trait BatchFeatureFilterWithSchema[T <: Feature with FeatureLike[T]] extends BatchFeatureFilter[T] with HasFeatureSchema {
  def transformSchema(featureSchema: FeatureSchema): FeatureSchema = featureSchema
}

// Base traits
trait FeatureFilter[T <: Feature with FeatureLike[T]] extends Serializable

trait StreamFeatureFilter[T <: Feature with FeatureLike[T]] extends FeatureFilter[T] {
  def filter(feature: T): Boolean
}

trait BatchFeatureFilter[T <: Feature with FeatureLike[T]] extends FeatureFilter[T] {
  def filter(batch: Iterator[T]): Iterator[T]
}
