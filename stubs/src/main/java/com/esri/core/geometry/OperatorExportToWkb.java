/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.nio.ByteBuffer;
import java.util.EnumSet;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.CoordinateXYM;
import org.locationtech.jts.geom.util.GeometryTransformer;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.Ordinate;
import org.locationtech.jts.io.WKBWriter;

/** Writes little-endian well-known binary through JTS, with Z and M where any vertex has them. */
public class OperatorExportToWkb extends Operator {
    private static final OperatorExportToWkb LOCAL = new OperatorExportToWkb();

    public static OperatorExportToWkb local() {
        return LOCAL;
    }

    public ByteBuffer execute(int exportFlags, Geometry geometry, Object progress) {
        org.locationtech.jts.geom.Geometry g = Jts.toJts(geometry);
        boolean z = false, m = false;
        for (Coordinate c : g.getCoordinates()) {
            z |= !Double.isNaN(c.getZ());
            m |= !Double.isNaN(c.getM());
        }
        WKBWriter writer = new WKBWriter(2 + (z ? 1 : 0) + (m ? 1 : 0), ByteOrderValues.LITTLE_ENDIAN);
        if (m && !z) {
            // The writer takes the third ordinate of each coordinate, so M must stand there.
            writer.setOutputOrdinates(EnumSet.of(Ordinate.X, Ordinate.Y, Ordinate.M));
            org.locationtech.jts.geom.Geometry xym = new GeometryTransformer() {
                @Override
                protected CoordinateSequence transformCoordinates(CoordinateSequence seq, org.locationtech.jts.geom.Geometry parent) {
                    Coordinate[] xym = new Coordinate[seq.size()];
                    for (int i = 0; i < xym.length; i++) xym[i] = new CoordinateXYM(seq.getX(i), seq.getY(i), seq.getM(i));
                    return factory.getCoordinateSequenceFactory().create(xym);
                }
            }.transform(g);
            // The transformer gives a lone Point for a one-point MultiPoint.
            g = g instanceof org.locationtech.jts.geom.MultiPoint && xym instanceof org.locationtech.jts.geom.Point
                    ? Jts.FACTORY.createMultiPoint(new org.locationtech.jts.geom.Point[]{(org.locationtech.jts.geom.Point) xym}) : xym;
        }
        return ByteBuffer.wrap(writer.write(g));
    }
}
