package com.esri.arcgis.gae.geometry

import com.esri.arcgis.gae.Feature

import scala.util.Try
import scala.util.parsing.combinator.RegexParsers

/** Parses geometries from arrays of attributes. */
trait GeometryFormat extends Serializable {

  /**
    * Parses an array of attributes into a Geometry or returns null if it fails to parse.
    *
    * @param values  Attributes to parse.
    * @param indexes Indexes of fields to be parsed
    * @return Resulting Geometry.
    */
  def parseOrNull(values: Array[Any], indexes: Array[Int]): Geometry = {
    // With exceptOnError = false, expected failures return null directly. The Try still turns
    // anything else that is thrown, such as an out-of-range index, into null.
    Try(parseInternal(GeometryType.Unknown, new GeometryFormat.ArrayContainer(values), indexes, exceptOnError = false)).getOrElse(null)
  }

  /**
    * Parses an array of attributes into a Geometry of the expected type or returns null if it fails to parse.
    *
    * @param expectedType Geometry type.
    * @param values       Attributes to parse.
    * @param indexes      Indexes of fields to be parsed
    * @return Resulting Geometry.
    */
  def parseAsOrNull(expectedType: GeometryType, values: Array[Any], indexes: Array[Int]): Geometry = {
    Try(parseInternal(expectedType, new GeometryFormat.ArrayContainer(values), indexes, exceptOnError = false)).getOrElse(null)
  }

  /**
    * Parses an array of attributes into a Geometry or throws an exception if it fails to parse.
    *
    * @param values  Attributes to parse.
    * @param indexes Indexes of fields to be parsed
    * @return Resulting Geometry.
    */
  def parse(values: Array[Any], indexes: Array[Int]): Geometry = {
    parseInternal(GeometryType.Unknown, new GeometryFormat.ArrayContainer(values), indexes, exceptOnError = true)
  }

  /**
    * Parses an array of attributes into a Geometry of the expected type or throws an exception if it fails to parse.
    *
    * @param expectedType Geometry type.
    * @param values       Attributes to parse.
    * @param indexes      Indexes of fields to be parsed
    * @return Resulting Geometry.
    */
  def parseAs(expectedType: GeometryType, values: Array[Any], indexes: Array[Int]): Geometry = {
    parseInternal(expectedType, new  GeometryFormat.ArrayContainer(values), indexes, exceptOnError = true)
  }

  /**
    * Parses an array of attributes into a Geometry or returns null if it fails to parse.
    *
    * @param feature Feature whose fields to use.
    * @param indexes Indexes of fields to be parsed
    * @return Resulting Geometry.
    */
  def parseOrNull(feature: Feature, indexes: Array[Int]): Geometry = {
    Try(parseInternal(GeometryType.Unknown, feature, indexes, exceptOnError = false)).getOrElse(null)
  }

  /**
    * Parses an array of attributes into a Geometry of the expected type or returns null if it fails to parse.
    *
    * @param expectedType Geometry type.
    * @param feature      Feature whose fields to use.
    * @param indexes      Indexes of fields to be parsed
    * @return Resulting Geometry.
    */
  def parseAsOrNull(expectedType: GeometryType, feature: Feature, indexes: Array[Int]): Geometry = {
    Try(parseInternal(expectedType, feature, indexes, exceptOnError = false)).getOrElse(null)
  }

  /**
    * Parses an array of attributes into a Geometry or throws an exception if it fails to parse.
    *
    * @param feature Feature whose fields to use.
    * @param indexes Indexes of fields to be parsed
    * @return Resulting Geometry.
    */
  def parse(feature: Feature, indexes: Array[Int]): Geometry = {
    parseInternal(GeometryType.Unknown, feature, indexes, exceptOnError = true)
  }

  /**
    * Parses an array of attributes into a Geometry of the expected type or throws an exception if it fails to parse.
    *
    * @param expectedType Geometry type.
    * @param feature      Feature whose fields to use.
    * @param indexes      Indexes of fields to be parsed
    * @return Resulting Geometry.
    */
  def parseAs(expectedType: GeometryType, feature: Feature, indexes: Array[Int]): Geometry = {
    parseInternal(expectedType, feature, indexes, exceptOnError = true)
  }

  /**
   * Implementations throw when exceptOnError is true, and otherwise return null where they detect
   * a failure.
   */
  protected def parseInternal(expectedType: GeometryType, values: Feature, indexes: Array[Int], exceptOnError: Boolean): Geometry

}

private[geometry] class StandaloneFormat(operatorType: GeometryOperator.Type) extends GeometryFormat {

  import scala.util.{Failure, Success}

  /**
   * Transient and lazy, so the function is rebuilt after deserialization instead of being
   * serialized.
   */
  @transient lazy val operator: Any => Geometry = {
    operatorType match {
      case GeometryOperator.Type.ImportFromWkt => v => Geometry.fromWkt(v.asInstanceOf[String])
      case GeometryOperator.Type.ImportFromWkb => v => Geometry.fromWkb(v.asInstanceOf[Array[Byte]])
      case GeometryOperator.Type.ImportFromGeoJson => v => Geometry.fromGeoJson(v.asInstanceOf[String])
      case GeometryOperator.Type.ImportFromJson => v => Geometry.fromEsriJson(v.asInstanceOf[String])
      case GeometryOperator.Type.ImportFromESRIShape => v => Geometry.fromEsriShape(v.asInstanceOf[Array[Byte]])
      case _ => sys.error("Operator not supported")
    }
  }

  override def parseInternal(expectedType: GeometryType, values: Feature, indexes: Array[Int], exceptOnError: Boolean): Geometry = {
    // Standalone formats read exactly one field.
    if (indexes.length != 1) {
      if (exceptOnError) {
        throw new IllegalArgumentException("Only one field can participate in this type of GeometryFormat")
      } else {
        return null
      }
    }
    // parse geometry
    val geometry = Try(operator(values(indexes.head))) match {
      case Success(g) => g
      case Failure(e) =>
        if (exceptOnError) {
          throw e
        } else {
          null
        }
    }
    // Unknown accepts any type; otherwise the parsed type must equal the expected one.
    if ((expectedType != GeometryType.Unknown) && (expectedType != geometry.getType)) {
      if (exceptOnError) {
        throw new IllegalArgumentException(s"Expected geometry type '$expectedType', but found '${geometry.getType}'")
      } else {
        return null
      }
    }
    geometry
  }

}

private[geometry] object StandaloneFormat {

  def apply(fieldFormats: Seq[Seq[List[GeometryFormat.FormatToken]]]): GeometryFormat = {
    // Exactly one field with exactly one pattern. Unlike point formats, no alternatives are
    // allowed.
    require(fieldFormats.length == 1, "Only one field can participate in this type of GeometryFormat")
    val firstFieldPatterns = fieldFormats.head
    require(firstFieldPatterns.length == 1, "Only one parse format is allowed")
    val operatorType = firstFieldPatterns.map {
      case GeometryFormat.StandaloneFormatToken("WKT") :: Nil => GeometryOperator.Type.ImportFromWkt
      case GeometryFormat.StandaloneFormatToken("WKB") :: Nil => GeometryOperator.Type.ImportFromWkb
      case GeometryFormat.StandaloneFormatToken("GeoJSON") :: Nil => GeometryOperator.Type.ImportFromGeoJson
      case GeometryFormat.StandaloneFormatToken("EsriJSON") :: Nil => GeometryOperator.Type.ImportFromJson
      case GeometryFormat.StandaloneFormatToken("EsriShape") :: Nil => GeometryOperator.Type.ImportFromESRIShape
      case _ => sys.error("Format not allowed")
    }.head
    new StandaloneFormat(operatorType)
  }

}

/**
  * Parses points from one or more fields, each of which holds one or more axis components of the point.
  *
  * @param fieldParsers Array of arrays of partial point field parsers to apply.
  * @param dms          If true, indicates that DMS format patterns were found.
  */
private[geometry] class PartialPointCoordinateFormat(fieldParsers: Array[Array[PartialPointCoordinateFormat.PartialPointFieldParser]], dms: Boolean)
  extends GeometryFormat {

  import PartialPointCoordinateFormat._

  /**
   * There is one mutable bucket per thread, so concurrent parses never share state. It is
   * transient and lazy, so each deserialized copy builds its own bucket on first use.
   */
  @transient lazy val threadLocalBucket = new ThreadLocal[PointParseBucket] with Serializable {
    override def initialValue(): PointParseBucket = {
      if (dms) new DMSParseBucket()
      else new XYParseBucket()
    }
  }

  override def parseInternal(expectedType: GeometryType, values: Feature, indexes: Array[Int], exceptOnError: Boolean): Geometry = {
    ((expectedType == GeometryType.Unknown) || (expectedType == GeometryType.Point)) match {
      case false =>
        if (exceptOnError) {
          throw new IllegalArgumentException(s"GeometryFormat only returns point, got expected type $expectedType")
        } else {
          return null
        }
      case true =>
        // indexes[i] is the field read by fieldParsers[i], so both must have the same length and
        // order.
        val numFieldParsers = fieldParsers.length
        indexes.length == numFieldParsers match {
          case false =>
            if (exceptOnError) {
              throw new IllegalArgumentException(s"GeometryFormat expects $numFieldParsers field(s), got ${indexes.length}")
            } else {
              return null
            }
          case true =>
            val bucket = threadLocalBucket.get()
            // The bucket is reused by every row parsed on this thread, so values from the previous
            // row must be cleared first.
            bucket.reset()
            var index = 0
            while (index < numFieldParsers) {
              val value = values(indexes(index))
              val parsers: Array[PartialPointFieldParser] = fieldParsers(index)
              var parsed = false
              var fpIndex = 0
              // Alternatives are tried in pattern order, and the first one that succeeds wins.
              while (!parsed && fpIndex < parsers.length) {
                val p = parsers(fpIndex)
                // A parser may set some components before it fails. The checkpoint lets that
                // alternative be undone without losing components already set by earlier fields.
                bucket.checkpoint()
                try {
                  parsed = p.parseInto(bucket, value)
                } catch {
                  // ignored
                  case _: Throwable =>
                }
                if (!parsed) {
                  // Restores the state from before this alternative, so the next pattern for the
                  // same field starts from a clean state.
                  bucket.revertToCheckpoint()
                }
                fpIndex += 1
              }
              if (!parsed) {
                if (exceptOnError) {
                  throw new IllegalArgumentException(s"Failed to parse field value '$value'")
                } else {
                  return null
                }
              }
              index += 1
            }
            bucket.getPoint
        }
    }
  }

}

private[geometry] object PartialPointCoordinateFormat {

  import GeometryFormat._

  def apply(fieldFormats: Seq[Seq[List[FormatToken]]]): PartialPointCoordinateFormat = {
    // Only the first pattern of each field is validated here.
    val firstPatternsFlattened = fieldFormats.flatMap(_.head)
    // The first axis token found decides the token class: standard x/y/z/m, DMS partials, or
    // dmscompact. Every other axis token must belong to that class.
    val firstToken = firstPatternsFlattened.collectFirst { case t: PointAxisToken => t }.getOrElse {
      throw new IllegalArgumentException(s"Not enough information to parse complete geometry")
    }
    val relatedTokens = firstToken.allTokensInClass
    firstPatternsFlattened.foreach {
      case t: PointAxisToken if !relatedTokens.contains(t) => throw new IllegalArgumentException(s"'$t' cannot be combined with '$firstToken'")
      case _ =>
    }
    relatedTokens.foreach { token =>
      // For the standard class, x and y are required. For the DMS class, only the degrees of x and
      // y are required. For dmscompact, both x and y are required. z and m are always optional.
      if (token.required && (firstPatternsFlattened.count(_ == token) != 1)) {
        throw new IllegalArgumentException(s"Exactly one '$token' component must be specified")
      }
      // Optional components may still appear at most once across all fields.
      if (firstPatternsFlattened.count(_ == token) > 1) {
        throw new IllegalArgumentException(s"At most one '$token' component can be specified")
      }
    }
    val parsers = fieldFormats.map(_.map {
      // A pattern that is just one axis token hands the raw attribute to readValue, which need not
      // be a string. Any other pattern scans the value's text.
      case (t: PointAxisToken) :: Nil => new SingleFieldPointFieldParser(t)
      case x => new ScannerPartialPointParser(x)
    }.toArray)
    // dmscompact is a PointFullAxis, not a DMSPartialAxis, so it uses the XY bucket and is stored
    // as an already-converted value.
    val isDMS = relatedTokens.exists(_.role.isInstanceOf[DMSPartialAxis])
    new PartialPointCoordinateFormat(parsers.toArray, isDMS)
  }

  /**
    * Simple form of PartialPointFieldParser which consumes the whole attribute as a single axis component.
    *
    * @param component Point axis token being parsed.
    */
  class SingleFieldPointFieldParser(component: PointAxisToken) extends PartialPointFieldParser {
    override def parseInto(bucket: PointParseBucket, value: Any): Boolean = {
      try {
        bucket.set(component, component.readValue(value))
      } catch {
        case e: Throwable =>
          false
      }
    }
  }
  /**
    * The most complicated form of PartialPointFieldParser which uses a scanning process to consume one or more
    * characters for multiple axis tokens and interspersed literals.
    *
    * @param parts Parts of the scanning pattern.
    */
  class ScannerPartialPointParser(parts: List[FormatToken]) extends PartialPointFieldParser {
    override def parseInto(bucket: PointParseBucket, value: Any): Boolean = {
      ((null != value) && {
        val text = value.toString
        var offset = 0
        // Leading whitespace is ignored. Pattern literals never contain spaces, because the
        // pattern parser skips whitespace between tokens.
        while ((offset < text.length) && text.charAt(offset).isWhitespace) {
          offset += 1
        }
        parts.forall { part =>
          val matched = part match {
            case Literal(literal) =>
              // Literals are matched case-sensitively.
              if (!text.regionMatches(offset, literal, 0, literal.length)) {
                false
              } else {
                offset += literal.length
                true
              }
            case pt: PointAxisToken if pt.tokenType == TokenType.Char =>
              // Consumes exactly one character. If the text has already run out, charAt throws,
              // and parseInto's caller treats that as no match.
              bucket.set(pt, pt.readValue(text.charAt(offset)))
              offset += 1
              true
            case pt: PointAxisToken if pt.tokenType == TokenType.Decimal =>
              var numericLength = 0
              var decimalSeen = false
              // Accepts a sign only as the first character, at most one '.', and digits; anything
              // else stops the scan. For "-12.5N" it reads "-12.5". A lone "-" or "." is consumed
              // but then fails in readValue.
              while (text.length > (offset + numericLength) && {
                val c = text.charAt(offset + numericLength)
                if ((('+' == c) || ('-' == c)) && (0 == numericLength)) {
                  numericLength += 1
                  true
                } else if (('.' == c) && !decimalSeen) {
                  decimalSeen = true
                  numericLength += 1
                  true
                } else if (Character.isDigit(c)) {
                  numericLength += 1
                  true
                } else false
              }) {
              }
              // Nothing numeric at the current offset means this part does not match.
              if (0 == numericLength) {
                false
              } else {
                val numericText = text.substring(offset, offset + numericLength)
                offset += numericLength
                bucket.set(pt, pt.readValue(numericText))
                true
              }
          }
          // whitespace may follow any part
          while (matched && (offset < text.length) && text.charAt(offset).isWhitespace) {
            offset += 1
          }
          matched
        } && offset == text.length
      })
    }
  }

  /**
    * Interface of field parsers.
    */
  trait PartialPointFieldParser extends Serializable {
    /**
      * Parses the value of a field and stores the axis components in the appropriate buckets.
      *
      * @param bucket Bucket to use.
      * @param value  Value of the field.
      * @return true if parsing is successful; false otherwise.
      */
    def parseInto(bucket: PointParseBucket, value: Any): Boolean
  }

  /**
    * Buckets containing parsed point axis components before they can be combined into a point.
    */
  trait PointParseBucket extends Serializable {
    def reset(): Unit

    def checkpoint(): Unit

    def revertToCheckpoint(): Unit

    def set(component: PointAxisToken, value: Double): Boolean

    def getPoint: Point
  }

  /**
    * Non-DMS parse bucket.
    */
  class XYParseBucket extends PointParseBucket {
    /**
     * NaN marks a component that has not been set. getPoint adds Z and M only when they were set.
     */
    var x: Double = Double.NaN
    var y: Double = Double.NaN
    var z: Double = Double.NaN
    var m: Double = Double.NaN

    var cx: Double = Double.NaN
    var cy: Double = Double.NaN
    var cz: Double = Double.NaN
    var cm: Double = Double.NaN

    override def reset(): Unit = {
      x = Double.NaN
      y = Double.NaN
      z = Double.NaN
      m = Double.NaN
      checkpoint()
    }

    override def checkpoint(): Unit = {
      cx = x
      cy = y
      cz = z
      cm = m
    }

    override def revertToCheckpoint(): Unit = {
      x = cx
      y = cy
      z = cz
      m = cm
    }

    def set(component: PointAxisToken, doubleValue: Double): Boolean = {
      component match {
        // Only full-axis roles are accepted for x and y. The method returns false for DMS partial
        // tokens, which belong to DMSParseBucket.
        case PointAxisToken(X, _: PointFullAxis) =>
          x = doubleValue
          true
        case PointAxisToken(Y, _: PointFullAxis) =>
          y = doubleValue
          true
        case PointAxisToken(Z, _) =>
          z = doubleValue
          true
        case PointAxisToken(M, _) =>
          m = doubleValue
          true
        case _ =>
          false
      }
    }

    override def getPoint: Point = {
      val point = Point(x, y)
      if (!z.isNaN) {
        point.setZ(z)
      }
      if (!m.isNaN) {
        point.setM(m)
      }
      point
    }
  }

  /**
    * DMS parse bucket.
    */
  class DMSParseBucket extends PointParseBucket {
    var xd: Double = Double.NaN
    /**
     * Minutes, seconds and compass default to 0 so they add nothing when omitted, and a compass of
     * 0 counts as positive. Only the degrees start as NaN.
     */
    var xm: Double = 0
    var xs: Double = 0
    var xc: Double = 0
    var yd: Double = Double.NaN
    var ym: Double = 0
    var ys: Double = 0
    var yc: Double = 0
    var z: Double = Double.NaN
    var m: Double = Double.NaN

    var cxd: Double = Double.NaN
    var cxm: Double = 0
    var cxs: Double = 0
    var cxc: Double = 0
    var cyd: Double = Double.NaN
    var cym: Double = 0
    var cys: Double = 0
    var cyc: Double = 0
    var cz: Double = Double.NaN
    var cm: Double = Double.NaN

    override def reset(): Unit = {
      xd = Double.NaN
      xm = 0
      xs = 0
      xc = 0
      yd = Double.NaN
      ym = 0
      ys = 0
      yc = 0
      z = Double.NaN
      m = Double.NaN
      checkpoint()
    }

    override def set(component: PointAxisToken, value: Double): Boolean = {
      component match {
        case PointAxisToken(X, DegreePartial) =>
          xd = value
          true
        case PointAxisToken(X, MinutePartial) =>
          xm = value
          true
        case PointAxisToken(X, SecondPartial) =>
          xs = value
          true
        case PointAxisToken(X, CompassPartial) =>
          xc = value
          true
        case PointAxisToken(Y, DegreePartial) =>
          yd = value
          true
        case PointAxisToken(Y, MinutePartial) =>
          ym = value
          true
        case PointAxisToken(Y, SecondPartial) =>
          ys = value
          true
        case PointAxisToken(Y, CompassPartial) =>
          yc = value
          true
        case PointAxisToken(Z, _) =>
          z = value
          true
        case PointAxisToken(M, _) =>
          m = value
          true
        case _ =>
          false
      }
    }

    override def getPoint: Point = {
      // A compass value of 0 (unset) or +1 keeps the sign of the degrees (that of -0 too), and -1
      // (W or S) flips it. For example xd=73, xm=30, xs=0, xc=-1 gives -(73 + 30/60) = -73.5.
      val xSign = if (xc >= 0) Math.copySign(1.0, xd) else -Math.copySign(1.0, xd)
      val ySign = if (yc >= 0) Math.copySign(1.0, yd) else -Math.copySign(1.0, yd)
      // Minutes and seconds always add to the magnitude, and the sign is applied afterwards. For
      // example 10°15'36" becomes 10 + 0.25 + 0.01 = 10.26.
      val x = xSign * (Math.abs(xd) + xm / 60 + xs / 3600)
      val y = ySign * (Math.abs(yd) + ym / 60 + ys / 3600)
      val point = Point(x, y)
      if (!z.isNaN) {
        point.setZ(z)
      }
      if (!m.isNaN) {
        point.setM(m)
      }
      point
    }

    override def checkpoint(): Unit = {
      cxd = xd
      cxm = xm
      cxs = xs
      cxc = xc
      cyd = yd
      cym = ym
      cys = ys
      cyc = yc
      cz = z
      cm = m
    }

    override def revertToCheckpoint(): Unit = {
      xd = cxd
      xm = cxm
      xs = cxs
      xc = cxc
      yd = cyd
      ym = cym
      ys = cys
      yc = cyc
      z = cz
      m = cm
    }
  }

}

object GeometryFormat {

  /**
   * Adapts a plain array to Feature for parseInternal. Only apply is read while parsing, and every
   * other member throws NotImplementedError.
   */
  private class ArrayContainer(array: Array[Any]) extends Feature {
    def apply(fieldIndex: Int): Any = array(fieldIndex)
    // below methods are not used when parsing
    def attributeCount: Int = ???
    def withGeometry(geometry: Geometry): Feature = ???
    def geometry: Geometry = ???
    def withTime(time: com.esri.arcgis.gae.time.Time): Feature = ???
    def time: com.esri.arcgis.gae.time.Time = ???
    def copyFeature(attributes: Array[Any], geometry: Geometry, time: com.esri.arcgis.gae.time.Time): Feature = ???
  }

  private[geometry] trait FormatToken extends Serializable

  /** Represents a complete geometry. */
  trait GeometryComponent extends FormatToken {
    val component: String
  }

  object GeometryComponent {

    def unapply(gc: GeometryComponent): Option[String] = Some(gc.component)

  }

  /** Represents a format that can stand on its own. */
  case class StandaloneFormatToken(component: String) extends GeometryComponent

  object TokenType extends Enumeration {
    val Decimal, Char = Value
  }

  type TokenType = TokenType.Value

  import TokenType._

  /**
    * Represents a part of a point coordinate.
    *
    * @param ident The identifier.
    * @param role  The role.
    */
  case class PointAxisToken(ident: PointAxisIdent, role: PointAxisRole) extends FormatToken {
    /**
     * A token is required only if both its axis and its role are required. For example x{minutes}
     * is optional.
     */
    def required: Boolean = ident.required && role.required

    def tokenType: TokenType = role.tokenType

    def readValue(x: Any): Double = role.readValue(ident, x)

    /**
     * z and m always use StandardPointAxis and are repeated once per role. Repeated entries are
     * harmless because they are only used in contains checks and counts.
     */
    def allTokensInClass: Seq[PointAxisToken] = role.allRolesInClass.flatMap { role =>
      Seq(PointAxisToken(X, role), PointAxisToken(Y, role)) ++
        Seq(PointAxisToken(Z, StandardPointAxis), PointAxisToken(M, StandardPointAxis))
    }

    /**
     * The standard role has a null name, so it prints as "x", while a DMS role prints as
     * "x{degrees}".
     */
    override def toString(): String = ident.name + Option(role.name).map { n => "{" + n + "}" }.getOrElse("")
  }

  class PointAxisIdent(val required: Boolean, val name: String) extends Serializable

  object PointAxisIdent {
    /**
     * Only called with input already limited by the pattern regexes, so other strings are never
     * passed in. Any other string throws MatchError.
     */
    def apply(ident: String): PointAxisIdent = ident match {
      case "X" => X
      case "Y" => Y
      case "Z" => Z
      case "M" => M
    }
  }

  object X extends PointAxisIdent(true, "x")

  object Y extends PointAxisIdent(true, "y")

  object Z extends PointAxisIdent(false, "z")

  object M extends PointAxisIdent(false, "m")

  abstract class PointAxisRole(val required: Boolean, val name: String) extends Serializable {

    def tokenType: TokenType = TokenType.Decimal

    @inline def readValue(ident: PointAxisIdent, x: Any): Double = com.esri.arcgis.gae.util.NumberUtil.toDouble(x)

    def allRolesInClass: Seq[PointAxisRole]

  }

  object PointAxisRole {
    def apply(role: String): PointAxisRole = role match {
      case "DEGREES" => DegreePartial
      case "MINUTES" => MinutePartial
      case "SECONDS" => SecondPartial
      case "COMPASS" => CompassPartial
      case "DMSCOMPACT" => DMSFullCompact
    }
  }

  abstract class PointFullAxis(required: Boolean, name: String) extends PointAxisRole(required, name)

  object StandardPointAxis extends PointFullAxis(true, null) {
    def allRolesInClass: Seq[PointAxisRole] = Seq(this)
  }

  abstract class PointPartialAxis(required: Boolean, name: String) extends PointAxisRole(required, name)

  class DMSPartialAxis(required: Boolean, name: String) extends PointPartialAxis(required, name) {
    def allRolesInClass: Seq[PointAxisRole] = Seq(DegreePartial, MinutePartial, SecondPartial, CompassPartial)
  }

  object DegreePartial extends DMSPartialAxis(true, "degrees")

  object MinutePartial extends DMSPartialAxis(false, "minutes")

  object SecondPartial extends DMSPartialAxis(false, "seconds")

  object CompassPartial extends DMSPartialAxis(false, "compass") {
    override def tokenType: TokenType.Value = TokenType.Char

    /**
     * Letters are case-sensitive: E and N give +1, W and S give -1. A letter that does not fit the
     * axis, for example N on x, throws MatchError, which counts as no match.
     */
    override def readValue(ident: PointAxisIdent, x: Any): Double = (ident, x) match {
      case (X, 'E') | (X, "E") => 1.0
      case (X, 'W') | (X, "W") => -1.0
      case (Y, 'N') | (Y, "N") => 1.0
      case (Y, 'S') | (Y, "S") => -1.0
    }
  }

  object DMSFullCompact extends PointFullAxis(true, "dmscompact") {
    override def tokenType: TokenType.Value = Decimal

    /**
     * Reads the compact form D.MMSS with optional hundredths of a second. "45.3015" gives 45 +
     * 30/60 + 15/3600 ≈ 45.50417, and "45.301550" gives 15.5 seconds. A string that is shorter,
     * has no '.', or is not a String fails here, and the field parsers count that as no match.
     */
    override def readValue(ident: PointAxisIdent, x: Any): Double = (ident, x) match {
      case (_, c: String) =>
        val pivot = c.indexOf(".")
        val degrees = c.substring(0, pivot).toDouble
        val minutes = c.substring(pivot + 1, pivot + 3).toDouble
        val seconds = if (pivot + 5 == c.length) {
          // no fractional seconds
          c.substring(pivot + 3, pivot + 5).toInt
        } else {
          // fractional seconds
          c.substring(pivot + 3, pivot + 5).toInt + 0.01 * c.substring(pivot + 5, pivot + 7).toDouble
        }
        // Only the degrees carry the sign, so "-45.3015" gives about -45.50417 and "-0.0739" -0.1275.
        Math.copySign(1.0, degrees) * (Math.abs(degrees) + minutes / 60 + seconds / 3600)
    }

    def allRolesInClass: Seq[PointAxisRole] = Seq(this)
  }

  /**
    * Represents a literal.
    *
    * @param text Text of the literal.
    */
  case class Literal(text: String) extends FormatToken

  private object Parser extends RegexParsers {
    def ordinal: Parser[Int] = "[0-9]+".r ^^ { _.toInt }

    def axis: Parser[PointAxisToken] =
      "[xy]".r ~ (":" ~ "(degrees|minutes|seconds|compass|dmscompact)".r).? ^^ {
        case ident ~ None =>
          PointAxisToken(PointAxisIdent(ident.toUpperCase), StandardPointAxis)
        case ident ~ Some(_ ~ dms) =>
          PointAxisToken(PointAxisIdent(ident.toUpperCase), PointAxisRole(dms.toUpperCase))
      } | "[zm]".r ^^ {
        case t => PointAxisToken(PointAxisIdent(t.toUpperCase), StandardPointAxis)
      }

    def axisBuilder: Parser[PointAxisToken] = "{" ~> axis <~ "}"

    def textLiteral: Parser[Literal] = "(?U)[a-zA-Z0-9_]+".r ^^ Literal

    def symbolLiteral: Parser[Literal] = "[^a-zA-Z0-9_{} ]".r ^^ Literal

    /**
     * Doubled braces stand for literal braces, because single braces delimit axis tokens.
     */
    def escapedBraces: Parser[Literal] = ("{{" ^^^ Literal("{")) | ("}}" ^^^ Literal("}"))

    def pointBuilderPattern: Parser[List[FormatToken]] = (escapedBraces | axisBuilder | textLiteral | symbolLiteral).*

    def fullFormatPattern: Parser[FormatToken] = {
      ("(?i)wkt".r ^^^ StandaloneFormatToken("WKT")) |
        ("(?i)wkb".r ^^^ StandaloneFormatToken("WKB")) |
        ("(?i)geojson".r ^^^ StandaloneFormatToken("GeoJSON")) |
        ("(?i)esrijson".r ^^^ StandaloneFormatToken("EsriJSON")) |
        ("(?i)esrishape".r ^^^ StandaloneFormatToken("EsriShape"))
    }

    def standaloneKeyword: Parser[FormatToken] = axis | fullFormatPattern

    /**
     * The whole pattern is first tried as a single keyword, such as "x", "y:degrees" or "wkt".
     * Otherwise it is read as a builder pattern; "{x},{y}" gives x, the literal ",", and y.
     */
    def parsePattern(pattern: String): List[FormatToken] = {
      parseAll(standaloneKeyword, pattern) match {
        case Success(result, _) => List(result)
        case _ => parseAll(pointBuilderPattern, pattern) match {
          case Success(result, _) => result
          case _ => throw new IllegalArgumentException(s"Invalid geometry format: '${pattern}'")
        }
      }
    }

  }

  /**
    * Constructs a new GeometryFormat object based on what format patterns are provided.
    *
    * @throws IllegalArgumentException if the geometry pattern cannot be parsed into a valid format.
    */
  def apply(pattern: String): GeometryFormat = apply(Seq(Seq(pattern)))

  /**
    * Constructs a new GeometryFormat object based on what format patterns are provided.
    *
    * @throws IllegalArgumentException if the geometry pattern cannot be parsed into a valid format.
    */
  def apply(fieldPatterns: Seq[Seq[String]]): GeometryFormat = {
    require(fieldPatterns.nonEmpty, "GeometryFormat requires at least one field")
    val parsedFieldPatterns = fieldPatterns.map(_.map(Parser.parsePattern))
    parsedFieldPatterns.foreach { patterns =>
      require(patterns.nonEmpty, "Field format requires at least one pattern")
      val components = patterns.map(_.collect {
        case GeometryComponent(component) => component
      }.sorted)
      require(components.forall(_ == components.head), "All patterns for a field must specify the exact same geometry components")
    }
    val firstPatternsFlattened = parsedFieldPatterns.flatMap(_.head)
    // Every field must use the same kind of token: axis tokens or standalone keywords. A pattern
    // with only literals leaves this set empty and is rejected.
    val distinctTypes = firstPatternsFlattened.collect {
      case PointAxisToken(_, _) => PointAxisToken
      case StandaloneFormatToken(_) => StandaloneFormatToken
    }.toSet
    require(distinctTypes.size == 1, "Invalid combination of geometry components")
    distinctTypes.head match {
      case PointAxisToken => PartialPointCoordinateFormat.apply(parsedFieldPatterns)
      case StandaloneFormatToken => StandaloneFormat.apply(parsedFieldPatterns)
    }
  }

}
