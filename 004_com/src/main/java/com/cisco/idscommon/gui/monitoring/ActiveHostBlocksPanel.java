/*
 * Builds the table screen for host blocks. The constructor loads help text and a description from
 * the screen setup under the "hostManualBlocks" key. It defines eight columns with their alignment
 * and width, then lays out the description, the table, the Add and Delete buttons and the refresh
 * button. Callers reach the buttons through the getters to attach listeners, and call
 * updateDeleteButton after refilling the table.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;

public class ActiveHostBlocksPanel extends TablePanel {
	
	public static final String TITLE = "Active Host Blocks";
	
	/**
	 * Static, so every instance shares the value written by the most recently constructed panel;
	 * it stays empty when the setup returns null or an empty string.
	 */
	public static String helpText = "";
	
	private DialogButton addButton;
	private DialogButton deleteButton;

	public ActiveHostBlocksPanel() {
		super(TITLE,"");
        String helpKey = IDSHost.getScreenSetup().getPanelHelp(1, "hostManualBlocks");
        if (helpKey != null && helpKey.length() > 0)
            helpText = helpKey;
        addButton = new DialogButton("Add");
		deleteButton = new DialogButton("Delete");
		// The three arrays are parallel: entry i of each gives the header, alignment and width of
		// column i, so all three must keep the same eight entries in the same order.
		setTableData(
			new String[] {"Source IP", "Destination IP", "Destination Port", "Protocol", "Minutes Remaining", "Timeout (minutes)", "VLAN", "Connection Block Enabled"},
				new String[] {"Left", "Left", "Right", "Left", "Right", "Right", "Right", "Center"},
					new String[] {"90", "90", "95", "100", "120", "120", "120", "150" });
		try {
			buildLayout();
		}
		catch (Exception e) {
		}
        String desc = IDSHost.getScreenSetup().getPanelDescription(1, "hostManualBlocks");
        // A null or empty description leaves the text area as it was.
        if (desc != null && desc.length() > 0) {
        try {
            textArea.setText(desc);
        } catch (Exception ex) {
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
		// Null layouts here mean each child is placed only by its explicit size and location.
		topPanel.setLayout(null);
		topPanel.setSize(450, 70);
		textArea.setBounds(10, 10, 450, 60);
		topPanel.add(textArea);
		this.add(topPanel, BorderLayout.NORTH);
		this.add(table, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.EAST);
		southPanel.setLayout(new BorderLayout());
		buttonPanel.setLayout(null);
		Dimension d = addButton.getPreferredSize();
		Dimension dim = new Dimension();
		// The button column is the Add button's preferred width plus 10, leaving a 5 px margin on
		// each side. For example, a 60x25 button gives a 70 px wide panel.
		dim.setSize(d.getWidth() + 10, d.getHeight());
		buttonPanel.setSize(dim);
		addButton.setSize(d);
		addButton.setLocation(5, 0);
		// Delete reuses Add's preferred size so both buttons have the same width. It sits 10 px
		// below Add, so with a 25 px tall button Delete starts at y = 35.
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
	 * Depends only on whether the table has any rows, not on whether a row is selected.
	 */
	public void updateDeleteButton(){
		if (table.rowCount() > 0){
			deleteButton.setEnabled(true);
		}else{
			deleteButton.setEnabled(false);
		}
	}

}
