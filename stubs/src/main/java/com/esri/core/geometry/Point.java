/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/** A point with optional Z and M; empty when x is NaN. */
public class Point extends Geometry {
    private double x = Double.NaN;
    private double y = Double.NaN;
    private double z = Double.NaN;
    private double m = Double.NaN;
    private boolean hasZ;
    private boolean hasM;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point(double x, double y, double z) {
        this(x, y);
        setZ(z);
    }

    public double getX() { return x; }
    public double getY() { return y; }
    /**
     * A point that was never given a Z returns NaN in this stub, unlike the Esri geometry library,
     * where a point without Z reports the default Z value of 0.
     */
    public double getZ() { return z; }
    public double getM() { return m; }
    public void setX(double x) { this.x = x; }
    public void setY(double y) { this.y = y; }
    public void setZ(double z) { this.z = z; hasZ = true; }
    public void setM(double m) { this.m = m; hasM = true; }
    public boolean hasZ() { return hasZ; }
    public boolean hasM() { return hasM; }

    @Override
    public Type getType() { return Type.Point; }

    @Override
    public boolean isEmpty() { return Double.isNaN(x); }

    @Override
    public Geometry copy() {
        Point p = new Point(x, y);
        p.z = z;
        p.m = m;
        p.hasZ = hasZ;
        p.hasM = hasM;
        return p;
    }

    @Override
    public void queryEnvelope2D(Envelope2D env) {
        env.xmin = env.ymin = env.xmax = env.ymax = Double.NaN;
        if (!isEmpty()) env.merge(x, y);
    }

    @Override
    public void applyTransformation(Transformation2D transform) {
        if (!isEmpty()) transform.transform(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point)) return false;
        Point p = (Point) o;
        return java.util.Arrays.equals(new double[]{x, y, z, m}, new double[]{p.x, p.y, p.z, p.m})
                && hasZ == p.hasZ && hasM == p.hasM;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[]{x, y, z, m});
    }
}
