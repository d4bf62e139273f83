/*
 * Drives the drop-rules tab: a permit-errors check box, two single-column lists of GTP versions
 * (0–255) and message IDs (1–255), and a table of permit responses, each a pair of network object
 * group names. setObject remembers the map it is given and loads all four from it. Versions and
 * message IDs are edited only in the tables until applyTo copies them into a target map, whereas
 * each permit-response add or remove changes the remembered map's entry set at once, and applyTo
 * hands that set to the target. The group choices come from the current device's NAT network
 * groups and are refilled after the browse dialog call.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.nat.RuleSet;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.dnd.VectorTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GtpVersionController implements ActionListener, KeyListener, ListSelectionListener {
	/**
	 * This is the map last passed to setObject, whose entry set the permit-response edits change
	 * directly; it must be non-null before a response is added or removed.
	 */
	GtpMap gtpMap;
	/**
	 * These are the inclusive ranges checked in addGtpVersion and addMessageId, and the range
	 * messages below are built from them.
	 */
	private static final int MIN_GTP_VERSION = 0;
	private static final int MAX_GTP_VERSION = 255;
	private static final int MIN_MESSAGE_ID = 1;
	private static final int MAX_MESSAGE_ID = 255;
	private static final String GTP_VERSION_RANGE_ERROR = "The GTP Version value must be in the range of "+MIN_GTP_VERSION+" to "+MAX_GTP_VERSION;
	private static final String MESSAGE_ID_RANGE_ERROR = "The Message ID value must be in the range of "+MIN_MESSAGE_ID+" to "+MAX_MESSAGE_ID;
	private DropRulesPanel panel = new DropRulesPanel();
    
	public GtpVersionController() {
		initListeners();
	}
	
	public Component getComponent() {
		return panel;
	}
	
	void initListeners() {
		panel.gtpAddButton.addActionListener(this);
		panel.gtpDeleteButton.addActionListener(this);
		panel.messageIdAddButton.addActionListener(this);
		panel.messageIdDeleteButton.addActionListener(this);
		panel.gtpVersionField.addKeyListener(this);
		panel.messageIdField.addKeyListener(this);
		panel.gtpVersionList.getSelectionModel().addListSelectionListener(this);
		panel.messageIdList.getSelectionModel().addListSelectionListener(this);
		
		panel.apnPanel.addButton.addActionListener(this);
		panel.apnPanel.deleteButton.addActionListener(this);
		panel.apnPanel.fromBrowseButton.addActionListener(this);
		panel.apnPanel.toBrowseButton.addActionListener(this);
		panel.apnPanel.table.getSelectionModel().addListSelectionListener(this);
		
		// The group combos are filled before the table models are set up; refreshNetworkObjects
		// reads the current device from the main frame.
		refreshNetworkObjects();
		
		initTableModels();
	}

    private void initTableModels() {
        // each row holds a single value
        class ValueTableModel extends VectorTableModel {
    		@Override
    		public Object getValueAt(int row, int column) {
    			return getRows().get(row);
    		}
    	};
    	
    	ValueTableModel vModel = new ValueTableModel();
		vModel.setColumnNames(new String[]{"Version"});
    	panel.gtpVersionList.setModel(vModel);
    	
    	ValueTableModel mModel = new ValueTableModel();
		mModel.setColumnNames(new String[]{"Message ID"});
    	panel.messageIdList.setModel(mModel);
    	
    }
    
	private void loadGtpVersions(GtpMap gtpMap) {

		if (gtpMap==null) {
			panel.gtpVersionList.getSortableModel().setRowData(new Vector());
		} else {
			// The list is cloned so that table edits leave the map's own list alone until applyTo
			// replaces it.
			Vector versionList = (Vector)gtpMap.getVersionList().clone();
			panel.gtpVersionList.getSortableModel().setRowData(versionList);
		}

		if (panel.gtpVersionList.getRowCount() > 0) {
			panel.gtpVersionList.scrollToRow(0);
			panel.gtpDeleteButton.setEnabled(true);
		} else {
			panel.gtpDeleteButton.setEnabled(false);
		}

		// Add waits for keyReleased to see text in the field.
		panel.gtpAddButton.setEnabled(false);
		panel.gtpVersionField.setText("");
	}

	private void loadMessageIds(GtpMap gtpMap) {

		if (gtpMap==null) {
			panel.messageIdList.getSortableModel().setRowData(new Vector());
		} else {
			Vector messageList = (Vector)gtpMap.getMessageList().clone();
			panel.messageIdList.getSortableModel().setRowData(messageList);
		}

		if (panel.messageIdList.getRowCount() > 0) {
			panel.messageIdList.scrollToRow(0);
			panel.messageIdDeleteButton.setEnabled(true);
		} else {
			panel.messageIdDeleteButton.setEnabled(false);
		}

		panel.messageIdAddButton.setEnabled(false);
		panel.messageIdField.setText("");
	}

	public void loadPermitResponses(GtpMap map) {

		// All rows are cleared first and then each entry is appended in enumeration order, so a
		// null map leaves an empty table.
		panel.apnPanel.table.getSortableModel().removeAllRows();

		if (map!=null) {
			Enumeration enum_ = map.getEntries().getValueEnumeration();
			int row = 0;
			while(enum_.hasMoreElements()) {
				ObjectGroupPair member = (ObjectGroupPair)enum_.nextElement(); 
				panel.apnPanel.table.getSortableModel().insertRowAt(row,member);
				row++;
			}
		}
		if (panel.apnPanel.table.getSortableModel().getRowCount()>0) {
			panel.apnPanel.table.scrollToRow(0);
		} else {
			// Delete is disabled only for an empty table; when rows are present, its state is left
			// to the selection listener.
			panel.apnPanel.deleteButton.setEnabled(false);
		}
				
	}

	public void setObject(GtpMap gtpMap2) {
		this.gtpMap = gtpMap2;
		// A null map shows the check box cleared.
		panel.permitErrorsCheckBox.setSelected(
				gtpMap2==null ? false : gtpMap2.isPermitErrors()
		);
		
		loadGtpVersions(gtpMap2);
		loadMessageIds(gtpMap2);
        loadPermitResponses(gtpMap2);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == panel.gtpAddButton) {
			addGtpVersion(e);
		} else if (source == panel.gtpDeleteButton) {
			removeGtpVersion(e);
		} else if (source == panel.messageIdAddButton) {
			addMessageId(e);
		} else if (source == panel.messageIdDeleteButton) {
			removeMessageId(e);
		} else if (source == panel.apnPanel.addButton) {
			addPermitResponse();
		} else if (source == panel.apnPanel.deleteButton) {
			removePermitResponse();
		} else if (source == panel.apnPanel.fromBrowseButton ||
				source == panel.apnPanel.toBrowseButton) {
			// The combos are refilled right after the dialog call, so they reflect the device's
			// current groups.
			openNetworkObjectGroupDialog();
			refreshNetworkObjects();
		} 
	}
	
	public void addPermitResponse() {
		// Builds the pair from the two combo selections; the duplicate check uses the map's entry
		// set, not the table.
		String first = panel.apnPanel.fromGroup.getSelectedItem().toString();
		String second = panel.apnPanel.toGroup.getSelectedItem().toString();
		ObjectGroupPair newMember = new ObjectGroupPair(first,second);

		if (gtpMap.getEntries().containsObject(newMember)) {
			MessageDialogs.showErrorAndFocus(panel.apnPanel,panel.apnPanel.fromGroup,
					"This permit response entry already exists.");
		} else {
			// A new pair goes both into the table's last row and into the map's entries, which
			// keeps the two in step.
			int row = panel.apnPanel.table.getSortableModel().getRowCount();
			panel.apnPanel.table.getSortableModel().insertRowAt(row,newMember);
			gtpMap.addEntry(newMember);
			panel.apnPanel.table.scrollToRow(row);
			// After a successful add, both combos return to their first group.
			panel.apnPanel.fromGroup.setSelectedIndex(0);
			panel.apnPanel.toGroup.setSelectedIndex(0);
			if (panel.apnPanel.table.getRowCount()>0) {
				panel.apnPanel.deleteButton.setEnabled(true);
			}
			panel.apnPanel.fromGroup.requestFocus();
		}
		
	}
	public void removePermitResponse() {
		int row = panel.apnPanel.table.getSelectedRow();
		// The pair is taken from the table row and removed first from the map's entries, then from
		// the table. Selection then stays at the same index if rows remain beyond it, or else
		// moves back one: with three rows, removing index 2 leaves two, so index 1 is scrolled to.
		ObjectGroupPair member = (ObjectGroupPair)panel.apnPanel.table.getSortableModel().getRowAt(row);
		gtpMap.removeEntry(member);
		panel.apnPanel.table.getSortableModel().removeRowAt(row);
		if (panel.apnPanel.table.getRowCount()>row) {
			panel.apnPanel.table.scrollToRow(row);
		} else if (panel.apnPanel.table.getRowCount()!=0) {
			panel.apnPanel.table.scrollToRow(row-1);
		} else {
			panel.apnPanel.deleteButton.setEnabled(false);
			panel.apnPanel.fromGroup.requestFocus();
		}
	}


	private void openNetworkObjectGroupDialog() {
        // The local variable shadows the panel field, so the dialog's parent is reached through
        // this.panel.
        RuleSet panel = new RuleSet(512);
        panel.loadGroup(null);
        FrameDialog.showDialog(this.panel.apnPanel, "Add Network Object Group", panel, panel);
	}

	public void refreshNetworkObjects() {
		// Both combos are emptied and refilled with the same group names from the current device's
		// NAT policy, and Add is enabled only if at least one group exists.
		panel.apnPanel.toGroup.removeAllItems();
		panel.apnPanel.fromGroup.removeAllItems();

		NatPolicy.NetworkGroupSet set = MainFrameController.currentDevice().getNatPolicy().getNetworkGroups();
		
		for(NetworkObjectGroup2 group: set) {
			panel.apnPanel.toGroup.addEntry(group.getName2());
			panel.apnPanel.fromGroup.addEntry(group.getName2());
		}    
		
		panel.apnPanel.addButton.setEnabled(!set.isEmpty4());
	}

	
	private void addGtpVersion(ActionEvent e) {
		// A non-empty field whose integer value lies in 0–255 is appended as trimmed text, and
		// anything else shows the range error. Duplicates are found by comparing trimmed text, not
		// numbers.
		if (panel.gtpVersionField.getText().length() > 0 &&
			panel.gtpVersionField.getIntValue() >= MIN_GTP_VERSION &&
			panel.gtpVersionField.getIntValue() <= MAX_GTP_VERSION) {
			
			int row = panel.gtpVersionList.getRowCount();
			
			for (int i=0; i<row; i++) {
				if (((String)panel.gtpVersionList.getSortableModel().getValueAt(i,0)).trim().
						equals(panel.gtpVersionField.getText().trim())) {
					MessageDialogs.showErrorAndFocus(this, panel.gtpVersionField, 
							"An entry with GTP Version "+panel.gtpVersionField.getText().trim()+" already exists." );
					return;
				}
			}
			
			panel.gtpVersionList.getSortableModel().insertRowAt(row, panel.gtpVersionField.getText().trim());
			panel.gtpVersionList.scrollToRow(row);
			panel.gtpDeleteButton.setEnabled(true);
			// Add turns off along with the cleared field until keyReleased sees new text.
			panel.gtpAddButton.setEnabled(false);
			panel.gtpVersionField.setText("");
			panel.gtpVersionField.requestFocus();

		} else {
	        StandardDialog2.showMessage(this,GTP_VERSION_RANGE_ERROR, 2);
	        panel.gtpVersionField.requestFocus();
		} 

	}

	private void removeGtpVersion(ActionEvent e) {
        int row = panel.gtpVersionList.getSelectedRow();
        // Removing the last of three rows scrolls to index 1; otherwise the removed row's index is
        // kept.
        panel.gtpVersionList.getSortableModel().removeRowAt(row);
		// adjust selection
		int rowCount = panel.gtpVersionList.getRowCount();
		if (rowCount > 0) {
			if (row > 0 && row == rowCount)
				row--;
			panel.gtpVersionList.scrollToRow(row);
		} else {
			panel.gtpDeleteButton.setEnabled(false);
		}
	}
	
	private void addMessageId(ActionEvent e) {
		// Follows the same flow as addGtpVersion with the 1–255 range, but errors go through
		// showErrorAndFocus.
		if (panel.messageIdField.getText().length() > 0 &&
			panel.messageIdField.getIntValue() >= MIN_MESSAGE_ID &&
			panel.messageIdField.getIntValue() <= MAX_MESSAGE_ID) {
			
			int row = panel.messageIdList.getRowCount();
			
			for (int i=0; i<row; i++) {
				if (((String)panel.messageIdList.getSortableModel().getValueAt(i,0)).trim().
						equals(panel.messageIdField.getText().trim())) {
					 MessageDialogs.showErrorAndFocus(this, panel.messageIdField, 
							 "An entry with Message ID "+panel.messageIdField.getText().trim()+" already exists.");
					return;
				}
			}
			
			panel.messageIdList.getSortableModel().insertRowAt(row, panel.messageIdField.getText().trim());
			panel.messageIdList.scrollToRow(row);
			panel.messageIdDeleteButton.setEnabled(true);
			panel.messageIdAddButton.setEnabled(false);
			panel.messageIdField.setText("");
			panel.messageIdField.requestFocus();

		} else  {
			MessageDialogs.showErrorAndFocus(this, panel.messageIdField, 
					MESSAGE_ID_RANGE_ERROR );
		} 
	}

	private void removeMessageId(ActionEvent e) {
        int row = panel.messageIdList.getSelectedRow();
        // Uses the same selection adjustment as removeGtpVersion.
        panel.messageIdList.getSortableModel().removeRowAt(row);
		// adjust selection
		int rowCount = panel.messageIdList.getRowCount();
		if (rowCount > 0) {
			if (row > 0 && row == rowCount)
				row--;
			panel.messageIdList.scrollToRow(row);
		} else {
			panel.messageIdDeleteButton.setEnabled(false);
		}
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// Only the field that raised the event has its Add button updated, based on whether its
		// trimmed text is non-empty.
		if (event.getSource() == panel.gtpVersionField) {
			panel.gtpAddButton.setEnabled(panel.gtpVersionField.getText().trim().length() > 0);
		} else if (event.getSource() == panel.messageIdField) {
			panel.messageIdAddButton.setEnabled(panel.messageIdField.getText().trim().length() > 0);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * This always returns true, because values are range-checked and de-duplicated as they are
	 * added.
	 */
	public boolean isValid() {
		return true;
	}

	public void applyTo(GtpMap map) {
		if (map!=null) {
			map.setPermitErrors(panel.permitErrorsCheckBox.isSelected());
			
			// Both lists are rebuilt from the table rows in display order and replace the map's
			// lists, so an empty table leaves empty lists.
			Vector versionList = new Vector();
			Vector messageList = new Vector();
			
			int rows = panel.gtpVersionList.getRowCount();
			if (rows>0) {
				for (int i=0; i<rows; i++) {
					versionList.add(panel.gtpVersionList.getSortableModel().getValueAt(i,0));
				}
			}

			rows = panel.messageIdList.getRowCount();
			if (rows>0) {
				for (int i=0; i<rows; i++) {
					messageList.add(panel.messageIdList.getSortableModel().getValueAt(i,0));
				}
			}
			map.setVersionList(versionList);
			map.setMessageList(messageList);
			// The target map takes the remembered map's entry set itself and becomes its owner.
			map.setEntries(gtpMap.getEntries());
			map.getEntries().setOwner(map);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		Object source = e.getSource();
		// Dispatches on which selection model fired, enabling each Delete button only while its
		// own list has a selection.
		if (source == panel.gtpVersionList.getSelectionModel()) {
			panel.gtpDeleteButton.setEnabled(panel.gtpVersionList.getSelectedRow() >= 0);
		} else if (source == panel.messageIdList.getSelectionModel()) {
			panel.messageIdDeleteButton.setEnabled(panel.messageIdList.getSelectedRow() >= 0);
		} else if (source == panel.apnPanel.table.getSelectionModel()) {
			panel.apnPanel.deleteButton.setEnabled(panel.apnPanel.table.getSelectedRow() >= 0);
		} 
	}
}
