/*
 * Builds the table screen for network blocks. The constructor loads help text and a description
 * from the screen setup under the "networkManualBlocks" key. It defines four columns with their
 * alignment and lays out the description, the table, the Add and Delete buttons and the refresh
 * button. NetworkBlocksController fills the table, wires the buttons through the getters, and
 * calls updateDeleteButton after each refill.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;

public class NetworkBlocksPanel extends TablePanel {
	
	public static final String TITLE = "Network Blocks";
	
	/**
	 * Static, so every instance shares the value from the most recently constructed panel; it
	 * stays empty when the setup returns null or an empty string.
	 */
	public static String helpText = "";
	
	private DialogButton addButton;
	private DialogButton deleteButton;

	public NetworkBlocksPanel() {
		super(TITLE,"");
        String helpKey = IDSHost.getScreenSetup().getPanelHelp(1, "networkManualBlocks");
        if (helpKey != null && helpKey.length() > 0)
            helpText = helpKey;
		addButton = new DialogButton("Add");
		deleteButton = new DialogButton("Delete");
		// Parallel header and alignment arrays. Their order fixes the column indexes the
		// controller writes to: 0 IP, 1 mask, 2 minutes remaining, 3 timeout.
		setTableRows(
			new String[] {"IP Address", "Mask", "Minutes Remaining", "Timeout (minutes)"},
				new String[] {"Left", "Left", "Right", "Right"});
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
        String desc = IDSHost.getScreenSetup().getPanelDescription(1, "networkManualBlocks");
        if (desc != null && desc.length() > 0) {
            try {
                textArea.setText(desc);
            }
            catch (Exception ex) {
            	ex.printStackTrace();     
            }
        }
	}
	
	public void buildLayout() throws Exception {
		this.setLayout(new BorderLayout());
		Panel southPanel = new Panel();
		Panel topPanel = new Panel();
		Panel buttonPanel = new Panel();
		Panel refreshPanel = new Panel();
		topPanel.setLayout(null);
		topPanel.setSize(450, 70);
		textArea.setBounds(10, 10, 450, 60);
		topPanel.add(textArea);
		this.add(topPanel, BorderLayout.NORTH);
		this.add(table, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.EAST);
		southPanel.setLayout(new BorderLayout());
		// Null layout: the buttons are placed only by the sizes and locations set below.
		buttonPanel.setLayout(null);
		Dimension d = addButton.getPreferredSize();
		Dimension dim = new Dimension();
		// Width is Add's preferred width plus 10, a 5 px margin on each side. Delete, given the
		// same size, sits 10 px below Add.
		dim.setSize(d.getWidth() + 10, d.getHeight());
		buttonPanel.setSize(dim);
		addButton.setSize(d);
		addButton.setLocation(5, 0);
		deleteButton.setSize(d);
		deleteButton.setLocation(5, d.height + 10);
		buttonPanel.add(addButton);
		buttonPanel.add(deleteButton);
		refreshPanel.add(this.getRefreshButton());
		southPanel.add(refreshPanel, BorderLayout.SOUTH);
		this.add(southPanel, BorderLayout.SOUTH);
	}

	public DialogButton getAddButton(){ return addButton;}
	public DialogButton getDeleteButton(){ return deleteButton;}
	
	/**
	 * Depends only on the row count, not on whether a row is selected.
	 */
	public void updateDeleteButton(){
		if (table.rowCount() > 0){
			deleteButton.setEnabled(true);
		}else{
			deleteButton.setEnabled(false);
		}
	}
}
