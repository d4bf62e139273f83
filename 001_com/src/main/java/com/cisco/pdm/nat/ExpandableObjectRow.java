/*
 * Supplies JIDE expandable-table rows for network objects, with each object row showing the
 * object, its type, member count and description across four columns. An object whose
 * isSecurityTag is true gets one child row per member, and those rows expand their own tag members
 * the same way. A row made with no argument is a label row that shows the same fixed caption in
 * every column. indexOfChild finds where a new object belongs among the existing children by
 * comparing object keys.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.jidesoft.grid.DefaultExpandableRow;

public class ExpandableObjectRow extends DefaultExpandableRow {
	
	public static final int COLUMN_OBJECT = 0;
	public static final int COLUMN_COUNT = 1;
	public static final int COLUMN_TYPE = 2;
	public static final int COLUMN_DESCRIPTION = 3;
	
	/**
	 * Null in a label row, which is why getObject falls back to an empty string.
	 */
	AbstractNetworkObject object;
	String label;	
	
	public ExpandableObjectRow(AbstractNetworkObject o) {
		object = o;
		
		if (object.isSecurityTag()) {
			for (AbstractNetworkObject child : object.getMembers()) {
				addChild(new ExpandableObjectRow(child));
			}
		}
	}
	
	public ExpandableObjectRow() {
		label = "Security Group Object Groups";
	}
	
	public boolean isLabelRow() {
		return (label != null);
	}
	
    @Override
    public Object getValueAt(int columnIndex)
    	{
    	// A label row returns its caption for every column, so the column checks below run only
    	// for object rows.
    	if (label != null)
    		return label;
    	
    	if (columnIndex == COLUMN_OBJECT) return getObject();
    	if (columnIndex == COLUMN_TYPE) return getTypeName();
    	if (columnIndex == COLUMN_COUNT) return getMemberCount();
    	if (columnIndex == COLUMN_DESCRIPTION) return getDescription();
    	
    	return "";
    }
    
    @Override
    public Class<?> getCellClassAt(int col)
    	{
    	return (col == COLUMN_OBJECT) ? AbstractNetworkObject.class : String.class;
    	}
	    	
	private Object getObject() {
		return (object != null) ? object : "";
	}

	/**
	 * Only SecurityGroup objects have a type, so a tag group shows Tag and any other class shows
	 * an empty cell.
	 */
	private String getTypeName() {
		if (object instanceof SecurityGroup) return (((SecurityGroup) object).isTag()) ? "Tag" : "Name";
		return "";
	}

	private String getMemberCount() {
		if (object instanceof SecurityObjectGroup) return String.valueOf(((SecurityObjectGroup) object).getMembers().length);
		return "";
	}

	private String getDescription() {
		if (object instanceof SecurityObjectGroup) return ((SecurityObjectGroup) object).getDescription();
		return "";
	}
		
	/**
	 * Returns the index of the first child whose key compares greater than the given object's key
	 * under compareTokens, which is the slot to insert before. It returns -1 when there are no
	 * children yet or no larger key, in which case the caller must append. Each child is cast to
	 * an object row and its object is read, so every child must be one.
	 */
	public int indexOfChild(AbstractNetworkObject ace) {
		if (_children == null) return -1;
		
		String acKey = ace.getObjectKey();
		for (int i = 0; i < _children.size(); i++) {
			ExpandableObjectRow row = (ExpandableObjectRow) _children.get(i);
			AbstractNetworkObject nrule = row.object;
			
        	if (SortedCollection.compareTokens(nrule.getObjectKey(), acKey, -1) > 0) return i;
		}
		
		return -1;
	}
	
}
