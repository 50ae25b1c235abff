/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/** A relation between two geometries that answers true or false, decided by JTS. */
public abstract class OperatorSimpleRelation extends Operator {
    public boolean execute(Geometry geometry1, Geometry geometry2, SpatialReference sr, Object progress) {
        return relation(Jts.toJts(geometry1), Jts.toJts(geometry2));
    }

    abstract boolean relation(org.locationtech.jts.geom.Geometry a, org.locationtech.jts.geom.Geometry b);
}
