/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;

/** An axis-aligned rectangle; empty when xmin is NaN. */
public class Envelope2D implements Serializable {
    public double xmin = Double.NaN;
    public double ymin = Double.NaN;
    public double xmax = Double.NaN;
    public double ymax = Double.NaN;

    public Envelope2D() {
    }

    public Envelope2D(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = Math.min(xmin, xmax);
        this.ymin = Math.min(ymin, ymax);
        this.xmax = Math.max(xmin, xmax);
        this.ymax = Math.max(ymin, ymax);
    }

    boolean isEmpty() {
        return Double.isNaN(xmin);
    }

    void merge(double x, double y) {
        if (isEmpty()) {
            xmin = xmax = x;
            ymin = ymax = y;
        } else {
            xmin = Math.min(xmin, x);
            ymin = Math.min(ymin, y);
            xmax = Math.max(xmax, x);
            ymax = Math.max(ymax, y);
        }
    }

    public void merge(Envelope2D other) {
        if (!other.isEmpty()) {
            merge(other.xmin, other.ymin);
            merge(other.xmax, other.ymax);
        }
    }

    /** Grows each side by dx and dy; a shrink past the centre leaves the envelope empty. */
    public void inflate(double dx, double dy) {
        if (isEmpty()) return;
        xmin -= dx;
        xmax += dx;
        ymin -= dy;
        ymax += dy;
        if (xmin > xmax || ymin > ymax) xmin = ymin = xmax = ymax = Double.NaN;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Envelope2D)) return false;
        Envelope2D e = (Envelope2D) o;
        return isEmpty() ? e.isEmpty() : xmin == e.xmin && ymin == e.ymin && xmax == e.xmax && ymax == e.ymax;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[]{xmin, ymin, xmax, ymax});
    }

    @Override
    public String toString() {
        return "Envelope2D(" + xmin + ", " + ymin + ", " + xmax + ", " + ymax + ")";
    }
}
