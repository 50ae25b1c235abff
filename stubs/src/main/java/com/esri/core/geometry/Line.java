/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/** One straight segment from a start point to an end point. */
public class Line extends Geometry {
    private Point start = new Point();
    private Point end = new Point();

    public Line() {
    }

    public void setStart(Point point) { start = (Point) point.copy(); }
    public void setEnd(Point point) { end = (Point) point.copy(); }
    public double getStartX() { return start.getX(); }
    public double getStartY() { return start.getY(); }
    public double getEndX() { return end.getX(); }
    public double getEndY() { return end.getY(); }

    /** The point at parameter t along the segment: 0 the start, 1 the end. */
    public void getCoord2D(double t, Point2D out) {
        out.x = start.getX() + t * (end.getX() - start.getX());
        out.y = start.getY() + t * (end.getY() - start.getY());
    }

    @Override
    public Type getType() { return Type.Line; }

    @Override
    public boolean isEmpty() { return start.isEmpty() || end.isEmpty(); }

    @Override
    public Geometry copy() {
        Line line = new Line();
        line.setStart(start);
        line.setEnd(end);
        return line;
    }

    @Override
    public void queryEnvelope2D(Envelope2D env) {
        start.queryEnvelope2D(env);
        Envelope2D other = new Envelope2D();
        end.queryEnvelope2D(other);
        env.merge(other);
    }

    @Override
    public void applyTransformation(Transformation2D transform) {
        start.applyTransformation(transform);
        end.applyTransformation(transform);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Line && start.equals(((Line) o).start) && end.equals(((Line) o).end);
    }

    @Override
    public int hashCode() {
        return 31 * start.hashCode() + end.hashCode();
    }
}
