/*
 * Row for an expandable object table that wraps an AddressRef and shows its name, kind, member
 * count and description in four columns. The object constructor builds the whole subtree at once
 * by wrapping each member recursively. The no-argument constructor makes a heading row whose label
 * fills every column. indexOfObject gives the insertion point that keeps children ordered by
 * object key.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.DMInlineItem;
import com.cisco.pdm.pdmdata.nat.NamedEntry;

import com.jidesoft.grid.DefaultExpandableRow;

public class ExpandableObjectRow extends DefaultExpandableRow {
    public final static int COL_OBJECT = 0;
    public final static int COL_COUNT = 1;
    public final static int COL_TYPE = 2;
    public final static int COL_DESCRIPTION = 3;

    String groupLabel;
    AddressRef object;
    
    public ExpandableObjectRow(AddressRef obj) {
        object = obj;
        // Members are wrapped when the row is built, so the full tree exists before the table
        // first expands it.
        if(obj.hasMembers()) {
            for (AddressRef child : obj.getMembers()) 
                addChild(new ExpandableObjectRow(child));
        }
    }
    
    public ExpandableObjectRow() {
        groupLabel = "Security Group Object Groups";
    }
    
    public boolean isGroupLabel() {
        return (groupLabel != null);
    }
    
    public Object getValueAt(int column) {
        // A heading row returns its label for every column and has no object behind it.
        if(groupLabel != null) return groupLabel;

        if (column == COL_OBJECT)
            return getObject();
        else if (column == COL_TYPE) 
            return getKind();
        else if (column == COL_COUNT)
            return getCount();
        else if (column == COL_DESCRIPTION)       
            return getDescription();        
        else
            return "";
    }

    public Class<?> getCellClassAt(int column) {
        if (column == COL_OBJECT)
            return AddressRef.class;
        else
            return String.class;
    }

    private Object getObject() {
        if(object != null)
            return object;
        return "";
    }

    private String getKind() {
        // Only named entries have a kind, reported as Tag or Name according to their tag flag.
        if(object instanceof NamedEntry)
            return ((NamedEntry)object).isTag() ? "Tag" : "Name";
        return "";
    }
    private String getCount() {
        // The count and description exist only for inline items; every other object shows blank
        // cells.
        if(object instanceof DMInlineItem)
            return String.valueOf(((DMInlineItem)object).getMembers().length);
        return "";
    }
    private String getDescription() {
        if(object instanceof DMInlineItem)
            return ((DMInlineItem)object).getDescription();
        return "";
    }
    /**
     * This returns the index of the first child whose key compares greater than the new object's
     * key, so inserting there keeps the order; -1 means there are no children or no greater key,
     * which means append at the end.
     */
    public int indexOfObject(AddressRef a) {
        if(_children == null)
            return -1;
        String key = a.getObjectKey();
        // if key is less than the child return index to be inserted at
        for(int i=0; i < _children.size(); i++) {
            ExpandableObjectRow row = (ExpandableObjectRow)_children.get(i);
            String key1 = row.object.getObjectKey();
            int result = TypedKeyMap.compareKeys(key1, key, -1);
            if(result > 0)
                return i;
        }
        return -1;
    }
}
