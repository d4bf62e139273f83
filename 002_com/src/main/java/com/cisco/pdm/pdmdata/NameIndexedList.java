/*
 * Keeps HTTP redirection entries and treats an index of -1 as marking an entry without an index.
 * The methods walk the values in the collection's own order. assignIndex stamps one index on the
 * indexed entries, unassignIndex prunes around one index, and the two finders return the first
 * match by name, or by name and index.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.Vector;

public class NameIndexedList extends KeyedCollection<HttpRedirection> {
    public NameIndexedList() {
    }

    /**
     * Keeps indexed entries whose index equals the argument and drops every other indexed entry,
     * plus the unindexed twin of each kept one. For example, A(2), A(-1), B(3), C(-1) with index 2
     * leaves A(2) and C(-1). Removals are gathered and applied after the loop, so the values are
     * not changed while being iterated.
     */
    public void unassignIndex(int index) {
        Vector<HttpRedirection> remove = new Vector();
        Iterator it = this.values().iterator();

        while (true) {
            HttpRedirection last;
            HttpRedirection another;
            // entries with index -1 are skipped
            do {
                if (!it.hasNext()) {
                    Iterator it2 = remove.iterator();

                    while (it2.hasNext()) {
                        another = (HttpRedirection) it2.next();
                        this.removeObject(another);
                    }

                    return;
                }

                last = (HttpRedirection) it.next();
            } while (last.getIndex() == -1);

            if (last.getIndex() != index) {
                remove.add(last);
            } else {
                another = this.findByNameAndIndex(last.getName(), -1);
                if (another != null) {
                    remove.add(another);
                }
            }
        }
    }

    /**
     * Entries with index -1 stay unindexed; all others take the given index.
     */
    public void assignIndex(int index) {
        Iterator it = this.values().iterator();

        while (it.hasNext()) {
            HttpRedirection entry = (HttpRedirection) it.next();
            if (entry.getIndex() != -1) {
                entry.setIndex(index);
            }
        }

    }

    public HttpRedirection findByName(String name) {
        Iterator it = this.values().iterator();

        HttpRedirection entry;
        do {
            if (!it.hasNext()) {
                return null;
            }

            entry = (HttpRedirection) it.next();
        } while (!entry.getName().equals(name));

        return entry;
    }

    public HttpRedirection findByNameAndIndex(String name, int index) {
        Iterator it = this.values().iterator();

        HttpRedirection entry;
        do {
            if (!it.hasNext()) {
                return null;
            }

            entry = (HttpRedirection) it.next();
        } while (!entry.getName().equals(name) || entry.getIndex() != index);

        return entry;
    }
}
