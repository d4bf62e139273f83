/*
 * Builds a tree table of security object groups from the device's primary blocks and keeps it
 * current. Children sit under one label section, and an optional pattern filter can hide them.
 * rebuildRows creates the original rows and registers this model as a member listener on the
 * primary blocks, so it should be paired with unregisterListener. After that, onAdd, onRemove and
 * onChange patch the tree in place rather than rebuilding it. They walk down from the first
 * original row to the affected group rows. Label rows span every column and are drawn with the
 * info cell style.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.PatternFilter;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.jidesoft.comparator.ComparableComparator;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for security group table.  Can use singleColumn view, or
 * full 4 column mode
 */
public class SecurityGroupTreeTableModel extends TreeTableModel<ExpandableObjectRow> implements SpanModel, StyleModel, MemberListener {

	/**
	 * Set once by the constructor. Its length is the column count and also the width of each
	 * label-row span.
	 */
	protected String[] columnNames;
	/**
	 * One span instance is shared by every getCellSpanAt call, which only moves its row. A span
	 * returned earlier therefore changes when the next label row is queried.
	 */
	protected CellSpan rowSpan = new CellSpan(0,0,1,1);
	protected boolean singleColumn = false;
	
	/**
	 * Create a new security group tree table model.
	 * @param singleColumn true if only one column should be displayed.
	 */
	public SecurityGroupTreeTableModel(boolean singleColumn) {
		this.singleColumn = singleColumn;
		if (singleColumn) {
			columnNames = new String[] { "Name" };
		}
		else {
			// The concatenation yields the header "Security Type".
			columnNames = new String[]{"Name", "Count", "Security " +
					"" + "Type", "Description"};
		}
		// Runs after columnNames is set so that getColumnCount is valid: 4 columns in full mode, 1
		// in single-column mode.
		rowSpan.setColumnSpan(getColumnCount());
	}
	
	static {
		// register object comparator class
		ObjectComparatorManager.registerComparator(AbstractNetworkObject.class, ComparableComparator.getInstance());
	}
	
	public void configureTable(ToolTipTreeTable table) {
		// Every table configured this way gets the same fixed name.
		applyTableSettings(table, "SecurityGroupTable");
	}
	
	public void applyTableSettings(ToolTipTreeTable table, String name) {
		table.setName(name);

		// The widths array has one entry per column in each mode, matching columnNames. The index
		// that receives the column flag differs by mode.
		int flagsColumn;
		if (singleColumn) {
			table.setColumnWidthsPixels(new int[] { 120 });
			flagsColumn = 1;
		}
		else {
			table.setColumnWidthsPixels(new int[]{120, 50, 60, 300});
			flagsColumn = 2;
		}
		table.setColumnFlag(flagsColumn, true);
	}
	
	/**
	 * Static, so all instances hand out the same context for editable name cells.
	 */
	public static EditorContext editorContext = new EditorContext("SecurityEditorContext");

	/**
	 * Null means no filter is applied. When set, its patterns are compiled against a device: the
	 * current one on setFilterText, and the loaded config on each rebuild.
	 */
	protected PatternFilter activeFilter;
	/**
	 * Cleared by rebuildRows and onAdd, and appended to by addChildRow. After an add event it
	 * holds only the rows created for that event.
	 */
	List<ExpandableObjectRow> visibleRows = new ArrayList<ExpandableObjectRow>();

	/**
	 * Set the filter text.
	 * @param text the text to filter with
	 */
	public void setFilterText(String text) {
		// Empty text removes the filter instead of compiling an empty pattern. Text must not be
		// null, since length() is called on it.
		if (text.length() > 0) {
			activeFilter = new PatternFilter(text);
			activeFilter.setRecurse(true);
			activeFilter.compilePatterns(MainFrameController.currentDevice());
		}
		else {
			activeFilter = null;
		}
		// Tells the base model whether filtering is on, using the same null test as
		// isFilterActive.
		setFiltersApplied(activeFilter != null);
	}
	
	/**
	 * Return true if current filter text matches the string supplied
	 * @param text the text to compare against the filter
	 */
	public boolean matchesFilter(String text) {
		if (activeFilter != null) {
			// This is an exact text comparison, not a pattern match. With filter "web" active,
			// "web " returns false. With no filter, only empty text matches.
			return activeFilter.getPattern().equals(text);
		}
		else {
			return text.length() == 0;
		}
	}
	
	/**
	 * Return true if the filter is active.
	 */
	public boolean isFilterActive() {
		return activeFilter != null;
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}	
	

    //
    // SpanModel implementation
    //
    
    @Override
    public CellSpan getCellSpanAt(int row, int col) {
		// Only label rows span the full width. Other rows, and indexes with no row, return null
		// and render as normal cells.
		ExpandableObjectRow rowObj = getRowAt(row);
		if (rowObj != null && rowObj.isLabelRow()) {
			rowSpan.setRow(row);
			return rowSpan;
		}
        return null;  
    }

    @Override
    public boolean isCellSpanOn() {
        return true;
    }	
    
    //
    // StyleModel implementation
    //
    
    @Override
    public CellStyle getCellStyleAt(int row, int col) {
    	ExpandableObjectRow rowObj = getRowAt(row);
    	// Label rows are drawn with the info style; every other row uses the default style.
    	if (rowObj.isLabelRow()) {
    		return TableEditorRegistry.infoCellStyle;
    	}
    	return TableEditorRegistry.defaultCellStyle;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }
	
    //
    // TableModel implementation
    //
    
    /**
     * For the name column, return the network object class so that the security object editor is used.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column 0 reports AbstractNetworkObject so the comparator registered in the static block
        // and the security object editor apply to it. Column 1 is numeric and column 2 is text.
        if (columnIndex == 0) {
        	return com.cisco.pdm.pdmdata.acl.AbstractNetworkObject.class;
		}
		else if (columnIndex == 2) {
			return String.class;
		}
		else if (columnIndex == 1) {
			return Integer.class;
		}
		else {
			return super.getColumnClass(columnIndex);
		}
    }

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		if (column == 0) {
			ExpandableObjectRow securityRow = getRowAt(row);
			// Only name cells of rows that carry an object get the editor context. Label rows and
			// rows without an object return null.
			return (securityRow == null || securityRow.object == null) ? null : editorContext;
		}
		return null;
	}
    
    @Override
    public Object getValueAt(int row, int column) {
		return super.getValueAt(row, column);
    }    
	
	public void refreshRows(Firewall config) {
		// A full refresh is a rebuild with nothing excluded.
		rebuildRows(config, new ArrayList<AbstractNetworkObject>());
	}
	
	public void rebuildRows(Firewall config, List<AbstractNetworkObject> excluded) {
		// Recompiles against the config being loaded, because setFilterText compiled the patterns
		// against whatever device was current at that time.
		if (activeFilter != null)
			activeFilter.compilePatterns(config);
		visibleRows.clear();
		ArrayList<ExpandableObjectRow> newRows = new ArrayList<ExpandableObjectRow>();

		// All groups go into a single section built from the primary blocks' object group array.
		// Objects in excluded are skipped.
		addGroupRow(newRows, config.getPrimaryBlocks().getObjectGroupArray(), 131072, excluded);
		
		setOriginalRows(newRows);
		// Re-registers on every rebuild, so the model keeps receiving onAdd, onChange and onRemove
		// until unregisterListener is called.
		config.getPrimaryBlocks().addListener(this);
	}
	
	/**
	 * Builds a flat list with no label row: one row per group that contains the object, skipping
	 * security-name groups. It reads the current device and registers no listener.
	 */
	public void loadRowsFor(AbstractNetworkObject object) {
		List<ExpandableObjectRow> newRows = new ArrayList<ExpandableObjectRow>();
		Firewall config = MainFrameController.currentDevice();
		SecurityObjectGroup groups[] = config.getPrimaryBlocks().getObjectGroupArray();
		for(SecurityObjectGroup group : groups) {
			// Security-name groups are never listed as containers.
			if (group.isSecurityName()) {
				continue;
			}
			if (group.hasMember(object)) {
				newRows.add(new ExpandableObjectRow(group));
			}
		}
		setOriginalRows(newRows);
	}	
	
	public void unregisterListener() {
		MainFrameController.currentDevice().getPrimaryBlocks().removeListener(this);
	}
	
	/**
	 * Returns an existing label row whose label equals newRow's label, or newRow itself. Callers
	 * test identity against newRow to tell whether the section is new.
	 */
	private ExpandableObjectRow findExistingGroup(ExpandableObjectRow newRow, List<ExpandableObjectRow> sublist) {
		String name = newRow.label;	
		for(ExpandableObjectRow row : sublist) {
			if (row.isLabelRow() && row.label.equals(name)) {
				return row;
			}
		}
		return newRow;
	}

	/**
	 * Create a group row.
	 * @param groupList the list of group to update
	 * @param array the array of objects to display in the group
	 * @param type the flags for this new section
	 * @param exclude the objects to leave out
	 */
	private void addGroupRow(List<ExpandableObjectRow> groupList, AbstractNetworkObject[] array, int type, List<AbstractNetworkObject> exclude) {
		// Children are merged into an existing section with the same label if one exists. The new
		// section is only appended, and expanded, when it is really new and received at least one
		// child. For example, an array of 3 objects with 1 security name and 1 excluded object
		// adds a single child.
		ExpandableObjectRow groupRow = new ExpandableObjectRow();
		// add any new rows to existing row.
		ExpandableObjectRow newRow = findExistingGroup(groupRow, groupList);
		for (AbstractNetworkObject next : array) {
			if (next.isSecurityName())
				continue;
			if (!exclude.contains(next)) {
				newRow.addChild(new ExpandableObjectRow(next));
			}
		}
		if (newRow.getChildrenCount() > 0 && groupRow == newRow) {
			groupList.add(newRow);
			newRow.setExpanded(true);
		}
	}


    @Override
    protected boolean shouldBeFiltered(ExpandableObjectRow nextRow) {
        // Only non-label rows whose parent is a label row and that hold an object are tested
        // against the filter; every other row stays visible. The result is inverted because true
        // here means hide the row.
        boolean show = true;
        if (activeFilter != null && nextRow.isLabelRow() == false) {
			ExpandableObjectRow parent = (ExpandableObjectRow)nextRow.getParent();
			if (parent.isLabelRow() && nextRow.object != null) {
				show = activeFilter.matches4(nextRow.object);
			}
        }
        return !show;
    }

	
	@SuppressWarnings("unchecked")
	public ExpandableObjectRow findRow(AbstractNetworkObject obj) {
		// Searches two levels: the children of top-level label rows, and top-level non-label rows.
		// It matches with keyEquals rather than identity and returns the first hit, or null.
		List<ExpandableObjectRow> originalRows = getOriginalRows();
		for(ExpandableObjectRow row : originalRows) {
			if (row.isLabelRow()) {
				List<ExpandableObjectRow> children = (List<ExpandableObjectRow>) (List) row.getChildren();
				for(ExpandableObjectRow childRow : children) {
					if (obj.keyEquals(childRow.object)) {
						return childRow;
					}
				}
			}
			else {
				if (obj.keyEquals(row.object)) {
					return row;
				}
			}
		}
		return null;
	}
	
	private ExpandableObjectRow getFirstOriginalRow() {
		List originalRows = getOriginalRows();
		// Null on an empty model, which lets getOrCreateRootRow detect that no root exists yet.
		return originalRows.isEmpty() ? null : (ExpandableObjectRow)originalRows.get(0);
	}
	
	public ExpandableObjectRow getOrCreateRootRow() {
		// The first original row acts as the root for all incremental updates. It is created and
		// added when the model is empty, so add and remove handlers always have a parent.
		ExpandableObjectRow root = getFirstOriginalRow();
		if (root == null) {
			root = new ExpandableObjectRow();
			addRow(root);
		}
		return root;
	}
	
	public ExpandableObjectRow getFirstVisibleRow() {
		// Returns the first row created by the latest add event, or null if it added none.
		return visibleRows.size() > 0 ? visibleRows.get(0) : null;
	}
	
	//
	// MemberListener implementation
	//
	
	@Override
	public void onAdd(ConfigObject parent, ValidatedModel entry) {
		// Resets the list so it reflects only the rows this event creates.
		visibleRows.clear();
		// A group added to a policy becomes a new child of the root. A member added to a group is
		// added under every row for that group, found by searching recursively through
		// security-tag rows.
		if (parent instanceof NatPolicy) {
			ExpandableObjectRow parentRow = getOrCreateRootRow();
			if (entry instanceof SecurityObjectGroup) {
				SecurityObjectGroup group = (SecurityObjectGroup)entry;
				addChildRow(parentRow, group);
			}
		}
		else if (parent instanceof SecurityObjectGroup) {
			
			SecurityObjectGroup group = (SecurityObjectGroup)parent;
			ExpandableObjectRow parentRow = getOrCreateRootRow();
			if (parentRow != null) {
				addChildToMatching(parentRow, group, (AbstractNetworkObject)entry);
			}
		}
	}
	
	private ExpandableObjectRow addChildRow(ExpandableObjectRow parentRow, AbstractNetworkObject entry) {
		
		ExpandableObjectRow newRow = new ExpandableObjectRow(entry);
		// The new row is also recorded in visibleRows so callers can find what the event created.
		addRow(parentRow, parentRow.indexOfChild(entry), newRow);
		visibleRows.add(newRow);
		return newRow;
	}
	
	@SuppressWarnings("unchecked")
	private void addChildToMatching(ExpandableObjectRow parentRow, SecurityObjectGroup group, AbstractNetworkObject entry) {
		// Recurses depth-first. A group that appears under several tag rows gets the new member
		// under each occurrence.
		if (parentRow.getChildrenCount() > 0) {
			List<ExpandableObjectRow> children = (List<ExpandableObjectRow>) (List) parentRow.getChildren();
			for(ExpandableObjectRow child : children) {
				if (child.object == group) {
					addChildRow(child, entry);
				}
				else if (child.object.isSecurityTag()) {
					addChildToMatching(child, group, entry);
				}
			}
		}
	}
	
	
	@Override
	public void onChange(ConfigObject parent, ValidatedModel entry) {
		// The counter tracks each row's position in getRows. Every displayed row holding the
		// changed object is repainted in place, without rebuilding the tree.
		if (entry instanceof AbstractNetworkObject) {
			int ii = 0;
			List<ExpandableObjectRow> rows = getRows();
			for(ExpandableObjectRow row : rows) {
				if (row.object == entry) {
					fireTableRowsUpdated(ii, ii);				
				}
				ii++;
			}
		}
	}
	
	
	@Override
	public void onRemove(ConfigObject parent, ValidatedModel entry) {
		// A member removed from a group is removed from every row for that group. Any other
		// network object removal deletes the root's direct child for that object.
		if (parent instanceof SecurityObjectGroup) {
			SecurityObjectGroup group = (SecurityObjectGroup)parent;
			ExpandableObjectRow parentRow = getOrCreateRootRow();
			if (parentRow != null) {
				removeFromMatching(parentRow, group, (AbstractNetworkObject)entry);
			}
		}
		else if (entry instanceof AbstractNetworkObject) {
			AbstractNetworkObject changeObject = (AbstractNetworkObject)entry;
			ExpandableObjectRow parent2 = getOrCreateRootRow();
			if (parent2 != null) {
				removeChildRow(parent2, changeObject);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void removeChildRow(ExpandableObjectRow parentRow, AbstractNetworkObject entry) {
		if (parentRow.getChildrenCount() > 0) {
			List<ExpandableObjectRow> children = (List<ExpandableObjectRow>) (List) parentRow.getChildren();
			for(ExpandableObjectRow child : children) {
				// Only the first direct child whose object is this entry is removed. Returning
				// right away stops iteration over the children list after it has been modified.
				if (child.object == entry) {
					removeRow(child);
					return;
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void removeFromMatching(ExpandableObjectRow parentRow, SecurityObjectGroup group, AbstractNetworkObject entry) {
		// Reaching the group's own row removes the member there. Otherwise the search descends
		// only into security-tag rows.
		if (parentRow.object == group) {
			removeChildRow(parentRow, entry);
		}
		else if (parentRow.getChildrenCount() > 0) {
			List<ExpandableObjectRow> children = (List<ExpandableObjectRow>) (List) parentRow.getChildren();
			for(ExpandableObjectRow child : children) {
				if (child.object.isSecurityTag()) {
					removeFromMatching(child, group, entry);
				}
			}
		}
	}
}
