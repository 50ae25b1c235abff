/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

/** What Polyline and Polygon share: vertices split into paths, each path's start index kept. */
public abstract class MultiPath extends MultiVertexGeometry {
    final List<Integer> pathStarts = new ArrayList<>();

    public void startPath(Point point) {
        pathStarts.add(points.size());
        points.add((Point) point.copy());
    }

    public void lineTo(Point point) {
        if (pathStarts.isEmpty()) throw new IllegalStateException("lineTo before startPath");
        points.add((Point) point.copy());
    }

    public int getPathCount() {
        return pathStarts.size();
    }

    public int getPathStart(int pathIndex) {
        return pathStarts.get(pathIndex);
    }

    public int getPathEnd(int pathIndex) {
        return pathIndex + 1 < pathStarts.size() ? pathStarts.get(pathIndex + 1) : points.size();
    }

    public void setPoint(int index, Point point) {
        points.set(index, (Point) point.copy());
    }

    /** Appends path pathIndex of source as a new path, reversed unless forward. */
    void addPathFrom(MultiPath source, int pathIndex, boolean forward) {
        int start = source.getPathStart(pathIndex), end = source.getPathEnd(pathIndex);
        pathStarts.add(points.size());
        for (int i = 0; i < end - start; i++) {
            points.add(source.getPoint(forward ? start + i : end - 1 - i));
        }
    }

    <T extends MultiPath> T copyInto(T target) {
        for (int i = 0; i < getPathCount(); i++) target.addPathFrom(this, i, true);
        return target;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && pathStarts.equals(((MultiPath) o).pathStarts);
    }
}
