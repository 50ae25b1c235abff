/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class Envelope extends Geometry {
    /**
     * Only the x and y bounds are kept here, unlike the library's Envelope, which can also hold Z
     * and M attribute intervals alongside them.
     */
    private final Envelope2D env = new Envelope2D();

    public Envelope() {
    }

    public Envelope(Point center, double width, double height) {
        this(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2, center.getY() + height / 2);
    }

    public Envelope(double xmin, double ymin, double xmax, double ymax) {
        setCoords(new Envelope2D(xmin, ymin, xmax, ymax));
    }

    void setCoords(Envelope2D e) {
        env.xmin = e.xmin;
        env.ymin = e.ymin;
        env.xmax = e.xmax;
        env.ymax = e.ymax;
    }

    public double getXMin() { return env.xmin; }
    public double getYMin() { return env.ymin; }
    public double getXMax() { return env.xmax; }
    public double getYMax() { return env.ymax; }

    public void merge(Envelope other) {
        env.merge(other.env);
    }

    public void inflate(double dx, double dy) {
        env.inflate(dx, dy);
    }

    /** Keeps the common part; returns false, leaving this empty, where the two do not meet. */
    public boolean intersect(Envelope other) {
        if (isEmpty() || other.isEmpty() || env.xmin > other.env.xmax || other.env.xmin > env.xmax
                || env.ymin > other.env.ymax || other.env.ymin > env.ymax) {
            setCoords(new Envelope2D());
            return false;
        }
        setCoords(new Envelope2D(Math.max(env.xmin, other.env.xmin), Math.max(env.ymin, other.env.ymin),
                Math.min(env.xmax, other.env.xmax), Math.min(env.ymax, other.env.ymax)));
        return true;
    }

    @Override
    public Type getType() { return Type.Envelope; }

    @Override
    public boolean isEmpty() { return env.isEmpty(); }

    @Override
    public Envelope copy() {
        Envelope e = new Envelope();
        e.setCoords(env);
        return e;
    }

    @Override
    public void queryEnvelope2D(Envelope2D out) {
        out.xmin = env.xmin;
        out.ymin = env.ymin;
        out.xmax = env.xmax;
        out.ymax = env.ymax;
    }

    @Override
    public void applyTransformation(Transformation2D transform) {
        if (isEmpty()) return;
        Envelope2D result = new Envelope2D();
        for (double[] c : new double[][]{{env.xmin, env.ymin}, {env.xmin, env.ymax}, {env.xmax, env.ymax}, {env.xmax, env.ymin}}) {
            Point p = new Point(c[0], c[1]);
            transform.transform(p);
            result.merge(p.getX(), p.getY());
        }
        setCoords(result);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Envelope && env.equals(((Envelope) o).env);
    }

    @Override
    public int hashCode() {
        return env.hashCode();
    }
}
