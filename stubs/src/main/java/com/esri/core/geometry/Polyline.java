/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

public class Polyline extends MultiPath {
    public Polyline() {
    }

    public Polyline(Point start, Point end) {
        startPath(start);
        lineTo(end);
    }

    public void addPath(Polyline source, int pathIndex, boolean forward) {
        addPathFrom(source, pathIndex, forward);
    }

    @Override
    public Type getType() { return Type.Polyline; }

    @Override
    public Geometry copy() {
        return copyInto(new Polyline());
    }
}
