/*
 * Converts geometries of one type T to and from Esri JSON, WKT, WKB, Esri shape buffers and
 * GeoJSON by delegating to GeometryOperator, and builds GeoJSON-style nested maps straight from
 * the coordinates. Each subclass fixes a geometryType, which every parser receives; parsed results
 * are cast to T. String and byte serializers return null for a null geometry, while the map
 * builder returns an empty map. The companion object exposes the six concrete companions as
 * implicit values.
 */
package com.esri.arcgis.gae.geometry

import java.nio.{ByteBuffer, ByteOrder}

import com.esri.core.geometry.{Point2D, MultiPoint => EsriMultiPoint, Point => EsriPoint, SpatialReference}

import scala.collection.mutable.ArrayBuffer

abstract class GeometryCompanionObject[T <: Geometry](val geometryType: GeometryType) {

  /**
   * Returns a copy rather than the argument, so the caller can change the result without affecting
   * the input.
   */
  def apply(geometry: T): T = geometry.copy().asInstanceOf[T]

  def toEsriJson(geometry: T, sref: SpatialReference = null): String = Option(geometry) match {
    case None => null
    case Some(g) =>GeometryOperator.toEsriJson.execute(sref, g, null)
  }

  def fromEsriJson(json: String): T = {
    GeometryOperator.fromEsriJson.execute(geometryType, json).getGeometry.asInstanceOf[T]
  }

  def toWkt(geometry: T): String = Option(geometry) match {
    case None => null
    case Some(g) => GeometryOperator.toWkt.execute(0, g, null)
  }

  def fromWkt(wkt: String): T = {
    GeometryOperator.fromWkt.execute(0, geometryType, wkt, null).asInstanceOf[T]
  }

  def toWkb(geometry: T): Array[Byte] = Option(geometry) match {
    case None => null
    case Some(g) => GeometryOperator.toWkb.execute(0, g, null).array
  }

  def fromWkb(wkb: Array[Byte]): T = {
    GeometryOperator.fromWkb.execute(0, geometryType, ByteBuffer.wrap(wkb), null).asInstanceOf[T]
  }

  def toEsriShape(geometry: T): Array[Byte] = Option(geometry) match {
    case None => null
    case Some(g) => GeometryOperator.toEsriShape.execute(0, g).array
  }

  def fromEsriShape(buffer: Array[Byte]): T = {
    // Esri shape buffers are read little-endian; the WKB buffer above keeps ByteBuffer's default
    // big-endian order.
    GeometryOperator.fromEsriShape.execute(0, geometryType, ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)).asInstanceOf[T]
  }

  def toGeoJson(geometry: T, sref: SpatialReference = null): String = Option(geometry) match {
    case None => null
    case Some(_) => GeometryOperator.toGeoJson.execute(sref, geometry)
  }

  def fromGeoJson(json: String): T = {
    GeometryOperator.fromGeoJson.execute(0, geometryType, json, null).getGeometry.asInstanceOf[T]
  }

  def toGeoJsonMap(geometry: T, sref: SpatialReference = null): Map[String, Any] = Option(geometry) match {
    // A null geometry gives an empty map with no crs key, unlike the string and byte methods,
    // which return null.
    case None => Map.empty[String, Any]
    case Some(g) =>
      val crsMap = Option(sref) match {
        // An authority "EPSG" with ID 4326 yields the name "EPSG:4326"; without a spatial
        // reference the crs key is still present but maps to null.
        case Some(sr) => Map("crs" -> Map("type" -> "name", "properties" -> Map("name" -> s"${sr.getAuthority}:${sr.getID}")))
        case None => Map("crs" -> null)
      }
      // This match has no default case, so a geometry of any other class throws a MatchError.
      val geometryMap = g match {
        case p: EsriPoint =>
          Map("type" -> "Point", "coordinates" -> Array(p.getX, p.getY))
        case emp: EsriMultiPoint =>
          val coordinates = emp.getCoordinates2D.map(p => Array(p.x, p.y))
          Map("type" -> "MultiPoint", "coordinates" -> coordinates)
        case e: Envelope =>
          // The corners are written top-left then bottom-right: [[xmin, ymax], [xmax, ymin]].
          Map("type" -> "Envelope", "coordinates" -> Array(Array(e.getXMin, e.getYMax), Array(e.getXMax, e.getYMin)))
        case l: Line =>
          val point = new Point2D
          // Parameter 0.0 gives the line's start point and 1.0 its end; the same Point2D is
          // refilled, so each array is taken before the next call.
          l.getCoord2D(0.0, point)
          val startPointArray = Array(point.x, point.y)
          l.getCoord2D(1.0, point)
          val endPointArray = Array(point.x, point.y)
          Map("type" -> "LineString", "coordinates" -> Array(startPointArray, endPointArray))
        case p: Polyline =>
          val segmentBuffer = ArrayBuffer.empty[Array[Array[Double]]]
          for (pathIndex <- 0 until p.getPathCount) {
            val segment = new Polyline
            // Copying one path into its own Polyline lets the point loop index it from 0.
            segment.addPath(p, pathIndex, true)
            val pointBuffer = ArrayBuffer.empty[Array[Double]]
            for (pointIndex <- 0 until segment.getPointCount) {
              val point = segment.getPoint(pointIndex)
              pointBuffer += Array(point.getX, point.getY)
            }
            segmentBuffer += pointBuffer.toArray
          }
          val (typeString, segmentArray) = p.getPathCount match {
            // Zero or one path flattens to a single point list, so one three-point path gives [[x,
            // y], [x, y], [x, y]] and no paths give an empty array.
            case 0 | 1 => ("LineString", segmentBuffer.toArray.flatten)
            case _ => ("MultiLineString", segmentBuffer.toArray)
          }
          Map("type" -> typeString, "coordinates" -> segmentArray)
        case p: Polygon =>
          val exteriorRingBuffer = ArrayBuffer.empty[Array[Array[Array[Double]]]]
          for (pathIndex <- 0 until p.getPathCount) {
            val ring = new Polygon
            ring.addPath(p, pathIndex, false)
            val pointBuffer = ArrayBuffer.empty[Array[Double]]
            for (pointIndex <- 0 until ring.getPointCount) {
              val point = ring.getPoint(pointIndex)
              pointBuffer += Array(point.getX, point.getY)
            }
            // close the ring
            pointBuffer += pointBuffer(0)
            // An exterior ring starts a polygon of its own, and a hole joins the polygon before it.
            // With at most one exterior ring, the flatten below turns these into a single
            // Polygon's ring list, holes included.
            if (p.isExteriorRing(pathIndex) || exteriorRingBuffer.isEmpty) exteriorRingBuffer += Array(pointBuffer.toArray)
            else exteriorRingBuffer(exteriorRingBuffer.size - 1) :+= pointBuffer.toArray
          }
          // One exterior ring plus one hole gives one buffer entry holding two rings, flattened to
          // a Polygon with [exterior, hole]. Two exterior rings keep one ring list per polygon
          // under MultiPolygon.
          val (typeString, rings) = p.getExteriorRingCount match {
            case 0 | 1 => ("Polygon", exteriorRingBuffer.toArray.flatten)
            case _ => ("MultiPolygon", exteriorRingBuffer.toArray)
          }
          Map("type" -> typeString, "coordinates" -> rings)
      }
      // The crs entry is merged after the type and coordinates, so every non-null result carries a
      // crs key.
      geometryMap ++ crsMap
  }
}

object GeometryCompanionObject {
  implicit val pointCompanion: Point.type = Point
  implicit val multiPointCompanion: MultiPoint.type = MultiPoint
  implicit val lineCompanion: Line.type = Line
  implicit val polylineCompanion: Polyline.type = Polyline
  implicit val polygonCompanion: Polygon.type = Polygon
  implicit val envelopeCompanion: Envelope.type = Envelope
}
