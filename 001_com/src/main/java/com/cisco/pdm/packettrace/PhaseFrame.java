/*
 * Builds a window for packet-trace phases: a JIDE hierarchical table with one row per phase, where
 * each row expands into a detail panel. createContent builds the table and model and wraps them in
 * a scroll pane. addRow inserts rows into that model, and expandLast opens the bottom row. When a
 * row expands, getChildValueAt uses the phase id in column 0 to fetch the phase object from
 * PacketTraceManager. The component factory casts that object to RuleEntry and shows the panel it
 * builds. createContent must run before addRow, because tableModel is null until then.
 */
package com.cisco.pdm.packettrace;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.table.renderer.ValueCellRenderer;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Represents hierarchical table
 *
 */
public class PhaseFrame extends JFrame  {
	
    static final long serialVersion = 1L;

    /** Background color for table */
    protected static final Color tableBackground = new Color(232, 237, 230);

	/**
	 * Both table and tableModel stay null until createContent calls createTable.
	 */
	private HierarchicalTable table;
	private TableModel tableModel;
	private ManagerApplet     context;
	
    public PhaseFrame(ManagerApplet ct)
	  {
		   // Kept so getChildValueAt can obtain the PacketTraceManager instance for this applet.
		   context = ct;
	  }
	

    /**
     * Return the table content
     * @return the phase table
     */
	public HierarchicalTable getTable()
	{
		return table;
	}
    /**
     * Returns the content for the frame
     * @return scroll pane holding the phase table
     */
    public Component createContent() {

        // Assigned to the field so getTable and expandLast work on the same table that is shown.
        table = createTable();

        JScrollPane scroller = new JScrollPane(table);
        scroller.getHorizontalScrollBar().setFocusable(false);
        scroller.getVerticalScrollBar().setFocusable(false);
        return scroller;
    }

    /**
     * Create phase table
     */
    @SuppressWarnings("unchecked")
	private HierarchicalTable createTable() {
		Vector columns = new Vector();
    	// Column 0 must hold an Integer phase id, because getChildValueAt casts it; the column is
    	// narrowed to 5 px below.
    	columns.add(" ");  // Indentation column
    	columns.add("Phase");
    	columns.add("Action");
    
        // Starts with zero rows; rows arrive only through addRow.
        tableModel = new PhaseTableModel(columns, 0);

		HierarchicalTable treeTable = new HierarchicalTable();
		treeTable.setModel(tableModel);
		
		treeTable.setBackground(tableBackground);
        treeTable.setSortable(false);
        treeTable.setColumnResizable(false);
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		treeTable.setRowHeight(treeTable.getRowHeight() + 4);
		treeTable.setName("Phase Table");
		// Setting the same min and max pins column 2 at exactly 40 px; column 0 is pinned at 5 px
		// the same way.
		treeTable.getColumnModel().getColumn(2).setMaxWidth(40);
		treeTable.getColumnModel().getColumn(2).setMinWidth(40);
		treeTable.getColumnModel().getColumn(0).setMaxWidth(5);
		treeTable.getColumnModel().getColumn(0).setMinWidth(5);
		treeTable.getColumnModel().getColumn(2).setCellRenderer(new ActionCellRenderer(true));
        treeTable.setComponentFactory(new HierarchicalTableComponentFactory() {
            public Component createChildComponent(HierarchicalTable table, Object row, int row_index) {
            	// The row value is the object returned by getChildValueAt. It is null when no
            	// phase matches the id, and an empty panel is shown then.
            	if (row == null)
            	{
            		return new JPanel();
            	}
            	RuleEntry entry = (RuleEntry)row;
                return entry.createPanel();
            }

            public void destroyChildComponent(HierarchicalTable table, Component cmp, int row_index) {
            }
        });
		
		return treeTable;
     }
    
    /**
     * Internal table model for phase
     *
     */
  	class PhaseTableModel extends DefaultTableModel implements HierarchicalTableModel {
  		
        public PhaseTableModel(Vector columns, Vector data) {
            super(columns, data);
        }
        
        public PhaseTableModel(Vector columns, int rows) {
            super(columns, rows);
        }

		public boolean isCellEditable(int row, int col) {
            // Every cell is read-only; rows are changed only through addRow.
            return false;
        }
		
	    /**
	     * Every row reports a child, so every row gets an expand control even when its phase
	     * lookup later returns null.
	     */
	    public boolean hasChild(int row) { return true; }

	    public boolean isExpandable(int row) { return true; }

	    public boolean isHierarchical(int row) { return true; }

	    
	    /**
	     * Returns the child object of the row, looked up
	     * by the phase id held in the first column
	     */
	    public Object getChildValueAt(int row) {
	    	
	    	Object result = null;
	        // A non-Integer value in column 0 throws ClassCastException here.
	        Integer phaseId = (Integer)getValueAt(row, 0);
	        result = PacketTraceManager.getInstance(context).findPhaseById(phaseId);
	        return result;
	    }


    }
	
  	/**
  	 * The index must lie between 0 and the current row count; index 0 puts the row at the top.
  	 */
  	public void addRow(int index, Object[] row)
  	{
		((DefaultTableModel)tableModel).insertRow(index, row);
  	}
  	
  	
  	/**
  	 * Expand last row in the table
  	 */
  	public void expandLast()
  	{
  		if (table != null)
  		{
  			int rows = table.getRowCount();
  			// Expands the bottom row; for example, with 3 rows it expands index 2.
  			table.expandRow(rows - 1);
  		}
  	}
  	
    /**
     * Action renderer
     */
    @SuppressWarnings("unchecked")
	public class ActionCellRenderer extends ValueCellRenderer { 
    	
    	boolean flag;
    	
    	/**
    	 * Construct ACtionCellRenderer
    	 * @param flag
    	 */
		public ActionCellRenderer(boolean flag){
    		
	        this.flag = flag;
	        setOpaque(true);
	        setHorizontalAlignment(JLabel.CENTER);
	    }

	    public void setValue(Object value) {
	    	// Only Boolean values change the icon and tooltip; RuleEntry.getDropped supplies such
	    	// a value, which is true when the action is DROP.
	    	if (value instanceof Boolean == true)
	    	{
	    		if ( ((Boolean)value).booleanValue() )
	    		{
                    // True means the packet was dropped, so the disable icon is shown; false shows
                    // the permit icon.
                    setIcon(ImageResources.disableIcon);
                    setToolTipText("Packet Dropped");
	    		}
	    		else
	    		{
	                setIcon(ImageResources.permitIcon);
                    setToolTipText("Packet Forwarded");
	    		}
	    	}
	    }
   
	}
}
