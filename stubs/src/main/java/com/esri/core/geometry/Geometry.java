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

    /**
     * g as the type an importer was asked for: Unknown or g's own type keep g; an Envelope is g's
     * envelope; an Envelope or Line widens to a Polygon or Polyline; a Polyline of one two-point path
     * gives a Line. Any other pair throws.
     */
    static Geometry asType(Geometry g, Type type) {
        if (type == Type.Unknown || g.getType() == type) return g;
        if (type == Type.Envelope) {
            Envelope env = new Envelope();
            g.queryEnvelope(env);
            return env;
        }
        if (type == Type.Polygon && g instanceof Envelope) {
            Polygon polygon = new Polygon();
            polygon.addEnvelope((Envelope) g, false);
            return polygon;
        }
        if (type == Type.Polyline && g instanceof Line) {
            Line l = (Line) g;
            return l.isEmpty() ? new Polyline() : new Polyline(new Point(l.getStartX(), l.getStartY()), new Point(l.getEndX(), l.getEndY()));
        }
        Polyline pl = g instanceof Polyline ? (Polyline) g : null;
        if (type == Type.Line && pl != null && pl.getPathCount() <= 1 && (pl.getPointCount() == 0 || pl.getPointCount() == 2)) {
            Line line = new Line();
            if (!pl.isEmpty()) {
                line.setStart(pl.getPoint(0));
                line.setEnd(pl.getPoint(1));
            }
            return line;
        }
        throw new IllegalArgumentException("Expected geometry type " + type + ", found " + g.getType());
    }

    Object writeReplace() {
        return new GenericGeometrySerializer(this);
    }

    @Override
    public String toString() {
        return OperatorExportToWkt.local().execute(0, this, null);
    }
}
