/*
 * Wraps a geometry and spatial reference in a MapGeometry whose implicit GeometryCompanionObject
 * fixes which geometry type it may hold. Each Map* object creates such a typed wrapper and offers
 * an extractor that matches any object carrying a geometry of its type. An extractor first tries
 * the typed wrapper, then falls back to a plain MapGeometry, judging by the stored geometry's own
 * type.
 */
package com.esri.arcgis.gae.geometry

class TypedMapGeometry[T <: Geometry](
  geometry: T,
  sref: SpatialReference)(implicit companion: GeometryCompanionObject[T]) extends MapGeometry(geometry, sref) {

  /**
   * Comes from the companion, not the stored geometry, so it stays the same for the wrapper's
   * lifetime.
   */
  def getType: GeometryType = companion.geometryType

  /**
   * T is erased, so this cast checks nothing here; it is correct only because setGeometry admits
   * geometries of the companion's type alone.
   */
  override def getGeometry(): T = super.getGeometry.asInstanceOf[T]

  // Only geometries of the companion's type may be stored
  override def setGeometry(geometry: Geometry): Unit = {
    // A mismatch throws IllegalArgumentException; for example, a TypedMapGeometry[Point] rejects a
    // Polyline.
    require(geometry.getType == companion.geometryType)
    super.setGeometry(geometry)
  }
}

object MapPoint {
  def apply(point: Point, sref: SpatialReference): MapPoint = new TypedMapGeometry[Point](point, sref)
  def unapply(obj: Any): Option[(Point, SpatialReference)] =
    obj match {
      // The type argument cannot be tested at runtime, so @unchecked silences that warning and the
      // guard compares the companion's type instead.
      case mp: TypedMapGeometry[Point] @unchecked if mp.getType == GeometryType.Point => Some(mp.getGeometry, mp.getSpatialReference)
      // Fallback for untyped wrappers such as those built by MapGeometry.apply; the cast is
      // covered by the type check in the guard.
      case mp: MapGeometry if mp.getGeometry.getType == GeometryType.Point =>
        Some(mp.getGeometry.asInstanceOf[Point], mp.getSpatialReference)
      // Anything else, including null, matches no pattern above and yields None.
      case _ => None
    }
}

object MapMultiPoint {
  def apply(multiPoint: MultiPoint, sref: SpatialReference): MapMultiPoint =
    new TypedMapGeometry[MultiPoint](multiPoint, sref)
  def unapply(obj: Any): Option[(MultiPoint, SpatialReference)] =
    obj match {
      case mm: TypedMapGeometry[MultiPoint] @unchecked if mm.getType == GeometryType.MultiPoint => Some(mm.getGeometry, mm.getSpatialReference)
      case mm: MapGeometry if mm.getGeometry.getType == GeometryType.MultiPoint =>
        Some(mm.getGeometry.asInstanceOf[MultiPoint], mm.getSpatialReference)
      case _ => None
    }
}

object MapLine {
  def apply(line: Line, sref: SpatialReference): MapLine = new TypedMapGeometry[Line](line, sref)
  def unapply(obj: Any): Option[(Line, SpatialReference)] =
    obj match {
      case ml: TypedMapGeometry[Line] @unchecked if ml.getType == GeometryType.Line => Some(ml.getGeometry, ml.getSpatialReference)
      case ml: MapGeometry if ml.getGeometry.getType == GeometryType.Line =>
        Some(ml.getGeometry.asInstanceOf[Line], ml.getSpatialReference)
      case _ => None
    }
}

object MapPolyline {
  def apply(polyline: Polyline, sref: SpatialReference): MapPolyline =
    new TypedMapGeometry[Polyline](polyline, sref)
  def unapply(obj: Any): Option[(Polyline, SpatialReference)] =
    obj match {
      case mp: TypedMapGeometry[Polyline] @unchecked if mp.getType == GeometryType.Polyline => Some(mp.getGeometry, mp.getSpatialReference)
      case mp: MapGeometry if mp.getGeometry.getType == GeometryType.Polyline =>
        Some(mp.getGeometry.asInstanceOf[Polyline], mp.getSpatialReference)
      case _ => None
    }
}

object MapPolygon {
  def apply(polygon: Polygon, sref: SpatialReference): MapPolygon =
    new TypedMapGeometry[Polygon](polygon, sref)
  def unapply(obj: Any): Option[(Polygon, SpatialReference)] =
    obj match {
      case mp: TypedMapGeometry[Polygon] @unchecked if mp.getType == GeometryType.Polygon => Some(mp.getGeometry, mp.getSpatialReference)
      case mp: MapGeometry if mp.getGeometry.getType == GeometryType.Polygon =>
        Some(mp.getGeometry.asInstanceOf[Polygon], mp.getSpatialReference)
      case _ => None
    }
}

object MapEnvelope {
  def apply(envelope: Envelope, sref: SpatialReference): MapEnvelope =
    new TypedMapGeometry[Envelope](envelope, sref)
  def unapply(obj: Any): Option[(Envelope, SpatialReference)] =
    obj match {
      // Same two-step match as MapPoint; a TypedMapGeometry of another type skips this case but
      // may still be tested by the next one.
      case me: TypedMapGeometry[Envelope] @unchecked if me.getType == GeometryType.Envelope => Some(me.getGeometry, me.getSpatialReference)
      case me: MapGeometry if me.getGeometry.getType == GeometryType.Envelope =>
        Some(me.getGeometry.asInstanceOf[Envelope], me.getSpatialReference)
      case _ => None
    }
}
