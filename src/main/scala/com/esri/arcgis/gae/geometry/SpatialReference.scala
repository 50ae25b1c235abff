package com.esri.arcgis.gae.geometry

import com.esri.arcgis.gae.json.JsonLike
import com.esri.core.geometry.{SpatialReference => SR}
import org.json4s._
import org.json4s.native.JsonMethods._
import org.json4s.native.Serialization

object SpatialReference {
  /**
   * Create a new SpatialReference from a well-known ID.
   */
  def apply(wkid: Int): SR = {
    SR.create(wkid)
  }

  /**
   * Create a new SpatialReference from a well-known text string.
   */
  def apply(wkt: String): SR = {
    SR.create(wkt)
  }

  object Type {
    val Local = SR.Type.Local
    val Geographic = SR.Type.Geographic
    val Projected = SR.Type.Projected
  }

  def getValidCoordinateRange(sref: SR): Envelope2D = {
    val env = Envelope2D()
    // queryValidCoordinateRange is not public, so it is invoked by reflection
    val m = sref.getClass.getDeclaredMethod("queryValidCoordinateRange", classOf[Envelope2D])
    m.setAccessible(true)
    // invoke fills env in place, and the method's own return value is ignored.
    m.invoke(sref, env)
    env
  }

  val format = new SpatialReferenceSerializer

  def fromJson(json: String): SR = {
    // The custom serializer must be added, since extract cannot build an SR without it.
    implicit val formats = DefaultFormats + format
    // The native parser takes only an object or array at the top level, so the bare wkid is read in an array.
    parse(s"[$json]")(0).extract[SR]
  }

  implicit class SpatialReferenceJsonLike(spatialReference: SR) extends JsonLike {
    implicit val formats = DefaultFormats + format
    def toJson = Serialization.write(spatialReference)
  }
}

/**
 * The JSON form is the bare wkid integer, or the well-known text string of a reference that has no
 * wkid; reading any other JSON value fails to match.
 */
class SpatialReferenceSerializer extends CustomSerializer[SR](format => ({
  case JInt(wkid) => SpatialReference(wkid.intValue)
  case JString(wkt) => SpatialReference(wkt)
}, {
  case sref: SR if sref.getID == 0 => JString(sref.getText)
  case sref: SR => JInt(sref.getID)
})) with Serializable
