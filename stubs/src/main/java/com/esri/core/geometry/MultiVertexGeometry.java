/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

/** What MultiPoint, Polyline and Polygon share: a list of vertices, kept as copies. */
public abstract class MultiVertexGeometry extends Geometry {
    final List<Point> points = new ArrayList<>();

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int index) {
        return (Point) points.get(index).copy();
    }

    @Override
    public boolean isEmpty() {
        return points.isEmpty();
    }

    @Override
    public void queryEnvelope2D(Envelope2D env) {
        env.xmin = env.ymin = env.xmax = env.ymax = Double.NaN;
        for (Point p : points) env.merge(p.getX(), p.getY());
    }

    @Override
    public void applyTransformation(Transformation2D transform) {
        for (Point p : points) transform.transform(p);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && points.equals(((MultiVertexGeometry) o).points);
    }

    @Override
    public int hashCode() {
        return points.hashCode();
    }
}
