/*
 * Edits an interface cell with an interface combo box that is reloaded from the current device on
 * each edit and commits the selected interface name, not the selected item.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

@SuppressWarnings("serial")
public class InterfaceCellEditor extends DefaultCellEditor {

    public static EditorContext interfaceContext = new EditorContext("Interface");
    
    public InterfaceCellEditor() {
	super(new InterfaceComboBox());
	setClickCountToStart(2);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
	    boolean isSelected, int row, int column) {

	Component cell = super.getTableCellEditorComponent(table, value, isSelected, row, column);
	InterfaceComboBox box = (InterfaceComboBox) getComponent(); 
	// Reloaded after the superclass call, so the current value is selected by name afterwards; a
	// null value skips that selection.
	box.loadInterfaces(MainFrameController.currentDevice());
	if (value != null)
	    box.selectByName(value.toString());
	return cell;
    }

    @Override
    public Object getCellEditorValue() {
	InterfaceComboBox box = (InterfaceComboBox) getComponent();
	// The cell receives the name string, matching the value passed in on the next edit.
	return box.getSelectedName();
    }
}
