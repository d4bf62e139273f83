/*
 * Stores PerSessionXlate rows in a RowList and offers two lookups: by a numeric value through the
 * inherited row index search, and by leaf content, which scans every row for one whose leaf
 * matches a given object's leaf.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.acl.PerSessionXlate;

public class IndexedObjectTable extends RowList {

    public IndexedObjectTable() {
        super(4<<20, "", 5, 1);
    }
    
    public PerSessionXlate findObject(PerSessionXlate obj, int value) {
        int index = findRowIndex(value, obj);
        if (index == -1) return null;
        return (PerSessionXlate) getRow(index);
    }

    public PerSessionXlate findDuplicate(PerSessionXlate obj, PerSessionXlate exclude) {
        LeafItem item = (LeafItem) obj.getLeaf();
        Context[] existing = getRows();
        for (int i = 0; i < existing.length; i++) {
            // The reference comparison skips only the excluded row, so passing the searched object
            // as exclude keeps it from matching its own leaf.
            if ((PerSessionXlate) existing[i] != exclude){
                if (((LeafItem) ((PerSessionXlate) existing[i]).getLeaf()).matchesLeaf(item))
                    return (PerSessionXlate) existing[i];
            }
        }
        return null;
    }
}
