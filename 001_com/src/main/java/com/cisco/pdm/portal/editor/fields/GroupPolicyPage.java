/*
 * Shows the customization's items in a two-column table with a read-only name and an editable Use
 * checkbox. Each load builds a fresh table model over model.getItems(). Ticking or clearing a
 * checkbox writes straight into that row's MenuItemBinding, and saveToConfig does no copying.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.MenuItemBinding;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import javax.swing.JComponent;

public class GroupPolicyPage  extends AbstractConfigPanel {
	EnhancedTable groupTable = new EnhancedTable ();

	public GroupPolicyPage (EnhancedTable groupTable, ManagerApplet context) {
		super (context);
		this.groupTable = groupTable;
		    
		trackComponent (groupTable);
	}
    
	@Override
	public void saveToConfig (Customization model) {
            
	}
    
	@Override
	public void loadFromConfig (Customization model) {
		// A new model is built on every load, so the rows always match the customization just
		// loaded.
		GroupPolicyTableModel groupTableModel = new GroupPolicyTableModel ();
		groupTableModel.setRows (model.getItems());
		groupTable.setModel (groupTableModel);
		groupTable.setVisibleRows (5);
	}

	@Override
	public String[] getKeywords() {
		return new String[] {"general", "group policy"};
	}

	@Override
	protected JComponent getPrimaryComponent() { return groupTable; }

	private static class GroupPolicyTableModel extends VectorTableModel {
		static final int COLUMN_NAME = 0;
		static final int COLUMN_USE = 1;
    
		GroupPolicyTableModel () {
			setColumnNames ("Group Policy", "Use");
		}
    
		@Override
		public Object getValueAt (int row, int column) {
			// Rows must be MenuItemBinding objects, or this cast throws.
			MenuItemBinding menuItem = (MenuItemBinding) getRow2 (row);
			switch (column) {
			case COLUMN_NAME:
                    return menuItem.getItem().getName ();
			case COLUMN_USE:
                    return menuItem.getActive();
			default:
			}
                
			// Any column other than 0 or 1 shows an empty string.
			return "";
		}
		private EditorContext nameEditorContext
		= new EditorContext ("CustGroupPolicyTableModel");

		@Override
		public EditorContext getEditorContextAt (int row, int col) {
			switch (col) {
			case 0: //COLUMN_NAME:
				return nameEditorContext;
			case 1: //COLUMN_USE:

				// Uses the library's boolean checkbox editor, so the Use cell is edited as a
				// checkbox.
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			return null;
		}


		@Override
		public void setValueAt (Object value, int row, int column) {
			MenuItemBinding menuItem = (MenuItemBinding) getRow2 (row);
			// Only Boolean values are applied, and anything else, null included, is ignored. The
			// column is not checked here because only the Use column is editable.
			if (value != null && value instanceof Boolean)
			{
				boolean on = ((Boolean)value).booleanValue();
				menuItem.setActive (on);
			}
		}
            
		@Override
		public boolean isCellEditable (int row, int column) {
			switch (column) {
			case COLUMN_NAME:
				return false;
			default:
				return true;
			}
		}
	}
}
