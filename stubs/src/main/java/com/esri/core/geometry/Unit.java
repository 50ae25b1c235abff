/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;

/** A linear or angular unit of measure, known by its code. */
public class Unit implements Serializable {
    public enum UnitType { Linear, Angular }

    public static Unit create(int code) {
        throw new UnsupportedOperationException("Unit");
    }

    public int getID() {
        throw new UnsupportedOperationException("Unit");
    }

    public UnitType getUnitType() {
        throw new UnsupportedOperationException("Unit");
    }

    public double getConversionFactor(Unit to) {
        throw new UnsupportedOperationException("Unit");
    }

    public double getUnitToBaseFactor() {
        throw new UnsupportedOperationException("Unit");
    }

    public String getDisplayName() {
        throw new UnsupportedOperationException("Unit");
    }

    public String getPluralDisplayName() {
        throw new UnsupportedOperationException("Unit");
    }
}
