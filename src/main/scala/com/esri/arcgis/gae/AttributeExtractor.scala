/*
 * Reads a time value or a geometry from a Feature, with each extractor holding the format and the
 * attribute offsets it reads. Every extractor has two paths: extract lets parse errors, and for
 * the date-based ones unexpected value types, propagate as exceptions, while extractOrNull turns
 * any non-fatal failure into null. Time extractors build an instant from one source, or an
 * interval from one parsed value or from separate start and end sources, which may use different
 * formats. Because the trait is sealed, all its direct subtypes live in this file.
 */
package com.esri.arcgis.gae

import java.util.Date

import com.esri.arcgis.gae.geometry.{Geometry, GeometryFormat}
import com.esri.arcgis.gae.time._

import scala.util.control.NonFatal

/**
 * Serializable, so an extractor can be serialized together with the format and offsets it holds.
 */
sealed trait AttributeExtractor[T] extends Serializable {

  def extract(feature: Feature): T

  def extractOrNull(feature: Feature): T
}

object AttributeTimeExtractor {

  class Instant(format: TimeFormat, attributeOffsets: Array[Int]) extends AttributeTimeExtractor {

    override def extract(feature: Feature): Time = format
      .parse(feature, attributeOffsets)

    /**
     * The catch is there because parseOrNull may still throw, and this path must return null
     * instead.
     */
    override def extractOrNull(feature: Feature): Time = try {
      format.parseOrNull(feature, attributeOffsets)
    } catch {
      case NonFatal(_) => null
    }
  }

  // Null unless both instants are non-empty and end is not before start
  private def intervalOrNull(start: time.Instant, end: time.Instant): Interval = {
    // For example, start 100 with end 50 gives null, and start equal to end gives a zero-length
    // interval.
    if (Time.isNullOrEmpty(start) || Time.isNullOrEmpty(end) || end < start) return null
    Interval(start, end)
  }

  class IntervalFromInstant(format: TimeFormat, attributeOffsets: Array[Int]) extends AttributeTimeExtractor {

    override def extract(feature: Feature): Time = format
      .parseInterval(feature, attributeOffsets)

    override def extractOrNull(feature: Feature): Time = try {
      format.parseIntervalOrNull(feature, attributeOffsets)
    } catch {
      case NonFatal(_) => null
    }
  }

  class IntervalFromStartEnd(startFormat: TimeFormat, startOffsets: Array[Int],
                             endFormat: TimeFormat, endOffsets: Array[Int]) extends AttributeTimeExtractor {

    /**
     * Parse errors propagate, but an empty instant or an end before start gives null instead of an
     * exception.
     */
    override def extract(feature: Feature): Time = intervalOrNull(
      startFormat.parse(feature, startOffsets), endFormat.parse(feature, endOffsets))

    override def extractOrNull(feature: Feature): Time = try {
      val start = startFormat.parseOrNull(feature, startOffsets)
      // Returning early skips parsing the end when the start is already missing.
      if (start == null) return null
      val end = endFormat.parseOrNull(feature, endOffsets)
      if (end == null) return null
      intervalOrNull(start, end)
    } catch {
      case NonFatal(_) => null
    }
  }

  class InstantFromDate(offset: Int) extends AttributeTimeExtractor {

    /**
     * A Date becomes an instant through getTime, which is epoch milliseconds. The null case comes
     * first, so a null field gives null even when throwOnInvalidType is true.
     */
    private def getAsInstant(feature: Feature, throwOnInvalidType: Boolean): time.Instant = feature(offset) match {
      case null => null
      case t: Date => time.Instant(t.getTime)
      case t if throwOnInvalidType => throw new IllegalArgumentException(s"Unexpected value type: ${t.getClass}")
      case _ => null
    }

    override def extract(feature: Feature): Time = getAsInstant(feature, true)

    override def extractOrNull(feature: Feature): Time = try {
      getAsInstant(feature, false)
    } catch {
      case NonFatal(_) => null
    }
  }

  class IntervalFromDate(startOffset: Int, endOffset: Int) extends AttributeTimeExtractor {

    private def getAsInstant(feature: Feature, offset: Int, throwOnInvalidType: Boolean): time.Instant = feature(offset) match {
      case null => null
      case t: Date => time.Instant(t.getTime)
      case t if throwOnInvalidType => throw new IllegalArgumentException(s"Unexpected value type: ${t.getClass}")
      case _ => null
    }

    override def extract(feature: Feature): Time = {
      val start = getAsInstant(feature, startOffset, true)
      // In strict mode only a non-Date value throws; a null field still gives null.
      if (start == null) return null
      val end = getAsInstant(feature, endOffset, true)
      if (end == null) return null
      intervalOrNull(start, end)
    }

    override def extractOrNull(feature: Feature): Time = try {
      val start = getAsInstant(feature, startOffset, false)
      if (start == null) return null
      val end = getAsInstant(feature, endOffset, false)
      if (end == null) return null
      intervalOrNull(start, end)
    } catch {
      case NonFatal(_) => null
    }
  }

}

/**
 * Fixes T to Time; every time extractor above extends this class.
 */
sealed abstract class AttributeTimeExtractor extends AttributeExtractor[Time]

sealed class AttributeGeometryExtractor(format: GeometryFormat, attributeOffsets: Array[Int]) extends AttributeExtractor[Geometry] {

  override def extract(feature: Feature): Geometry = format.parse(feature, attributeOffsets)

  /**
   * Any non-fatal error from parseOrNull, including malformed input, becomes null here.
   */
  override def extractOrNull(feature: Feature): Geometry = try {
    format.parseOrNull(feature, attributeOffsets)
  } catch {
    case NonFatal(_) => null
  }
}
