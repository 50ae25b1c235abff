/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.Collections;

/**
 * Rings are kept without a repeated closing vertex; exterior rings run clockwise, holes
 * counter-clockwise.
 */
public class Polygon extends MultiPath {
    public Polygon() {
    }

    /** Adds the envelope as a clockwise ring, or counter-clockwise where reverse. */
    public void addEnvelope(Envelope env, boolean reverse) {
        if (env.isEmpty()) return;
        Point[] corners = {new Point(env.getXMin(), env.getYMin()), new Point(env.getXMin(), env.getYMax()),
                new Point(env.getXMax(), env.getYMax()), new Point(env.getXMax(), env.getYMin())};
        startPath(corners[0]);
        for (int i = 1; i < 4; i++) lineTo(corners[reverse ? 4 - i : i]);
    }

    public void addPath(Polygon source, int pathIndex, boolean forward) {
        addPathFrom(source, pathIndex, forward);
    }

    /** Drops a closing vertex that repeats its ring's first one. */
    public void closeAllPaths() {
        for (int i = getPathCount() - 1; i >= 0; i--) {
            int start = getPathStart(i), last = getPathEnd(i) - 1;
            if (last > start && points.get(last).getX() == points.get(start).getX()
                    && points.get(last).getY() == points.get(start).getY()) {
                points.remove(last);
                for (int j = i + 1; j < pathStarts.size(); j++) pathStarts.set(j, pathStarts.get(j) - 1);
            }
        }
    }

    /** Twice the signed area of ring pathIndex: negative where it runs clockwise. */
    double ringArea2(int pathIndex) {
        int start = getPathStart(pathIndex), end = getPathEnd(pathIndex);
        double sum = 0;
        for (int i = start; i < end; i++) {
            Point a = points.get(i), b = points.get(i + 1 < end ? i + 1 : start);
            sum += a.getX() * b.getY() - b.getX() * a.getY();
        }
        return sum;
    }

    /** A mirroring transformation also reverses each ring, so that shells and holes keep their roles. */
    @Override
    public void applyTransformation(Transformation2D transform) {
        super.applyTransformation(transform);
        if (transform.mirrors()) {
            for (int i = 0; i < getPathCount(); i++) Collections.reverse(points.subList(getPathStart(i), getPathEnd(i)));
        }
    }

    public boolean isExteriorRing(int pathIndex) {
        return ringArea2(pathIndex) < 0;
    }

    public int getExteriorRingCount() {
        int count = 0;
        for (int i = 0; i < getPathCount(); i++) if (isExteriorRing(i)) count++;
        return count;
    }

    @Override
    public Type getType() { return Type.Polygon; }

    @Override
    public Geometry copy() {
        return copyInto(new Polygon());
    }
}
