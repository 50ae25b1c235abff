/* Stand-in for package com.esri.core.geometry, which no registry serves here: own code written from this project's callers (see README). */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.locationtech.jts.index.quadtree.Quadtree;

/** A spatial index of elements by their envelopes; JTS's quadtree does the searching, handles number the inserts. */
public class QuadTree {
    private final Quadtree index = new Quadtree();
    private final List<Integer> elements = new ArrayList<>();
    private final List<org.locationtech.jts.geom.Envelope> envelopes = new ArrayList<>();

    /** JTS's quadtree sizes itself, so extent and height are not needed. */
    public QuadTree(Envelope2D extent, int height) {
    }

    public int insert(int element, Envelope2D envelope) {
        int handle = elements.size();
        org.locationtech.jts.geom.Envelope e = envelope.isEmpty() ? new org.locationtech.jts.geom.Envelope()
                : new org.locationtech.jts.geom.Envelope(envelope.xmin, envelope.xmax, envelope.ymin, envelope.ymax);
        elements.add(element);
        envelopes.add(e);
        if (!e.isNull()) index.insert(e, handle);
        return handle;
    }

    /** The handles, in insertion order, whose envelopes meet the query's envelope inflated by tolerance. */
    public QuadTreeIterator getIterator(Geometry query, double tolerance) {
        Envelope2D q = new Envelope2D();
        query.queryEnvelope2D(q);
        q.inflate(tolerance, tolerance);
        List<Integer> handles = new ArrayList<>();
        if (!q.isEmpty()) {
            org.locationtech.jts.geom.Envelope e = new org.locationtech.jts.geom.Envelope(q.xmin, q.xmax, q.ymin, q.ymax);
            for (Object handle : index.query(e)) {
                if (envelopes.get((Integer) handle).intersects(e)) handles.add((Integer) handle);
            }
        }
        Collections.sort(handles);
        return new QuadTreeIterator(handles.iterator());
    }

    public int getElement(int handle) {
        return elements.get(handle);
    }

    public static class QuadTreeIterator {
        private final Iterator<Integer> handles;

        QuadTreeIterator(Iterator<Integer> handles) {
            this.handles = handles;
        }

        /** The next handle, -1 at the end. */
        public int next() {
            return handles.hasNext() ? handles.next() : -1;
        }
    }
}
