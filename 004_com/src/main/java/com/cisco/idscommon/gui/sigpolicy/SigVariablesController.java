package com.cisco.idscommon.gui.sigpolicy;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.data.signature.VariableEntry;
import com.cisco.idscommon.data.signature.VariableList;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.editors.VariableEditDialog;
import com.cisco.idscommon.gui.editors.VariablesPanel;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Delivery task for the configuration of signature variables.
 */

public class SigVariablesController extends ConfigDeliveryTask implements ActionListener, ItemListener{

	/**
	 * Page token used for the panel and for the access role lookup.
	 */
	public static final String SIG_VARIABLES_PAGE = "sigPolicySigVariables";

    public static final String NO_ADD_RIGHTS_MESSAGE =
            "You do not have sufficient rights to add a Signature Variable.";

    public static final String NO_EDIT_RIGHTS_MESSAGE =
            "You do not have sufficient rights to edit a Signature Variable.";

    public static final String NO_DELETE_RIGHTS_MESSAGE =
            "You do not have sufficient rights to delete a Signature Variable.";
    
	// Dialog for editing individual variables
	private VariableEditDialog editDialog = null;
    private VariablesPanel panel = null;
    private Frame parentFrame = null;

    
	public SigVariablesController(GuiContext context, Frame parentFrame) {
		super(context);
        this.parentFrame = parentFrame;
    	panel = new VariablesPanel(SIG_VARIABLES_PAGE);
        initControls();
 	}

    public Panel getView(){
		return panel;
	}
	
	public void prepare(){
		VariableList list = IDSHost.getSensor().getSigUserVariableList();
		
		// remove the rows, to be populated below.
		//
		panel.table.setRowCount(0);
		
		// Auto repaint stays off while rows are added so the table is not redrawn once per row. It
		// is switched back on and repainted after the loop, so any early exit added in between
		// must restore it.
		panel.table.setAutoRepaint(false);
		
		// The rows are rebuilt from the sensor's list on every prepare, so table order follows the
		// list's key enumeration.
		Enumeration keys = list.keys();
		int row = 0;
		while(keys.hasMoreElements()){
			String key = keys.nextElement().toString();
			VariableEntry nextEntry = (VariableEntry)list.get2(key);
			panel.table.addRow(1);
			fillRow(row, nextEntry);
			panel.table.fitRowHeight(row);
			formatRow(row);
			row++;
		}
		
		// preselect top row if any rows are present
		if(row > 0){
			panel.table.selectRow(0);
		}
		panel.table.setAutoRepaint(true);
		panel.table.repaint();
		
		// Set availability of the edit/delete buttons
		updateButtonStates();

        // Access is looked up again on every prepare, so a changed role applies the next time the
        // page is prepared.
        applyAccessRights();
	}
	
	public void reset(){
		//
		// None needed.
	}
	
    public boolean isBusy(){
    
    	IDSHost.getSensorCTLib().setTimeout(18000);
		return true;
    }
	
	public void actionPerformed(ActionEvent ae){
		Object src = ae.getSource();
		
		if(src == panel.editButton){
			onEditClicked(ae);
		}
		else if(src == panel.addButton){
			onAddClicked(ae);
		}
		else if(src == panel.deleteButton){
			onDeleteClicked(ae);
		}
	}
	
	/**
	 * respond to a change in current selection 
	 */
	public void itemStateChanged(ItemEvent ie){
		// Selection and deselection events from the table update the buttons.
		if((ie.getStateChange() == ItemEvent.SELECTED) || (ie.getStateChange() == ItemEvent.DESELECTED)){
			if(ie.getSource() == panel.table){
				updateButtonStates();
			}
		}
	}
	
	public void onAddClicked(ActionEvent ae){
		// The mode is also stored as the dialog result, which onDialogApplied reads back: 0 adds a
		// row, 1 edits the selected one.
		showEditDialog(0);
	}
	
	public void onEditClicked(ActionEvent ae){
		showEditDialog(1);
	}
	
	public void onDeleteClicked(ActionEvent ae){
		VariableList list = IDSHost.getSensor().getSigUserVariableList();

		VariableEntry deleted  = null;
		int row= panel.table.getSelectedRow();
		// With no selection (-1) nothing happens.
		if(row >= 0){
			deleted = getVariableAt(row);

			// selected variable is a builtin variable
			if(deleted.isSelected()){
				MessageDialog.displayMessage(parentFrame, "It is a build-in system variable and cannot be deleted.", 2);
				return;
			}
				
			try{
				// The row is removed only after both list calls succeed. If either throws, the row
				// stays and the message is shown.
				list.deleteVariable(deleted);
				list.removeObject(deleted);
				panel.table.removeRow(row, 1);
				getPrimaryButton().setEnabled(true);
				updateButtonStates();
			}
			catch(Exception e){
				MessageDialog.displayMessage(parentFrame, e.getMessage(), 2);
			}
		}
	}
	
	public void onDialogApplied(){
		VariableEntry entry = editDialog.getEditedVariable();
		if(entry != null){
			// rCount is the index the appended row gets; with 5 rows present the new row is index
			// 5.
			int rCount = panel.table.getRowCount();

			// Result 1 (edit) rewrites the selected row in place and keeps its earlier formatting.
			// Any other result appends a new row at the end, then selects and formats it.
			if(editDialog.getResult() == 1){
				int row = panel.table.getSelectedRow();
				if(row >= 0){
					fillRow(row, entry);
					panel.table.fitRowHeight(row);
				}
			}
			else{
				panel.table.insertRow(rCount, 1);
				fillRow(rCount, entry);
				panel.table.deselect();
				panel.table.selectRow(rCount);
				panel.table.fitRowHeight(rCount);
				formatRow(rCount);
			}
			getPrimaryButton().setEnabled(true);
		}
	}
	
	/**
	 * Helper method for populating a specified row of the table.
	 */
	private void fillRow(int row, VariableEntry entry){
		String delim = "\n";
		String text = entry.getText();
		// Commas become line breaks so each item shows on its own line in column 2; "a,b" displays
		// as "a" above "b".
		text = text.replace(',', delim.charAt(0));

		panel.table.setObject(row, 0, entry.getKeyText());
		panel.table.setObject(row, 1, entry.getValue());
		panel.table.setObject(row, 2, text);
		// The entry is kept as the row's user object, so edit and delete act on the entry rather
		// than on the cell text.
		panel.table.setRowUserObject(row, entry);
	}
	
	/**
	 * Open up the variable edit dialog 
	 */
	private void showEditDialog(int mode){
		
		VariableEntry entry = null;
		VariableList list = IDSHost.getSensor().getSigUserVariableList();
		String title = "Add Signature Variable";
		if(mode == 1){
			int row = panel.table.getSelectedRow();
			entry = getVariableAt(row);
			title = "Edit Signature Variable";
		}
		// The dialog is created once and reused; each call resets its result, title and variables.
		if(editDialog == null){
			editDialog = new VariableEditDialog(parentFrame, this);
		}
		editDialog.setResult(mode);
		editDialog.setDialogTitle(title);
		editDialog.setVariables(list, entry);
		editDialog.setVisible(true);
	}
	
	/**
	 * Get the actual VariableEntry object at the specified row. 
	 */
	private VariableEntry getVariableAt(int row){
		Object obj = panel.table.getRowUserObject(row);
		if((obj != null) && (obj instanceof VariableEntry)){
			return (VariableEntry)obj;
		}
		return null;
	}
	
	/**
	 * Set up button/listener relationships.
	 */
	private void initControls(){
		
		// Manage Add, Edit and Delete buttons.
		for(int j=0; j<panel.buttons.length; j++){
			// Only Add starts enabled; Edit and Delete wait for a selection via
			// updateButtonStates. Every button reports to actionPerformed.
			if(panel.buttons[j] == panel.addButton){
				panel.buttons[j].setEnabled(true);
			}
			else{
				panel.buttons[j].setEnabled(false);
			}
			panel.buttons[j].addActionListener(this);
		}
        panel.table.addItemListener(this);
		panel.table.relayActionFrom(panel.editButton);
        panel.addButton.setMessage(NO_ADD_RIGHTS_MESSAGE);
        panel.editButton.setMessage(NO_EDIT_RIGHTS_MESSAGE);
        panel.deleteButton.setMessage(NO_DELETE_RIGHTS_MESSAGE);
    }
	
	/**
	 * sets the enabled state of the edit button and delete
	 * buttons based on the number of rows currently selected on the grid. 
	 */
	private void updateButtonStates(){
		int[] selected = panel.table.getSelectedRows();
		
		// Edit needs exactly one selected row. Delete needs at least one, so
		// a multiple selection disables Edit but not Delete.
		if((selected != null) && (selected.length == 1)){
			panel.editButton.setEnabled(true);
		}
		else{
			panel.editButton.setEnabled(false);
		}
		
		if((selected != null) && selected.length > 0){
			panel.deleteButton.setEnabled(true);
		}
		else{
			panel.deleteButton.setEnabled(false);
		}
	}

	/**
	 * Apply common formatting attributes to a row. 
	 */
	private void formatRow(int row){
	
		panel.table.setAlignment(row, 0, 17);
		panel.table.setGap(row, 0, new Insets(0, 10, 0, 0));

		// column 2 can include line breaks
		panel.table.setAlignment(row, 2, 17);
		panel.table.setGap(row, 2, new Insets(0, 10, 0, 0));
	}
	
	private void applyAccessRights()
	{
	    IDMSetup config = IDSHost.getScreenSetup();
		String role = IDSHost.getUserRole();
		// One lookup for this page's token governs add, edit and delete alike.
		String accessRole = config.getControlAccessRole(0, "sigPolicySigVariables", null);
		boolean accessAllowed = config.userHasAccessPrivilege(accessRole, role);
        panel.addButton.setActionEnabled(accessAllowed);
        panel.editButton.setActionEnabled(accessAllowed);
        panel.deleteButton.setActionEnabled(accessAllowed);
    }

};
