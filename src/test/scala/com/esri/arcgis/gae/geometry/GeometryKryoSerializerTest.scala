/*
 * Tests GeometryKryoSerializer, registered once per geometry class with its GeometryType. It
 * writes a mix of geometries to one Kryo buffer and reads them back in the same order. A second
 * test checks that Java serialization of an array gives equal geometries back. The set includes an
 * empty point and envelope, ZM coordinates, a polygon with a hole and a two-part polyline.
 */
package com.esri.arcgis.gae.geometry

import java.io.{ByteArrayInputStream, ByteArrayOutputStream, ObjectInputStream, ObjectOutputStream}

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.io.{Input, Output}
import org.junit.Assert._
import org.junit.Test

class GeometryKryoSerializerTest {

  private val geometries = Seq[Geometry](Point.ZM(1, 2, 3, 4), Point(), Envelope(1, 2, 3, 4), Envelope(),
    Polygon(Ring(Point(0, 0), Point(0, 9), Point(9, 9), Point(9, 0)), Ring(Point(1, 1), Point(2, 1), Point(2, 2))),
    Polyline(Path(Point(0, 0), Point(1, 1)), Path(Point(5, 5), Point(6, 7), Point(8, 8))))

  @Test def kryoReadsBackWhatItWrote(): Unit = {
    val kryo = new Kryo()
    // Each class has its own registration, and readClassAndObject picks the serializer from the
    // class tag that writeClassAndObject wrote.
    kryo.register(classOf[Point], GeometryKryoSerializer(GeometryType.Point))
    kryo.register(classOf[Envelope], GeometryKryoSerializer(GeometryType.Envelope))
    kryo.register(classOf[Polygon], GeometryKryoSerializer(GeometryType.Polygon))
    kryo.register(classOf[Polyline], GeometryKryoSerializer(GeometryType.Polyline))
    val output = new Output(1024)
    geometries.foreach(kryo.writeClassAndObject(output, _))
    val input = new Input(output.toBytes)
    // Reads must follow the write order, because the objects sit one after another in one buffer.
    geometries.foreach(g => assertEquals(g, kryo.readClassAndObject(input)))
  }

  @Test def javaSerializationUsesTheSameReplacement(): Unit = {
    val bytes = new ByteArrayOutputStream()
    new ObjectOutputStream(bytes).writeObject(geometries.toArray)
    val read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray)).readObject()
    assertEquals(geometries, read.asInstanceOf[Array[Geometry]].toSeq)
  }
}
