/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class MultiPoint extends MultiVertexGeometry {
    public MultiPoint() {
    }

    public void add(Point point) {
        points.add((Point) point.copy());
    }

    public Point2D[] getCoordinates2D() {
        Point2D[] result = new Point2D[points.size()];
        for (int i = 0; i < result.length; i++) result[i] = new Point2D(points.get(i).getX(), points.get(i).getY());
        return result;
    }

    @Override
    public Type getType() { return Type.MultiPoint; }

    @Override
    public Geometry copy() {
        MultiPoint mp = new MultiPoint();
        for (Point p : points) mp.add(p);
        return mp;
    }
}
