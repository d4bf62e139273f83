/*
 * Panel controller that lists the current device's active units in an anti-spoofing table whose
 * column 1 holds "Yes" or "No". onOpen reloads the rows and selects the first one. Selection
 * changes keep the Enable and Disable buttons matched to the selected row's value. Each button
 * click or row action flips the selected row and enables Apply. In a read-only context the buttons
 * are hidden and actions are ignored.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ToggleTablePanel extends PanelController 
    implements ActionListener, ListSelectionListener {
   

    private IpSpoofPanel ipSpoofPanel = null;
	
    /**
     * The model is set before listeners are registered, so selection events always reach
     * updateSelectionState on this table's model.
     */
    public ToggleTablePanel(TabPage page, ManagerApplet context) {
	super(page, context);
	    ipSpoofPanel = new IpSpoofPanel();
	    ipSpoofPanel.table.setModel(new AntiSpoofingTableModel());
	    registerListeners();
        
        if (getContext().isReadOnly()) {
            ipSpoofPanel.enableButton.setVisible(false);
            ipSpoofPanel.disableButton.setVisible(false);
        }
    }

    @Override
    public Container createContent() {
	return ipSpoofPanel;
    }
    
    @Override
    public void onOpen() {
        // The row set is replaced on every open from the device's current active units.
        FirewallInterface[] intfs = MainFrameController.currentDevice().getActiveUnits();
        
        Vector cfgs = new Vector();
        for (int i = 0; i < intfs.length; i++) {
            cfgs.addElement(intfs[i]);
        }
        
        ipSpoofPanel.table.getSortableModel().setRows(cfgs);  
        if (ipSpoofPanel.table.getRowCount() > 0 ) {
            ipSpoofPanel.table.selectRow(0);
        }

        updateSelectionState();
    }
    
    @Override
    public void onUpdate() {
    }
    
	@Override
	public boolean isValid() {
 		return true;
    }

    // ActionListener 
    @Override
    public void actionPerformed(ActionEvent ev) {
        // get current item
	int row = ipSpoofPanel.table.getSelectedRow();
	// Both buttons and the row action go through the same toggle, and updateSelectionState leaves
	// enabled only the button whose label matches the opposite state, so a click moves the row the
	// way its label says.
	if (row == -1 || getContext().isReadOnly()) {
	    return;
	}

	toggleRow(row);
    }

    // ListSelectionListener interface
    @Override
    public void valueChanged(ListSelectionEvent ev) {
	updateSelectionState();
    }
    
    /**
     * Column 1 is read as a String but the new state is written to setRow as a Boolean; for
     * example, a "Yes" row is written as false.
     */
    void toggleRow(int row) {
        String currentState = 
            (String)ipSpoofPanel.table.getSortableModel().getValueAt(row, 1);
	// toggle selected item
	String newState = (currentState.equals("Yes")) ? "No" : "Yes";
	ipSpoofPanel.table.getSortableModel().setRow(row, new Boolean((newState.equals("Yes"))));
	// The row is reselected after setRow so the selection and button state follow the changed row.
	ipSpoofPanel.table.selectRow(row);  
	updateSelectionState();

	// enable Apply button
	getApplyButton().setEnabled(true);
    }

    private void registerListeners() {
	ipSpoofPanel.enableButton.addActionListener(this);
	ipSpoofPanel.disableButton.addActionListener(this);
	ipSpoofPanel.table.addRowActionListener(this);
	ipSpoofPanel.table.getSelectionModel().addListSelectionListener(this);
		
    }
    
    private void updateSelectionState() {
	// An empty table disables both buttons; the selected row is then -1, so the method returns
	// right after.
	if (ipSpoofPanel.table.getRowCount() == 0) {
            ipSpoofPanel.enableButton.setEnabled(false);
            ipSpoofPanel.disableButton.setEnabled(false);
	}
		
	int row = ipSpoofPanel.table.getSelectedRow();
	if (row == -1) { // no selected item
	    return;
	}
	// A value of "Yes" enables only Disable, and any other value enables only Enable.
	boolean selected = ((String)ipSpoofPanel.table.getSortableModel().getValueAt(row, 1)).equals("Yes");
	ipSpoofPanel.enableButton.setEnabled(!selected);
	ipSpoofPanel.disableButton.setEnabled(selected);
    }
}
