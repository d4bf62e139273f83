package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * This class provides a JComboBox for choosing a Time Range from a table
 */
public class TimeRangeCellEditor extends DefaultCellEditor  {

	/* JIDE associates EditorContext objects with the cell data of a table
	   so that the matching cell editor can be looked up for a cell.
	   This context is registered under the name TIME_RANGE.
	   */
	
	public static EditorContext timeRangeContext = new EditorContext("TIME_RANGE");
	
	/**
	 * Constructor
	 */
	public TimeRangeCellEditor()
	{
		// DefaultCellEditor wraps this combo box; its items are refilled each time editing starts.
		super(new JComboBox());
		//editing starts after a double click
		setClickCountToStart(2);
	}

	/**
	 * This overrides the default cell editor.  It removes any existing elements
	 * from the ComboBox inside the cell and adds the names of the Time Ranges
	 * from the current device configuration.  Then it delegates back to the default one.
	 */
	public Component getTableCellEditorComponent(
			JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
	{
		// One combo box is shared by every cell this editor edits.
		JComboBox comboBox = (JComboBox) getComponent();
		// Clear first, or each edit would append the time ranges again and build up duplicates.
		comboBox.removeAllItems();
		//add blank entry to top of list
		comboBox.addItem("");

		// Every element must be a TimeRange3, or the cast throws ClassCastException.
		for (Enumeration timeRanges = MainFrameController.currentDevice().getTimeRanges().getValueEnumeration(); 
		timeRanges.hasMoreElements();)
		{
			comboBox.addItem( ((TimeRange3)timeRanges.nextElement()).getName());
		}
		// This must run after the items are added, so the cell's current value can be matched
		// against the new list.
		return super.getTableCellEditorComponent(table,
				value,
				isSelected,
				row,
				column);
	}



}
