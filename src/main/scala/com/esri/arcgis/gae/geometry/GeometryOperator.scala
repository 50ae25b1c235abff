/*
 * Gives Scala code access to the imported geometry library's operators. It offers three ways in: a
 * type alias with a constant set mirroring Operator.Type, a generic lookup through the local
 * operator factory, and a checked lookup narrowed to OperatorSimpleRelation. Lazily initialized
 * vals cover commonly used operators. Callers either pass a Type constant to apply or
 * simpleRelation, or read a named val directly.
 */
package com.esri.arcgis.gae.geometry

import com.esri.core.geometry._

object GeometryOperator {

  /**
   * Aliases the library's enum, so these constants compare equal to Operator.Type values from
   * library code.
   */
  type Type = Operator.Type

  /**
   * Each val is the library's own enum instance rather than a copy, so callers can use Type.X
   * without importing Operator.
   */
  object Type {
    val Project = Operator.Type.Project
    val ExportToJson = Operator.Type.ExportToJson
    val ImportFromJson = Operator.Type.ImportFromJson
    val ExportToESRIShape = Operator.Type.ExportToESRIShape
    val ImportFromESRIShape = Operator.Type.ImportFromESRIShape
    val Union = Operator.Type.Union
    val Difference = Operator.Type.Difference
    val Proximity2D = Operator.Type.Proximity2D
    val Relate = Operator.Type.Relate
    val Equals = Operator.Type.Equals
    val Disjoint = Operator.Type.Disjoint
    val Intersects = Operator.Type.Intersects
    val Within = Operator.Type.Within
    val Contains = Operator.Type.Contains
    val Crosses = Operator.Type.Crosses
    val Touches = Operator.Type.Touches
    val Overlaps = Operator.Type.Overlaps
    val Buffer = Operator.Type.Buffer
    val Distance = Operator.Type.Distance
    val Intersection = Operator.Type.Intersection
    val Clip = Operator.Type.Clip
    val Cut = Operator.Type.Cut
    val DensifyByLength = Operator.Type.DensifyByLength
    val DensifyByAngle = Operator.Type.DensifyByAngle
    val LabelPoint = Operator.Type.LabelPoint
    val GeodesicBuffer = Operator.Type.GeodesicBuffer
    val GeodeticDensifyByLength = Operator.Type.GeodeticDensifyByLength
    val ShapePreservingDensify = Operator.Type.ShapePreservingDensify
    val GeodeticLength = Operator.Type.GeodeticLength
    val GeodeticArea = Operator.Type.GeodeticArea
    val Simplify = Operator.Type.Simplify
    val SimplifyOGC = Operator.Type.SimplifyOGC
    val Offset = Operator.Type.Offset
    val Generalize = Operator.Type.Generalize
    val ExportToWkb = Operator.Type.ExportToWkb
    val ImportFromWkb = Operator.Type.ImportFromWkb
    val ExportToWkt = Operator.Type.ExportToWkt
    val ImportFromWkt = Operator.Type.ImportFromWkt
    val ImportFromGeoJson = Operator.Type.ImportFromGeoJson
    val ExportToGeoJson = Operator.Type.ExportToGeoJson
    val SymmetricDifference = Operator.Type.SymmetricDifference
    val ConvexHull = Operator.Type.ConvexHull
    val Boundary = Operator.Type.Boundary

    //noinspection ScalaUnnecessaryParentheses
    def isSimple(opType: Type) = (Contains == opType || Crosses == opType || Disjoint == opType || Equals == opType ||
      Intersects == opType || Overlaps == opType || Touches == opType || Within == opType)
  }

  /**
   * Returns the factory's base Operator type, so callers must cast to the concrete operator class;
   * a mismatched cast fails at runtime with ClassCastException.
   */
  def apply(opType: GeometryOperator.Type) = {
    OperatorFactoryLocal.getInstance.getOperator(opType)
  }

  /**
   * isSimple accepts exactly eight predicates: Contains, Crosses, Disjoint, Equals, Intersects,
   * Overlaps, Touches and Within. Relate is not among them, so simpleRelation(Type.Relate) throws
   * IllegalArgumentException.
   */
  def simpleRelation(simpleOpType: Type) = {
    if (Type.isSimple(simpleOpType)) {
      // The cast relies on the factory returning an OperatorSimpleRelation for each of the eight
      // types accepted by isSimple.
      OperatorFactoryLocal.getInstance.getOperator(simpleOpType).asInstanceOf[OperatorSimpleRelation]
    } else {
      throw new IllegalArgumentException("Operator is not simple, see Operator.Type.isSimple")
    }
  }

  /**
   * Each lazy val reads its operator's local instance on first access and reuses it afterwards;
   * Scala's lazy initialization runs once even under concurrent first access.
   */
  lazy val equals = OperatorEquals.local
  lazy val within = OperatorWithin.local
  lazy val contains = OperatorContains.local
  lazy val disjoint = OperatorDisjoint.local
  lazy val intersects = OperatorIntersects.local
  lazy val overlaps = OperatorOverlaps.local
  lazy val crosses = OperatorCrosses.local
  lazy val touches = OperatorTouches.local
  lazy val buffer = OperatorBuffer.local
  lazy val geodesicBuffer = OperatorGeodesicBuffer.local
  lazy val project = OperatorProject.local
  lazy val union = OperatorUnion.local
  lazy val clip = OperatorClip.local
  lazy val intersection = OperatorIntersection.local
  lazy val distance = OperatorDistance.local
  lazy val convexHull = OperatorConvexHull.local
  lazy val difference = OperatorDifference.local
  lazy val symmetricDifference = OperatorSymmetricDifference.local
  lazy val geodeticLength = OperatorGeodeticLength.local
  lazy val simplify = OperatorSimplify.local

  /**
   * Importers, paired with the exporters below by format: WKT, WKB, Esri JSON, GeoJSON and shape.
   */
  lazy val fromWkt = OperatorImportFromWkt.local
  lazy val fromWkb = OperatorImportFromWkb.local
  lazy val fromEsriJson = OperatorImportFromJson.local
  lazy val fromGeoJson = OperatorImportFromGeoJson.local
  lazy val fromEsriShape = OperatorImportFromESRIShape.local

  /**
   * Exporters matching the importers above.
   */
  lazy val toWkt = OperatorExportToWkt.local
  lazy val toWkb = OperatorExportToWkb.local
  lazy val toEsriJson = OperatorExportToJson.local
  lazy val toGeoJson = OperatorExportToGeoJson.local
  lazy val toEsriShape = OperatorExportToESRIShape.local
}
