/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.io.Serializable;

/** A linear or angular unit of measure, known by its code. */
public class Unit implements Serializable {
    public enum UnitType { Linear, Angular }

    /** Code, type, factor to the base unit (meter or radian), singular and plural names. */
    private static final Object[][] UNITS = {
            {9001, UnitType.Linear, 1.0, "Meter", "Meters"},
            {9036, UnitType.Linear, 1000.0, "Kilometer", "Kilometers"},
            {109005, UnitType.Linear, 0.1, "Decimeter", "Decimeters"},
            {109006, UnitType.Linear, 0.01, "Centimeter", "Centimeters"},
            {109007, UnitType.Linear, 0.001, "Millimeter", "Millimeters"},
            // EPSG's 9035, the US survey mile: 5280 US survey feet.
            {9035, UnitType.Linear, 63360 / 39.37, "Mile", "Miles"},
            {9030, UnitType.Linear, 1852.0, "Nautical Mile", "Nautical Miles"},
            {9096, UnitType.Linear, 0.9144, "Yard", "Yards"},
            {9002, UnitType.Linear, 0.3048, "Foot", "Feet"},
            {9003, UnitType.Linear, 12 / 39.37, "US Survey Foot", "US Survey Feet"},
            {109008, UnitType.Linear, 0.0254, "Inch", "Inches"},
            {9101, UnitType.Angular, 1.0, "Radian", "Radians"},
            {9102, UnitType.Angular, Math.PI / 180, "Degree", "Degrees"},
    };

    private final int id;
    private final UnitType type;
    private final double toBase;
    private final String name;
    private final String pluralName;

    private Unit(int id, UnitType type, double toBase, String name, String pluralName) {
        this.id = id;
        this.type = type;
        this.toBase = toBase;
        this.name = name;
        this.pluralName = pluralName;
    }

    private static Unit of(Object[] row) {
        return new Unit((Integer) row[0], (UnitType) row[1], (Double) row[2], (String) row[3], (String) row[4]);
    }

    public static Unit create(int code) {
        for (Object[] row : UNITS) {
            if ((Integer) row[0] == code) return of(row);
        }
        throw new IllegalArgumentException("Unknown unit code " + code);
    }

    /** The linear unit of the given size in meters: a listed one where one matches, else one with code 0. */
    static Unit linear(double metersPerUnit, String name) {
        for (Object[] row : UNITS) {
            if (row[1] == UnitType.Linear && Math.abs((Double) row[2] / metersPerUnit - 1) < 1e-9) return of(row);
        }
        return new Unit(0, UnitType.Linear, metersPerUnit, name, name);
    }

    public int getID() {
        return id;
    }

    public UnitType getUnitType() {
        return type;
    }

    /** The factor that takes a value in this unit to one in the given unit of the same type. */
    public double getConversionFactor(Unit to) {
        return toBase / to.toBase;
    }

    public double getUnitToBaseFactor() {
        return toBase;
    }

    public String getDisplayName() {
        return name;
    }

    public String getPluralDisplayName() {
        return pluralName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Unit && ((Unit) o).id == id && ((Unit) o).toBase == toBase;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
