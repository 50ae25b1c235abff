/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import org.locationtech.jts.operation.buffer.BufferOp;

public class OperatorBuffer extends Operator {
    private static final OperatorBuffer LOCAL = new OperatorBuffer();

    public static OperatorBuffer local() {
        return LOCAL;
    }

    /** Always a Polygon, empty where nothing is left. */
    public Geometry execute(Geometry geometry, SpatialReference sr, double distance, Object progress) {
        return Jts.fromJts(BufferOp.bufferOp(Jts.toJts(geometry), distance));
    }
}
