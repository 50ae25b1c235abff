/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;

/** An affine transformation x' = xx*x + xy*y + xd, y' = yx*x + yy*y + yd; each change applies after what is there. */
public class Transformation2D implements Serializable {
    private double xx = 1, xy = 0, xd = 0, yx = 0, yy = 1, yd = 0;

    public Transformation2D() {
    }

    private void compose(double axx, double axy, double axd, double ayx, double ayy, double ayd) {
        double nxx = axx * xx + axy * yx, nxy = axx * xy + axy * yy, nxd = axx * xd + axy * yd + axd;
        double nyx = ayx * xx + ayy * yx, nyy = ayx * xy + ayy * yy, nyd = ayx * xd + ayy * yd + ayd;
        xx = nxx; xy = nxy; xd = nxd; yx = nyx; yy = nyy; yd = nyd;
    }

    public void shift(double dx, double dy) {
        compose(1, 0, dx, 0, 1, dy);
    }

    /** Rotates counter-clockwise about the origin. */
    public void rotate(double radians) {
        double c = Math.cos(radians), s = Math.sin(radians);
        compose(c, -s, 0, s, c, 0);
    }

    public void scale(double sx, double sy) {
        compose(sx, 0, 0, 0, sy, 0);
    }

    /** Whether the transformation mirrors, turning a clockwise ring counter-clockwise. */
    boolean mirrors() {
        return xx * yy - xy * yx < 0;
    }

    void transform(Point p) {
        double x = p.getX(), y = p.getY();
        p.setX(xx * x + xy * y + xd);
        p.setY(yx * x + yy * y + yd);
    }
}
