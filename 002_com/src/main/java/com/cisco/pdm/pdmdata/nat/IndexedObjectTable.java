package com.cisco.pdm.pdmdata.nat;

public class IndexedObjectTable extends RowList {

    public IndexedObjectTable() {
        super(4<<20, "", 5, 1);
    }
    
    /**
     * Returns null when findRowIndex reports -1.
     */
    public XlatePerSession findObject(XlatePerSession obj, int value) {
        int index = findRowIndex(value, obj);
        if (index == -1) return null;
        return (XlatePerSession) getRow(index);
    }

    /**
     * Compares the leaf of every row except exclude with matchesLeaf. Returns null when none
     * matches.
     */
    public XlatePerSession findDuplicate(XlatePerSession obj, XlatePerSession exclude) {
        LeafItem item = (LeafItem) obj.getLeaf();
        Context[] existing = getRows();
        for (int i = 0; i < existing.length; i++) {
            if ((XlatePerSession) existing[i] != exclude){
                if (((LeafItem) ((XlatePerSession) existing[i]).getLeaf()).matchesLeaf(item))
                    return obj;
            }
        }
        return null;
    }
}
