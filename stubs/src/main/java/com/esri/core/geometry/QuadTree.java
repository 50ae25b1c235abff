/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

/** A spatial index of elements by their envelopes. */
public class QuadTree {
    public QuadTree(Envelope2D extent, int height) {
        throw new UnsupportedOperationException("QuadTree");
    }

    public int insert(int element, Envelope2D envelope) {
        throw new UnsupportedOperationException("QuadTree");
    }

    public QuadTreeIterator getIterator(Geometry query, double tolerance) {
        throw new UnsupportedOperationException("QuadTree");
    }

    public int getElement(int handle) {
        throw new UnsupportedOperationException("QuadTree");
    }

    public static class QuadTreeIterator {
        public int next() {
            throw new UnsupportedOperationException("QuadTree");
        }
    }
}
