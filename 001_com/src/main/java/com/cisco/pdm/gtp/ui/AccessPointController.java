package com.cisco.pdm.gtp.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits one map's access point names in a table copy. The map changes only in saveAccessPoints.
 */
class AccessPointController implements ActionListener, KeyListener, ListSelectionListener {
    private static final int MAX_ACCESS_POINT_LENGTH = 100;

    private AccessPointDropPanel view = new AccessPointDropPanel();

    public AccessPointController() {
	addListeners();
    }

    public Component getComponent() {
	return view;
    }

    void addListeners() {
	view.addButton.addActionListener(this);
	view.deleteButton.addActionListener(this);
	view.accessPointName.addKeyListener(this);
	view.table.getSelectionModel().addListSelectionListener(this);

	initTable();
    }

    private void initTable() {
	// Single-column model. Each row is the name string itself, so the column index is ignored.
	VectorTableModel tableModel = new VectorTableModel() {
	    @Override
	    public Object getValueAt(int row, int col) {
		return getRows().get(row);
	    }
	};
	tableModel.setColumnNames("Access Point Name");
	view.table.setModel(tableModel);
	view.table.setSortingEnabled(false);
    }

    /**
     * Replace the current contents of the table with the access point names of the map.
     *
     * @param map
     *            the map whose access point names are shown, or null to empty the table.
     */
    private void loadAccessPoints(GtpMap map) {
	// On null, empty the table
	if (map == null) {
	    view.table.getSortableModel().replaceRows(new Vector());
	} else {
	    // The list is cloned so that adding or deleting rows leaves the map's list unchanged until
	    // save.
	    view.table.getSortableModel().replaceRows((Vector) map.getApnList().clone());
	}

	// Based on the contents, set the enabled state
	// of the delete button.
	if (view.table.getRowCount() > 0) {
	    view.table.scrollToRow(0);
	    view.deleteButton.setEnabled(true);
	} else {
	    view.deleteButton.setEnabled(false);
	}
	// Add stays disabled until keyReleased sees non-blank text in the name field.
	view.accessPointName.setText("");
	view.addButton.setEnabled(false);

    }

    public void setMap(GtpMap map) {
	loadAccessPoints(map);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();

	if (source == view.addButton) {
	    addEntry(e);
	} else if (source == view.deleteButton) {
	    removeEntry(e);
	}
    }

    /**
     * Add an entry to the table with the current contents of the text fields. If valid data not supplied, do nothing.
     */
    private void addEntry(ActionEvent e) {

	// A name over 100 characters is rejected here, and the typed text is left in place.
	if (!MessageDialogs.validateInputFieldMaxLength(this, view.accessPointName, MAX_ACCESS_POINT_LENGTH)) {
	    return;
	}

	// Check to see if user is adding a duplicate entry.
	int totalRows = view.table.getRowCount();
	// Duplicates are checked by comparing trimmed text with String.equals, so it is
	// case-sensitive. " apn1 " matches "apn1", but "APN1" does not.
	for (int row = 0; row < totalRows; row++) {
	    String tempAccessPoint = (String) (view.table.getSortableModel()).getValueAt(row, 0);
	    if (tempAccessPoint.trim().equals(view.accessPointName.getText().trim())) {
		MessageDialogs.showErrorAndFocus(this, view.accessPointName,
			"An entry with " + "Access Point Name " + view.accessPointName.getText().trim() + " already exists.");
		return;
	    }
	}

	// Add the new text to the table.
	view.table.getSortableModel().addRowAt(totalRows, view.accessPointName.getText().trim());

	// Make the new entry visible.
	view.table.scrollToRow(totalRows);

	// There is now something to delete.
	view.deleteButton.setEnabled(true);

	// Disable Add button
	view.addButton.setEnabled(false);

	// Clear the form data
	view.accessPointName.setText("");

	// Set focus on Access Point Name field
	view.accessPointName.requestFocus();

    }

    /**
     * Delete the selected entry from the table.
     */
    private void removeEntry(ActionEvent e) {
	// After deleting the last row, the position moves back one. Example: with 3 rows, deleting row
	// 2 leaves 2 rows, and the position becomes 1.
	int currentSelectedRow = view.table.getSelectedRow();
	// Delete the row
	view.table.getSortableModel().deleteRow(currentSelectedRow);

	// Keep the same selection in the table.
	int totalRows = view.table.getRowCount();
	if (totalRows > 0) {
	    if (currentSelectedRow > 0 && currentSelectedRow == totalRows) {
		currentSelectedRow--;
	    }
	    view.table.scrollToRow(currentSelectedRow);
	} else {
	    view.deleteButton.setEnabled(false);
	}
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
	// Delete is enabled only while a row is selected.
	view.deleteButton.setEnabled((view.table.getSelectedRow() >= 0));
    }

    @Override
    public void keyReleased(KeyEvent e) {
	// Enable/disable Add button depending on Access Point Name field
	if (e.getSource() == view.accessPointName) {
	    view.addButton.setEnabled(view.accessPointName.getText().trim().length() > 0);
	}

    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    public boolean isValid() {
	boolean isValid = true;

	return isValid;
    }

    /**
     * Save the map Access point list on Panel to the model.
     *
     */
    public void saveAccessPoints(GtpMap map) {
	// A null map is ignored. Rows are copied in table order into a new Vector, so an empty table
	// stores an empty list.
	if (map != null) {
	    Vector avector = new Vector();

	    int totalRows = view.table.getRowCount();

	    if (totalRows > 0) {
		for (int row = 0; row < totalRows; row++) {
		    Object accessPoint = (view.table.getSortableModel()).getValueAt(row, 0);
		    avector.add(accessPoint);
		}
	    }

	    map.setApnList(avector);
	}
    }

}
