/*
 * Pairs a geometry with its spatial reference and converts such pairs to and from Esri JSON and
 * GeoJSON by delegating to GeometryOperator. The writers read the spatial reference and geometry
 * back out of the MapGeometry.
 */
package com.esri.arcgis.gae.geometry

object MapGeometry {
  def apply(geometry: Geometry, sref: SpatialReference): MapGeometry = new MapGeometry(geometry, sref)
  def toEsriJson(geometry: MapGeometry): String =
    GeometryOperator.toEsriJson.execute(geometry.getSpatialReference, geometry.getGeometry, null)
  def fromEsriJson(json: String): MapGeometry = GeometryOperator.fromEsriJson.execute(GeometryType.Unknown, json)
  def toGeoJson(geometry: MapGeometry): String =
    GeometryOperator.toGeoJson.execute(geometry.getSpatialReference, geometry.getGeometry)
  def fromGeoJson(json: String): MapGeometry = GeometryOperator.fromGeoJson.execute(0, GeometryType.Unknown, json, null)
}
