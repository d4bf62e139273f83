/*
 * Keyed container whose keys() enumeration is sorted by the subclass's isOrdered test on the raw
 * keys. Because generateDelta walks the prior container through keys(), deletes follow this order
 * when the prior container is one of these.
 */
package com.cisco.idscommon.data.base;

import java.util.Enumeration;
import java.util.Vector;

public abstract class SortedObjectContainer extends KeyedObjectContainer {
    private Vector sortedElements;

    public SortedObjectContainer() {
        sortedElements = null;
    }

    public SortedObjectContainer(IDSObject parent) {
        super(parent);
        sortedElements = null;
    }

    /**
     * Receives two keys; false makes keys() swap them into the other order.
     */
    protected abstract boolean isOrdered(Object inObj1, Object inObj2);

    public synchronized Enumeration keys() {
        sortedElements = new Vector();
        Enumeration en = super.keys();
        do {
            if (!en.hasMoreElements())
                break;
            sortedElements.addElement(en.nextElement());
        } while (true);
        // Exchange sort: with a consistent isOrdered, pass i leaves at position i the key that
        // orders first among the keys from i onward; each call builds a new Vector.
        for (int i = 0; i < sortedElements.size() - 1; i++) {
            for (int j = i + 1; j < sortedElements.size(); j++)
                if (!isOrdered(sortedElements.elementAt(i), sortedElements.elementAt(j))) {
                    Object x = sortedElements.elementAt(i);
                    sortedElements.setElementAt(sortedElements.elementAt(j), i);
                    sortedElements.setElementAt(x, j);
                }

        }

        return sortedElements.elements();
    }
}
