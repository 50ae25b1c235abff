/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/** Hands out the operator of each type that is implemented here. */
public class OperatorFactoryLocal {
    private static final OperatorFactoryLocal INSTANCE = new OperatorFactoryLocal();

    public static OperatorFactoryLocal getInstance() {
        return INSTANCE;
    }

    public Operator getOperator(Operator.Type type) {
        switch (type) {
            case Equals: return OperatorEquals.local();
            case Within: return OperatorWithin.local();
            case Contains: return OperatorContains.local();
            case Disjoint: return OperatorDisjoint.local();
            case Intersects: return OperatorIntersects.local();
            case Overlaps: return OperatorOverlaps.local();
            case Crosses: return OperatorCrosses.local();
            case Touches: return OperatorTouches.local();
            case Buffer: return OperatorBuffer.local();
            case GeodesicBuffer: return OperatorGeodesicBuffer.local();
            case Project: return OperatorProject.local();
            case Union: return OperatorUnion.local();
            case Clip: return OperatorClip.local();
            case Intersection: return OperatorIntersection.local();
            case Difference: return OperatorDifference.local();
            case SymmetricDifference: return OperatorSymmetricDifference.local();
            case Distance: return OperatorDistance.local();
            case ConvexHull: return OperatorConvexHull.local();
            case GeodeticLength: return OperatorGeodeticLength.local();
            case Simplify: return OperatorSimplify.local();
            case ImportFromWkt: return OperatorImportFromWkt.local();
            case ImportFromWkb: return OperatorImportFromWkb.local();
            case ImportFromESRIShape: return OperatorImportFromESRIShape.local();
            case ImportFromJson: return OperatorImportFromJson.local();
            case ImportFromGeoJson: return OperatorImportFromGeoJson.local();
            case ExportToWkt: return OperatorExportToWkt.local();
            case ExportToWkb: return OperatorExportToWkb.local();
            case ExportToESRIShape: return OperatorExportToESRIShape.local();
            case ExportToJson: return OperatorExportToJson.local();
            case ExportToGeoJson: return OperatorExportToGeoJson.local();
            // Any operator type not listed above throws here; the Esri library's own factory hands
            // out operators for more types than the ones this stub covers.
            default: throw new IllegalArgumentException("Operator not available: " + type);
        }
    }
}
