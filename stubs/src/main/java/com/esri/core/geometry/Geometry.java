/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;

public abstract class Geometry implements Serializable {
    public enum Type {
        Unknown(-1), Point(0), Line(1), Envelope(2), MultiPoint(3), Polyline(4), Polygon(5);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum GeometryAccelerationDegree { enumMild, enumMedium, enumHot }

    /** 0 for points, 1 for lines, 2 for areas, -1 for an unknown type. */
    public static int getDimensionFromType(int type) {
        switch (type) {
            case 0: case 3: return 0;
            case 1: case 4: return 1;
            case 2: case 5: return 2;
            default: return -1;
        }
    }

    public abstract Type getType();

    public abstract boolean isEmpty();

    public abstract Geometry copy();

    public abstract void queryEnvelope2D(Envelope2D env);

    public abstract void applyTransformation(Transformation2D transform);

    public void queryEnvelope(Envelope env) {
        Envelope2D e = new Envelope2D();
        queryEnvelope2D(e);
        env.setCoords(e);
    }

    public void queryLooseEnvelope2D(Envelope2D env) {
        queryEnvelope2D(env);
    }

    Object writeReplace() {
        return new GenericGeometrySerializer(this);
    }

    @Override
    public String toString() {
        return OperatorExportToWkt.local().execute(0, this, null);
    }
}
