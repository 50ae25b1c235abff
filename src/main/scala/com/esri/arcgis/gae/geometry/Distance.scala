/*
 * Models a scalar distance with an optional ArcGIS unit, and parses strings such as "12.5
 * kilometers" into it. Values can be converted between units of the same type, scaled and
 * combined, and a missing unit passes numbers through unchanged. The companion object caches unit
 * instances by code and maps unit names and Esri unit types to codes. It also bridges linear and
 * angular units with fixed factors, and DistanceConversionFunctions builds distances from a bare
 * Double.
 */
package com.esri.arcgis.gae.geometry

import com.esri.core.geometry.Unit
import com.esri.core.geometry.Unit.UnitType

import scala.collection.concurrent.TrieMap

class Distance(val distance: Double, val unit: Option[Unit]) extends Serializable {

  import Distance._

  /**
   * A negative unitCode gives a distance with no unit; any other code goes through the shared unit
   * cache.
   */
  def this(d: Double, unitCode: Int) = this(d, if (unitCode >= 0) Some(Distance.getUnit(unitCode)) else None)

  /**
   * A null spatial reference means no conversion, so the factor is 1.0.
   */
  def getConversionFactor(toSref: SpatialReference): Double = {
    if (toSref == null)
      1.0
    else
      getConversionFactor(toSref.getUnit)
  }

  def isLinear: Boolean = unit.exists(Distance.isLinear)

  def isAngular: Boolean = unit.exists(Distance.isAngular)

  def isNegative = distance < 0.0

  def isUnknown = unit.isEmpty

  /**
   * A null target or a unitless source counts as convertible, so getConversionFactor can fall
   * through to its 1.0 case instead of throwing.
   */
  def canConvert(toUnit: Unit): Boolean = {
    (toUnit, unit) match {
      case (null, _) | (_, None) => true
      case (_, Some(fromUnit)) => toUnit.getUnitType == fromUnit.getUnitType
    }
  }

  /**
   * When both units are known, they must share a unit type, such as linear with linear, or this
   * throws.
   */
  def getConversionFactor(toUnit: Unit): Double = {
    if (unit.isEmpty || toUnit == null)
      1.0
    else if (canConvert(toUnit))
      unit.get.getConversionFactor(toUnit)
    else
      throw new UnsupportedOperationException(s"Cannot convert between ${toUnit.getPluralDisplayName} and ${unit.get.getPluralDisplayName}")
  }

  def getBaseFactor: Double = {
    unit.map { unit =>
      unit.getUnitToBaseFactor
    }.getOrElse(1.0)
  }

  /**
   * A unitless distance has base factor 1.0, so its number is returned unchanged; only angular
   * units are rejected.
   */
  def convertToMeters: Double = {
    if (isAngular)
      throw new UnsupportedOperationException(s"Cannot convert from ${unit.get.getPluralDisplayName} to meters")
    distance * getBaseFactor
  }

  def convertTo(toUnit: Unit): Double = distance * getConversionFactor(toUnit)

  def convertTo(toSref: SpatialReference): Double = distance * getConversionFactor(toSref)

  def convertTo(toSref: Option[SpatialReference]): Double = convertTo(toSref.orNull)

  def *(x: Byte) = new Distance(distance * x, unit)

  def *(x: Short) = new Distance(distance * x, unit)

  def *(x: Int) = new Distance(distance * x, unit)

  def *(x: Long) = new Distance(distance * x, unit)

  def *(x: Float) = new Distance(distance * x, unit)

  def *(x: Double) = new Distance(distance * x, unit)

  /**
   * Integer divisors are widened to Double, so dividing by zero yields Infinity or NaN rather than
   * throwing.
   */
  def /(x: Byte) = new Distance(distance / x, unit)

  def /(x: Short) = new Distance(distance / x, unit)

  def /(x: Int) = new Distance(distance / x, unit)

  def /(x: Long) = new Distance(distance / x, unit)

  def /(x: Float) = new Distance(distance / x, unit)

  def /(x: Double) = new Distance(distance / x, unit)

  /**
   * The right operand is converted into this distance's unit; if this has no unit, x's raw number
   * is used. Mixing linear and angular units throws from getConversionFactor.
   */
  def -(x: Distance) = new Distance(distance - unit.map { toUnit => x.distance * x.getConversionFactor(toUnit) }.getOrElse(x.distance), unit)

  def +(x: Distance) = new Distance(distance + unit.map { toUnit => x.distance * x.getConversionFactor(toUnit) }.getOrElse(x.distance), unit)

  override def equals(o: Any) = o match {
    // Same unit, including both unknown, compares the raw numbers.
    case that: Distance if this.unit == that.unit => that.distance == this.distance
    case that: Distance =>
      // An unknown unit on either side matches on the number alone, so 5 unknown equals both 5
      // meters and 5 feet.
      if (that.isUnknown || this.isUnknown)
        that.distance == this.distance
      else if (that.isLinear && !this.isLinear || that.isAngular && !this.isAngular)
        false
      else if (that.isLinear && this.isLinear || that.isAngular && this.isAngular)
        // Units of the same type are compared after each value is scaled by its own unit-to-base
        // factor.
        that.distance * that.getBaseFactor == this.distance * this.getBaseFactor
      else
        false
    case _ => false
  }

  // An unknown unit equals any unit with the same number, so distances in any two units can be
  // joined by a chain of equal ones; only the sign is the same along every such chain.
  override def hashCode(): Int = math.signum(distance).toInt

  override def toString(): String = {
    // Exactly 1 uses the singular display name, other values the plural, and a missing unit prints
    // "Unknown".
    s"$distance " + unit.map { unit => if (distance == 1) unit.getDisplayName else unit.getPluralDisplayName }.getOrElse("Unknown")
  }
}

object Distance extends Serializable {

  /**
   * Concurrent map so parallel callers can share units; Unit.create runs only when a code is
   * missing.
   */
  private val cachedUnits: TrieMap[Int, Unit] = TrieMap()

  private def getUnit(unitCode: Int): Unit = cachedUnits.getOrElseUpdate(unitCode, Unit.create(unitCode))

  /**
   * These must be declared after cachedUnits, because object fields initialise in order and
   * getUnit would otherwise find a null map.
   */
  private[geometry] val degreesConstant = getUnit(9102)

  private[geometry] val metersConstant = getUnit(9001)

  /**
   * Matching ignores case and surrounding spaces, and an unrecognised name gives None.
   */
  private def lookupUnit(unitString: String) = unitString.trim.toLowerCase match {
    case "kilometer" | "kilometers" | "kilometre" | "kilometres" => Some(getUnit(9036))
    case "meter" | "meters" | "metre" | "metres" => Some(getUnit(9001))
    case "decimeter" | "decimeters" | "decimetre" | "decimetres" => Some(getUnit(109005))
    case "centimeter" | "centimeters" | "centimetre" | "centimetres" => Some(getUnit(109006))
    case "millimeter" | "millimeters" | "millimetre" | "millimetres" => Some(getUnit(109007))
    case "mile" | "miles" => Some(getUnit(9035))
    case "nautical mile" | "nautical miles" => Some(getUnit(9030))
    case "yard" | "yards" => Some(getUnit(9096))
    case "foot" | "feet" => Some(getUnit(9002))
    case "inch" | "inches" => Some(getUnit(109008))
    case "degree" | "degrees" | "decimal degree" | "decimal degrees" => Some(getUnit(9102))
    case _ => None
  }

  def apply(distanceString: String): Distance = {
    try {
      val trimmed = distanceString.trim
      // Splits after the last character that is neither a letter nor whitespace. For "12.5
      // kilometers" that is '5' at index 3, so the scalar is "12.5" and the unit text is "
      // kilometers".
      val splitPoint = trimmed.lastIndexWhere(c => !Character.isAlphabetic(c) && !Character.isWhitespace(c)) + 1
      if (splitPoint == trimmed.length) {
        new Distance(trimmed.toDouble, None)
      } else {
        val scalar = trimmed.substring(0, splitPoint).toDouble
        val unitString = trimmed.substring(splitPoint)
        // orElse takes its argument by name, so the throw runs only when the lookup fails.
        val unit = lookupUnit(unitString).orElse(throw new IllegalArgumentException(s"Invalid distance unit '$unitString'"))
        new Distance(scalar, unit)
      }
    } catch {
      // Every failure, including the unit error above, is rethrown as one IllegalArgumentException
      // that wraps the cause.
      case e: Throwable =>
        throw new IllegalArgumentException(s"Invalid distanceString: $distanceString", e)
    }
  }

  /**
   * Unlike string parsing, an unrecognised unit name here silently yields a unitless distance.
   */
  def apply(d: Double, unitString: String): Distance = new Distance(d, lookupUnit(unitString))

  def apply(d: Double, unit: Unit): Distance = new Distance(d, Some(unit))

  def apply(d: Double, unitCode: Int): Distance = new Distance(d, Some(getUnit(unitCode)))

  def getUnitCodeFromEsriType(esriType: Int): Option[Int] = {
    esriType match {
      // Type 0 means no unit; type 2 and any other unlisted value throw.
      case 0 => None
      case 1 => Some(109008) // inch
      case 3 => Some(9002) // foot
      case 4 => Some(9096) // yard
      case 5 => Some(9035) // mile
      case 6 => Some(9030) // nautical mile
      case 7 => Some(109007) // millimeter
      case 8 => Some(109006) // centimeter
      case 9 => Some(9001) // meter
      case 10 => Some(9036) // kilometer
      case 11 => Some(9102) // degree
      case 12 => Some(109005) // decimeter
      case _ => throw new IllegalArgumentException(s"esriUnit '$esriType' not supported")
    }
  }

  /**
   * Inverse of getUnitCodeFromEsriType, but an unlisted code returns None instead of throwing.
   */
  def getEsriTypeFromUnitCode(code: Int): Option[Int] = {
    code match {
      case 109008 => Some(1) // inch
      case 9002 => Some(3) // foot
      case 9096 => Some(4) // yard
      case 9035 => Some(5) // mile
      case 9030 => Some(6) // nautical mile
      case 109007 => Some(7) // millimeter
      case 109006 => Some(8) // centimeter
      case 9001 => Some(9) // meter
      case 9036 => Some(10) // kilometer
      case 9102 => Some(11) // degree
      case 109005 => Some(12) // decimeter
      case _ => None
    }
  }

  def isLinear(sref: SpatialReference): Boolean = if (sref == null) false else isLinear(sref.getUnit)

  def isLinear(unit: Unit) = if (unit == null) false else unit.getUnitType == UnitType.Linear

  def isAngular(sref: SpatialReference): Boolean = if (sref == null) false else isAngular(sref.getUnit)

  def isAngular(unit: Unit) = if (unit == null) false else unit.getUnitType == UnitType.Angular

  /**
   * A unitless value is returned as is. Angular values go through degrees first; for example, 0.5
   * degrees gives 55597.436111111115.
   */
  def forceConvertToMeters(distance: Distance): Double = {
    if (distance.isLinear)
      distance.convertTo(metersConstant)
    else if (distance.isAngular)
      degreesToMeters(distance.convertTo(degreesConstant))
    else
      distance.distance
  }

  /**
   * Linear values go through meters first; for example, 1000 meters gives 180000 / 20015077, about
   * 0.0089932 degrees.
   */
  def forceConvertToDegrees(distance: Distance): Double = {
    if (distance.isLinear)
      metersToDegrees(distance.convertTo(metersConstant))
    else if (distance.isAngular)
      distance.convertTo(degreesConstant)
    else
      distance.distance
  }

  // These are only used when a distance in one unit type has to be converted to the other unit type.
  private def degreesToMeters(degrees: Double) = degrees * 111194.87222222223

  private def metersToDegrees(meters: Double) = meters * 180.0 / 20015077.0
}

/**
 * Each method uses the Int constructor with a nonnegative code, so every result except unknown
 * carries a unit.
 */
class DistanceConversionFunctions(d: Double) {

  def unknown = new Distance(d, None)

  def kilometers = new Distance(d, 9036)

  def kilometer = kilometers

  def meters = new Distance(d, 9001)

  def meter = meters

  def miles = new Distance(d, 9035)

  def mile = miles

  def yards = new Distance(d, 9096)

  def yard = yards

  def feet = new Distance(d, 9002)

  def degrees = new Distance(d, 9102)

  def degree = degrees

}
