/*
 * Provides Kryo serializers for geometries, and the companion picks a compact one for points and
 * envelopes and a generic one for the rest. A point is written as a flag byte followed by only the
 * coordinates it has. An envelope is written as four doubles, or as a single NaN when it is empty.
 * Other geometries go through the core library's Java serialization replacement object. Each read
 * consumes exactly the fields its matching write produced, so the two must change together.
 */
package com.esri.arcgis.gae.geometry

import com.esotericsoftware.kryo.io.{Input, Output}
import com.esotericsoftware.kryo.{Kryo, Serializer}

object GeometryKryoSerializer {
  /**
   * Any geometry type other than Point and Envelope gets the generic serializer.
   */
  def apply(geometryType: GeometryType) = geometryType match {
    case GeometryType.Point => new PointSerializer
    case GeometryType.Envelope => new EnvelopeSerializer
    case _ => new GenericGeometrySerializer
  }
}

sealed trait GeometryKryoSerializer[T <: Geometry] extends Serializer[T]

class GenericGeometrySerializer extends Serializer[Geometry] with GeometryKryoSerializer[Geometry] {
  /**
   * Looked up once per serializer instance and made accessible so that write can call it
   * reflectively.
   */
  val writeReplace = classOf[com.esri.core.geometry.Geometry].getDeclaredMethod("writeReplace")
  writeReplace.setAccessible(true)
  override def write(kryo: Kryo, output: Output, geometry: Geometry): Unit = {
    val replacement = writeReplace.invoke(geometry)
    kryo.writeObject(output, replacement)
  }
  override def read(kryo: Kryo, input: Input, clazz: Class[Geometry]): Geometry = {
    // Reads back the replacement object and lets its readResolve rebuild the geometry.
    val replacement = kryo.readObject(input, classOf[com.esri.core.geometry.GenericGeometrySerializer])
    replacement.readResolve.asInstanceOf[Geometry]
  }
}

class PointSerializer extends Serializer[Point] with GeometryKryoSerializer[Point] {
  override def write(kryo: Kryo, output: Output, point: Point): Unit = {
    if (point.isEmpty) {
      output.writeByte(0)
    } else {
      // Bit 1 marks a non-empty point, bit 2 marks Z and bit 4 marks M. For example, a point with
      // Z but no M writes flag 3 and then x, y and z, for 25 bytes in all.
      var flag = 1
      if (point.hasZ) flag |= 2
      if (point.hasM) flag |= 4
      output.writeByte(flag)
      output.writeDouble(point.getX)
      output.writeDouble(point.getY)
      if (point.hasZ) output.writeDouble(point.getZ)
      if (point.hasM) output.writeDouble(point.getM)
    }
  }

  override def read(kryo: Kryo, input: Input, clazz: Class[Point]): Point = {
    val point = Point()
    val flag = input.readByte
    // A zero flag leaves the freshly created point empty and reads no doubles.
    if ((flag & 1) == 1) {
      point.setX(input.readDouble)
      point.setY(input.readDouble)
      // Z is read before M, matching the order in write.
      if ((flag & 2) == 2) point.setZ(input.readDouble)
      if ((flag & 4) == 4) point.setM(input.readDouble)
    }
    point
  }
}

class EnvelopeSerializer extends Serializer[Envelope] with GeometryKryoSerializer[Envelope] {
  override def write(kryo: Kryo, output: Output, envelope: Envelope): Unit = {
    // A single NaN stands for all four bounds, so an empty envelope takes 8 bytes instead of 32.
    if (envelope.isEmpty) output.writeDouble(Double.NaN)
    else {
      output.writeDouble(envelope.getXMin)
      output.writeDouble(envelope.getYMin)
      output.writeDouble(envelope.getXMax)
      output.writeDouble(envelope.getYMax)
    }
  }
  override def read(kryo: Kryo, input: Input, clazz: Class[Envelope]): Envelope = {
    val xmin = input.readDouble()
    // This relies on a non-empty envelope never having a NaN XMin, since the remaining three
    // doubles would otherwise be left unread.
    if (xmin.isNaN) Envelope()
    else {
      val ymin = input.readDouble()
      val xmax = input.readDouble()
      val ymax = input.readDouble()
      Envelope(xmin, ymin, xmax, ymax)
    }
  }
}
