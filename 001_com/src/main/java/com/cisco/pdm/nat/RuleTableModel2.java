/*
 * Table model for a tree table of standard access lists: each top-level row is a ParameterNode
 * wrapping an AccessList, and child rows are RuleFieldRow objects wrapping StandardAce entries.
 * Top-level rows span all four columns and take the header style, while every other row gets the
 * default style. loadRows fills the model from the device configuration. The create, add and
 * remove methods then keep it in step with edits by finding a list's row through an identity match
 * on the wrapped AccessList.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RuleTableModel2 extends TreeTableModel implements SpanModel, StyleModel
{

    String[] columnNames = new String[] 
		       {"No", "Address", "Action", "Description"};
	int[] columnWidths = new int[] {60, 150, 80, 200};

	/**
	 * A single CellSpan is shared by all calls: getCellSpanAt rewrites its row and returns it, so
	 * a caller must use the result before asking again; its width follows columnNames.length.
	 */
	CellSpan rowSpan = new CellSpan(0,0,1, columnNames.length);
	
	public void setupTable( ToolTipTreeTable table) {
	    table.setModel(this);
	    table.setColumnWidthsPixels(this.columnWidths);
	}
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int column) {
        return columnNames[column];
    }

	/**
	 * colAt is ignored, so every cell of a ParameterNode row reports a span from column 0 across
	 * all columns; null means no span.
	 */
	public CellSpan getCellSpanAt(int rowAt, int colAt) {
		Object row = getRowAt(rowAt);
		if (row instanceof ParameterNode) {
			rowSpan.setRow(rowAt);
			return rowSpan;
		}
		return null;
	}
	
	public boolean isCellSpanOn() {
		return true;
	}

	public CellStyle getCellStyleAt(int rowAt, int colAt) {
		Object row = getRowAt(rowAt);
		if (row instanceof ParameterNode) {
			return TableEditorRegistry.headerCellStyle;
		}
		return TableEditorRegistry.defaultCellStyle;
	}
	
	public boolean isCellStyleOn() { return true; }

	/**
	 * Replaces all rows. A standard list is listed, expanded, only if nothing in the device
	 * configuration references it.
	 */
	public void loadRows(Firewall config)
    {
        ArrayList<ParameterNode> rows = new ArrayList<ParameterNode>();
        Vector lists = config.getAccessListManager().objectsOfType(AccessListManager.TYPE_STANDARD);
        for (int i = 0; i < lists.size(); ++i)
        {
            AccessList aList = (AccessList) lists.elementAt(i);
            Vector accessListUsage = new Vector();
            // The device-wide usage query (code 2, as StandardAclPanel uses it) appends every
            // referrer, so an empty vector means no reference anywhere.
            config.dispatch(2, aList.getName(), accessListUsage);
            
            // only add if it is not being used elsewhere
            if (accessListUsage.size() == 0)
            {
                ParameterNode parent = new ParameterNode(aList);
                parent.setExpanded(true);
                rows.add( parent );
            }
        }
        setOriginalRows( rows);
    }

    /**
     * Matches by reference (==), not equals, and returns null when no top-level row wraps the
     * list; every original row is cast to ParameterNode.
     */
    private ParameterNode findRow(AccessList accessList)
    {
        List rows = this.getOriginalRows();
        for (int i = 0; i < rows.size(); ++i)
        {
            ParameterNode row = (ParameterNode)rows.get(i);
            if (row.parameters == accessList)
            {
                return row;
            }
        }
        return null;
    }

    public ParameterNode createRow(AccessList accessList)
    {
        ParameterNode row = new ParameterNode(accessList);
        addRow(row);
        return row;
    }

    public void removeRowFor(AccessList accessList)
    {
        removeRow(findRow(accessList));
    }

    /**
     * position indexes the list's children, and the list must already have a top-level row.
     */
    public RuleFieldRow addChildRow(AccessList accessList, StandardAce ace, int position)
    {
        ParameterNode row = findRow(accessList);
        RuleFieldRow childRow = new RuleFieldRow(ace);
        addRow(row, position, childRow);
        return childRow;
    }

    public void removeChildRow(AccessList accessList, StandardAce ace, int position)
    {
        RuleFieldRow childRow = (RuleFieldRow)findRow(accessList).getChildAt(position);
        removeRow(childRow);
    }

}
