package com.cisco.pdm.b.home.panel;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.EditorContext;

/**
 * Table model for the interface traffic table.
 */
class HomeSyslogTableModel extends VectorTableModel<InterfaceStats>
{
	
	// Columns
	public static final int COL_INTERFACE = 0;
	public static int COL_CONTEXTS = 1;
	public static int COL_KBPS = 2;
	public static int COL_ADMIN_UP = 3;
	public static int COL_OPER_UP = 4;

	/**
	 * One EditorContext is shared by every admin and oper status cell, as returned by
	 * getEditorContextAt.
	 */
	static final EditorContext EDITOR_CONTEXT = new EditorContext("Home Syslog Table");

	// column names set by loadColumns once the data is available
	static final String[] COLUMN_NAMES = 
		{DeviceContext.getI18n().tr("Interface"),
		DeviceContext.getI18n().tr("Contexts"),
		"Kbps"};
	 
	private boolean columnsLoaded = false;
	private ManagerApplet context;
	
	/**
	 * Create the model with a single placeholder column
	 * @param context the applet context
	 */
	HomeSyslogTableModel(ManagerApplet context)
	{
		super();
		this.context = context;
		setColumnNames(DeviceContext.getI18n().tr("Please Wait..."));
	}
	
	public void loadColumns()
	{
		// Repeat calls do nothing, so the names and classes are set only once.
		if (columnsLoaded)
			return;
		setColumnNames(COLUMN_NAMES);
		setColumnClass(COL_CONTEXTS, labelClass);
		setColumnClass(COL_KBPS, numberClass);
		columnsLoaded = true;
	}
	
	/**
	 * Get This Table Model's Data Objects
	 */
	@Override
	public Object getValueAt(int rowIdx, int columnIdx) 
	{
		// Until loadColumns runs, every cell shows the wait message. With no rows, cells are
		// empty.
		if (!columnsLoaded)
			return DeviceContext.getI18n().tr("Please wait whilte ASDM read the data from device....");
		else
		if (this.getRowCount()==0)
			return "";
		
		InterfaceStats interfaceStats = getRowAt(rowIdx);

		// Return Interface Description
		if (columnIdx == COL_INTERFACE)
			return interfaceStats.getDescription();
		
		if (columnIdx == COL_ADMIN_UP)
			return new Boolean(interfaceStats.isAdminUp());
		
		if (columnIdx == COL_OPER_UP)
			return new Boolean(interfaceStats.isOperUp());
		
		// Return this Interface's total Kbps
		else if (columnIdx == COL_KBPS)
			return interfaceStats.getTotalKbps();
			
		// Return this Interface's Label
		else if (columnIdx == COL_CONTEXTS)
			return interfaceStats.getLabel();
			
		return "";
	}
	
	/**
	 * Get the interface names text for a cell of the contexts column.
	 */
	@Override
	public String getCellText(int row, int column) 
	{
		// This does not check columnsLoaded. Only the contexts column gets text, and every other
		// column returns null.
		InterfaceStats info = rows.get(row);
		if(column == COL_CONTEXTS)
		{
			return SystemMonitorPanel.buildInterfaceNames(info.getDescription(), true,context);
		}
	return null;
	}
	
	@Override
	public EditorContext getEditorContextAt(final int row, final int column)
	{
		if (column == COL_OPER_UP  || column == COL_ADMIN_UP)
			return EDITOR_CONTEXT;
		return null;
	}

}
