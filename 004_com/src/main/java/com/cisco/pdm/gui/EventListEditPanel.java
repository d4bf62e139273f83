package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingList;
import com.cisco.pdm.pdmdata.settings.LoggingListEntry;
import com.cisco.pdm.pdmdata.config.LoggingList2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 *	EventListEditPanel: A panel to edit an event list,
 *	using the event list definition sub-dialogs.
 */
class EventListEditPanel
	implements Labelled, ActionListener {
	
	// Mode definitions
	public static final int MODE_ADD = 0;
	public static final int MODE_EDIT = 1;
	
	// Columns in class filter list.
	private static final int COL_CLASS = 0;
	private static final int COL_SEVERITY = 1;
	private static final int NAME_MAX_LENGTH = 31;
	
	// Class filter column headers.
	private static final String[] CLASS_COLUMN_NAMES = { "Event Class", "Severity" };
	
	private static final int COL_MESSAGE_ID = 0;	// Message ID column in ID filter list.

	// Message ID filter column header.
	private static final String[] ID_COLUMN_NAMES = { "Message IDs" };
	
	private static final String EDIT_CLASS_TITLE = 
		"Edit Class and Severity Filter";
	   
	private static final String BLANK_1 = "";
		
	private static final String ADD_CLASS_TITLE = 
		"Add Class and Severity Filter";
	
	private static final String BLANK_2 = "";

	private static final String EDIT_ID_TITLE = 
		"Edit Syslog Message ID Filter";
	
	private static final String BLANK_3 = "";
		
	private static final String ADD_ID_TITLE = 
		"Add Syslog Message ID Filter";
	
	private static final String BLANK_4 = "";

	// The event List.
	private LoggingList2 original = null;
	private LoggingList2 working = null;
	
	EventFilterEditor classDialog = null;
	EventFilterPanel classModel = null;
	SyslogIdRangeDialog idDialog = null;
	SyslogIdPanel idModel = null;
	
	private int mode = -1;
	private boolean editable = true;
	
	// The underlying UI
	EventListEditorPanel ui = null;
	
	public EventListEditPanel(EventListEditorPanel ui) {
		this.ui = ui;
		initListeners();
	}
	
	private void initListeners(){
		ui.classFilterList.setHeaders(EventListEditPanel.CLASS_COLUMN_NAMES);
		ui.idFilterList.setHeaders(EventListEditPanel.ID_COLUMN_NAMES);
		ui.addClassButton.addActionListener(this);
		ui.editClassButton.addActionListener(this);
		ui.deleteIdButton.addActionListener(this);
		ui.addIdButton.addActionListener(this);
		ui.editIdButton.addActionListener(this);
		ui.deleteClassButton.addActionListener(this);
		ui.classFilterList.forwardButtonEvents(ui.editClassButton);
		ui.idFilterList.forwardButtonEvents(ui.editIdButton);
	}
	
	/**
	 * Existing lists are always opened editable. Callers that need read-only use setEventList
	 * directly.
	 */
	public void edit(LoggingList2 eventList) {
		setEventList(eventList, true);
	}
	
	/**
	 *	Initialize the dialog for a new event list, or 
 	 *	an existing one.
	 */
	public void setEventList
		( LoggingList2 eventList, 
		  boolean editable
		) {
		// Clear both references first so a list from an earlier call never carries over into this
		// one.
		original = null;
		working = null;
		this.editable = editable;
		// A null list means add mode. Any other list is edited in place of a working copy, and the
		// original stays as the baseline for isModified.
		if (null == eventList) {
			// Add mode.
			mode = MODE_ADD;
			ui.nameField.setEnabled(true);
			ui.nameField.setText(BLANK_4);
	
			// Reset the ID filter list.
			ui.idFilterList.clear();
	
			// Reset the class filter list.
			ui.classFilterList.clear();
	
			// Create a new working copy.
			working = new LoggingList2("");
			ui.nameField.requestFocus();
		} else {
			mode = MODE_EDIT;
			original = eventList;
			working = (LoggingList2)original.clone();
			ui.nameField.setText(original.getListName());
			// The name is the lookup key of an existing list, so it is locked in edit mode.
			// pdmValidate only checks and sets the name in add mode.
			ui.nameField.setEnabled(false);

			// Reload the class filter list.
			loadClassRows();
			
			// Reload the ID Filter list.
			loadIdRows();
			ui.addClassButton.requestFocus();
		}
			
		// These run after the lists are reloaded, so the Edit and Delete buttons follow the fresh
		// selection state.
		updateClassButtons();
		updateIdButtons();

	}

	/**
	 *	Loads the rows in the class filter list.
	 */
	private void loadClassRows() {
		ui.classFilterList.clear();
		HashCollection filters = working.getFilters();
		int row = 0;
		for (Enumeration fe = filters.valueEnumerator();
		     fe.hasMoreElements();
		     row++
		    ) {
		     // Each row keeps its filter object as the cell object, and later edits and deletes
		     // read it back from there. The row index only tracks enumeration order.
		     LoggingList filt = 
		     	(LoggingList)fe.nextElement();
		     ui.classFilterList.insertRow(row);
		     addClassRow(row, filt);
		}
		ui.classFilterList.repaint();
	}
	
	/**
	 *	Load one class entry to the list.
	 */
	private void addClassRow(int row, LoggingList filt) {
		ui.classFilterList.setCell(row, COL_CLASS, filt.getClassName(), filt);
		// The severity is used directly as an index into LEVEL_NAMES, so it must lie within that
		// array's bounds.
		ui.classFilterList.setCell
			(row, COL_SEVERITY, 
			 (Object)LoggingConfig2.LEVEL_NAMES[filt.getLevel()]
			);
	}
		
	/**
	 *	Loads the rows in the message ID filter list.
	 */
	private void loadIdRows() {
		ui.idFilterList.clear();
		HashCollection idFilters = working.getTargets();
		int row = 0;
		for (Enumeration fe = idFilters.valueEnumerator();
		     fe.hasMoreElements();
		     row++
		    ) {
		     LoggingListEntry filt = 
		     	(LoggingListEntry)fe.nextElement();
		     ui.idFilterList.insertRow(row);
		     ui.idFilterList.setCell
		     	( row, 
		     	  EventListEditPanel.COL_MESSAGE_ID, 
		     	  filt.getRangeText(), 
		     	  filt
		     	);
		}
		ui.idFilterList.repaint();
	}

	/**
	 *	Update the enabled state of the class buttons.
	 */
	private void updateClassButtons() {

		// A read-only list disables Add as well as Edit and Delete. Otherwise Edit and Delete are
		// enabled only while a row is selected.
		if (!editable) {
			ui.addClassButton.setEnabled(false);
			setClassButtonsEnabled(false);
		} else {
			int row = ui.classFilterList.getSelectedRow();
			ui.addClassButton.setEnabled(true);
			setClassButtonsEnabled(row != -1);
		}
		
	}

	/**
 	 *	Set the state of the Edit and Delete class buttons.
	 */
	private void setClassButtonsEnabled(boolean enabled) {
		// The Delete button for the class list is ui.deleteIdButton. actionPerformed dispatches
		// that button to onDeleteClass, so both places must change together.
		ui.editClassButton.setEnabled(enabled);
		ui.deleteIdButton.setEnabled(enabled);
	}


	/**
	 *	Update the enabled state of the ID buttons.
	 */
	private void updateIdButtons() {
		if (!editable) {
			ui.addIdButton.setEnabled(false);
			setIdButtonsEnabled(false);
		} else {
			int row = ui.idFilterList.getSelectedRow();
			ui.addIdButton.setEnabled(true);
			setIdButtonsEnabled(row != -1);
		}
	}

	/**
	 *	Set the state of the ID list edit and delete buttons.
	 */
	private void setIdButtonsEnabled(boolean enabled) {
		// The Delete button for the ID list is ui.deleteClassButton. actionPerformed dispatches it
		// to onDeleteId, so both places must change together.
		ui.deleteClassButton.setEnabled(enabled);
		ui.editIdButton.setEnabled(enabled);
	}

	/**
	 *	Event Handling method. Dispatch button clicks.
	 */
	public void actionPerformed(ActionEvent e) {
		Object srcObj = e.getSource();
		if (srcObj == ui.addClassButton) {
			onAddClass(e);
		} else if (srcObj == ui.editClassButton) {
			onEditClass(e);
		} else if (srcObj == ui.deleteIdButton) {
			onDeleteClass(e);
		} else if (srcObj == ui.addIdButton) {
			onAddId(e);
		} else if (srcObj == ui.editIdButton) {
			onEditId(e);
		} else if (srcObj == ui.deleteClassButton) {
			onDeleteId(e);
		}
	}
	
	/**
	 *	Adds a new Class Filter.
	 */
	private void onAddClass(ActionEvent e) {
		editClassFilter(MODE_ADD);
	}
	
	/**
	 *	Handles Edit button clicks in the class filter list.
	 */
	private void onEditClass(ActionEvent e) {
		if (ui.classFilterList.getSelectedRow() >= 0) {
			editClassFilter(MODE_EDIT);
		}
	}
	 
	/**
	 *	Delete the selected class filter.
	 */
	private void onDeleteClass(ActionEvent e) {
		int row = ui.classFilterList.getSelectedRow();
		if(row >= 0) {
			LoggingList filter = 
				(LoggingList)ui.classFilterList.cellValue(row, 
					COL_CLASS
				);
			// Remove from the model before removing the row, because the filter object is read
			// from the row that is about to be deleted.
			working.getFilters().removeObject(filter);
			ui.classFilterList.removeRow(row);
			// Keep a selection at the same position. If the last row was removed, move up one
			// instead. For example, with 4 rows, deleting index 3 leaves 3 rows, so index 2 is
			// selected. An empty list leaves nothing selected.
			if (0 != ui.classFilterList.getRowCount()) {
				if (row == ui.classFilterList.getRowCount()) {
					ui.classFilterList.selectRow(row - 1);
				} else {
					ui.classFilterList.selectRow(row);
				}
			}
			updateClassButtons();
		}
	}	
	
	/**
	 *	The common edit routine for add and edit of Class Filters.
	 */
	private void editClassFilter(int mode) {
		
		// The dialog and its panel are created on first use and reused after that.
		if (classDialog == null) {
			classModel = new EventFilterPanel();
			classDialog = new EventFilterEditor(classModel);
		}
		Object span = null;
		
		String title = "";
		if (mode == MODE_EDIT) {
			// Edit an existing filter.
			title = EDIT_CLASS_TITLE;
			
			// Here we need to get the model for the selected row.
			LoggingList selectedR = 
				(LoggingList)ui.classFilterList.cellValue(
						ui.classFilterList.getSelectedRow(), 
						COL_CLASS
					);
				
			classDialog.editFilter(selectedR);
		} else {
			// New filter.
			title = ADD_CLASS_TITLE;
			// Add mode passes the list name and the existing filters to the dialog.
			classDialog.newFilter(working.getListName(), working.getFilters());
		}

		int result = FrameDialog.showDefaultDialog
		    ( ui, title, classModel, classDialog); 
			
		// If OK was clicked, then apply the changes.
		if ( ( result == FrameDialog.RESULT_OK)
		&&   ( classDialog.isModified())
		) {
			applyClassFilter();
		}

	}	
	
	/**
 	 *	Applies the current value of the class filter
	 *	editor to the class filter table.
	 */
	private void applyClassFilter() {
		// A clone of the dialog's filter is stored, so later use of the reused dialog does not
		// change the stored entry.
		LoggingList filter = 
			(LoggingList)classDialog.getFilter().clone();
		int row = -1;

		// Determine where the class filter should be inserted.
		if (classDialog.getMode() == MODE_EDIT) {
			//	Edit entry.
			row = ui.classFilterList.getSelectedRow();
		} else {
			//	If the current key is not in use, we can do a simple add to
			// 	the end.
			if(null == ((LoggingList)working.getFilters().get(filter.getObjectKey()))) {
				// 	New entry, just add to end of list.
				row = ui.classFilterList.getRowCount();
				ui.classFilterList.insertRow(row);
			} else {
				//	Otherwise, we need to check the list for old values 
				//	and replace that row.
				row = findClassRow(filter);
			}
		}
				
		// row has the index of the modified row.
		working.getFilters().add(filter);
		addClassRow(row, filter);
		ui.classFilterList.selectRow(row);
		setClassButtonsEnabled(true);
			
	}
	
	/**
 	 *	Find a row in the class filter table with the 
	 *	same class as the argument value.
 	 */
	private int findClassRow(LoggingList value) {
		// The class text is compared ignoring case. If no row matches, -1 is returned.
		int row = -1;
						
		// Find the row to update.
	   	for (int rn = 0; rn < ui.classFilterList.getRowCount(); rn++) {
			if (ui.classFilterList.getCellText(rn, 
					EventListEditPanel.COL_CLASS).
					equalsIgnoreCase(value.getClassName())) {
					row = rn;
				break;
			}
		}
		return row;
	}


	/**
	 *	Handles the Add button for add ID filter clicks.
	 */
	private void onAddId(ActionEvent e) {
		editIdFilter(MODE_ADD);
	}
				
	/**
	 *	Handles Edit button clicks in the ID filter list.
	 */
	private void onEditId(ActionEvent e) {
		if (ui.idFilterList.getSelectedRow() >= 0) {
			editIdFilter(MODE_EDIT);
		}
	}
	
	/**
 	 *	The common edit routine for add and edit of ID Filters.
	 */
	private void editIdFilter(int mode) {
		
		if (idDialog == null) {
			idModel = new SyslogIdPanel();
			idDialog = new SyslogIdRangeDialog(idModel);
		}
		String title = "";
		LoggingListEntry selectedR = null;
		if (mode == MODE_EDIT) {
			title = EDIT_ID_TITLE;
			selectedR = (LoggingListEntry)(ui.idFilterList.cellValue
					(
						ui.idFilterList.getSelectedRow(), 
						COL_MESSAGE_ID)
					);
		} else {
			title = ADD_ID_TITLE;
		}
			
		// Setup the input for the dialog.
		idDialog.initialize( 
			working.getListName(), 
			working.getTargets(),
			selectedR
			);

		// Invoke the dialog.
		int result = FrameDialog.showDefaultDialog
			( ui, title, idModel, idDialog);
			
		// If OK was clicked, then apply the changes.
		if    ( result == FrameDialog.RESULT_OK
		    &&  idDialog.isModified()
		) {
			applyIdFilter(mode);
		}

	}
	 
	/**
	 *	Updates the ID list with new or edited filters.
	 */
	private void applyIdFilter(int mode) {
		// A clone of the dialog entry is stored, for the same reason as in applyClassFilter.
		LoggingListEntry filter = 
			(LoggingListEntry)
			idDialog.getRange().clone();

		int row = -1;
		// In edit mode, the old object is removed first.
		if (mode == MODE_EDIT) {
			row = ui.idFilterList.getSelectedRow();
			
			// Remove the old object.
			working.getTargets().removeObject(
				(ValidatorBase)
					ui.idFilterList.cellValue(
						row, 
						COL_MESSAGE_ID)
					);
		} else {
			row = ui.idFilterList.getRowCount();
			ui.idFilterList.insertRow(row);
		}
		working.getTargets().add(filter);
		ui.idFilterList.setCell
			( row, 
			  COL_MESSAGE_ID,
			  filter.getRangeText(), 
			  filter);
		ui.idFilterList.selectRow(row);
		setIdButtonsEnabled(true);
	}
	 
	/**
	 *	Deletes the selected ID filter from the list.
	 */
	private void onDeleteId(ActionEvent e) {
		int row = ui.idFilterList.getSelectedRow();
		if(row >= 0) {
			LoggingListEntry filter = 
				(LoggingListEntry)ui.idFilterList.cellValue
					(
						row,
						COL_MESSAGE_ID
					);
			working.getTargets().remove2(filter.getObjectKey());
			ui.idFilterList.removeRow(row);
			if (0 != ui.idFilterList.getRowCount()) {
				if (row == ui.idFilterList.getRowCount()) {
					ui.idFilterList.selectRow(row - 1);
				} else {
					ui.idFilterList.selectRow(row);
				}
			}
			updateIdButtons();
		}
	}	

	/**
	 *	Determine if the dialog is modified.
	 */
	public boolean isModified() {
		// Add mode always counts as modified. Edit mode compares the working copy with the list it
		// was loaded from.
		return ((original == null)
			||  !(original.equals(working))
			);
	}
	
	/**
	 *	Query the dialog for the result object.
	 */ 
	public LoggingList2 getEventList() {
		return working;
	}
	
	/**
	 *	Indicate if the dialog is in add or edit.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean pdmValidate() { 
		// Name rules apply only in add mode, because the name cannot change in edit mode.
		if (mode == MODE_ADD) {
			// Validate the name of the list
			boolean valid = 
				FeatureFlags.validateTextInput
				(ui, 
				 ui.nameField, 
				 NAME_MAX_LENGTH,
				 7
				); 
			if (!valid) {
				return false;
			}
					
			String name = ui.nameField.getText().trim();

			// Cannot begin with a number.
			if (Character.isDigit(name.charAt(0))) {
				PromptDialog.displayMessage(this,
				  "Event list name must start with a non-numeric character.",
				  2
				);
				ui.nameField.getTextField().selectAll();
				ui.nameField.requestFocus();
				return false;
			}
			
			// Check to see that the name is not a duplicate
			// of a device list.
			if (null != 
				AppContext.getDevice().getReferences().getLoggingConfig().getTargetGroups().get(name)
			) {
				PromptDialog.displayMessage(this,
				  MessageFormat.format
				  (
				  	"Event list {0} already exists.",
				  	new Object[]{name}
				  ),
			      2
			    );
				ui.nameField.getTextField().selectAll();
				ui.nameField.requestFocus();
				return false;
			}
			
			// The list name cannot be a severity level name
			// or a prefix to a severity level.
			for (int i = 0; 
			     i < 8; 
			     i++) {
				// Both strings are lower-cased, so the name is rejected if it matches any of the 8
				// level names, or the start of one. For example, "al" is rejected because "alerts"
				// starts with it.
				if (LoggingConfig2.LEVEL_NAMES[i].toLowerCase().
					 startsWith(name.toLowerCase()
				)){	
					PromptDialog.displayMessage(this,
					  "Event list name cannot be the same as a syslog severity or be a leading substring of a syslog severity.",
					  2
					);
					ui.nameField.getTextField().selectAll();
					ui.nameField.requestFocus();
					return false;
				}
			}
			// The trimmed name is stored only after every name check has passed.
			working.setListName(name);
		}
		
		// This applies in both modes: a list must keep at least one class or ID filter.
		if (working.isEmpty()) {
			PromptDialog.displayMessage(this,
				 "Event list must contain at least one filter.",
				 2
			);
			ui.addClassButton.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */	
	public boolean pdmCancel() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public String pdmGetHelpURL() {
	    return "ae_event_list";
	}	
}
