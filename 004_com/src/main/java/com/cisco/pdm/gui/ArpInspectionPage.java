/*
 * Shows the device's ARP inspection entries in a three-column table and lets the user change the
 * enabled and flood flags of one entry at a time. prepare refills the table from the device's
 * entry group and stores each entry's config object with its key cell. Table selection changes go
 * through updateButtonState, and edit clicks go through onEditRequested. onEditRequested records
 * selectedRow, which editSelectedEntry and applyEditedEntry then read, so the row must be captured
 * before either runs. An accepted edit is written back into that row's own config object, and the
 * primary button is enabled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ArpInspectionConfig;
import com.cisco.pdm.pdmdata.config.ConfigEntryGroup;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class ArpInspectionPage extends ChangeApplier implements ActionListener, ItemListener {
    
	
	/**
	 * Column 0 shows the interface name and also carries the row's ArpInspectionConfig as its cell
	 * value. prepare writes the enabled flag to column 1 and the flood flag to column 2.
	 */
	private int keyColumn = 0;
	private int firstFlagColumn = 1;
	private int secondFlagColumn = 2;

	private String yesText = "Yes";
	private String noText = "No";


	
	private ArpInspectionPanel entryPanel;
	private final Dimension panelSize = new Dimension(600, 450);

	private ArpInspectionEditor newEntryEditor;
	
    private ArpInspectionPanel2 editorDescriptor;
    private ArpInspectionEditor editorPanel;
    /**
     * Row being edited. It is -1 after prepare until onEditRequested copies the table's selection
     * into it.
     */
    private int selectedRow = -1;
	
	/**
	 * Page listing the ARP inspection entries.
	 */
	public ArpInspectionPage(BasePanel2 bp) {
		super(bp);

		entryPanel = new ArpInspectionPanel();
		
		newEntryEditor = new ArpInspectionEditor();
		
		// Add ArpInspectionPanel listeners.
		entryPanel.editButton.addActionListener(this);
		entryPanel.arpTable.addItemListener(this);

		entryPanel.arpTable.sortByDefault(keyColumn);

	}

	public Panel getView() {
		return entryPanel;
	}


	/**
	 * Only events from the ARP table re-evaluate the edit button; other sources are ignored.
	 */
	public void itemStateChanged(ItemEvent e) {
		
		if (e.getSource() == entryPanel.arpTable) {
			updateButtonState();
		}
		
    }
    
    FirewallConfig config;
    ConfigEntryGroup arpEntryList;
	ArpInspectionConfig arpEntry;
	private boolean enabled = true;

	public boolean isBusy() {
		return true;
	}

	public void reset() {
		
	}
	
	public void prepare() {
		try {
			ConfigEntryGroup arpEntries = AppContext.getDevice().getReferences().getEntryGroup();

			// Clearing the table and resetting selectedRow together means a refresh never keeps a
			// row index that pointed into the old contents.
			entryPanel.arpTable.clear();
			selectedRow = -1;
			
			int pos = 0;
			// pos counts rows in enumeration order, so the third entry enumerated is written to
			// row 2.
			for (Enumeration e = arpEntries.valueEnumerator(); e.hasMoreElements(); ++pos) {
				ArpInspectionConfig conf = (ArpInspectionConfig)(e.nextElement());
				entryPanel.arpTable.setCell(pos, keyColumn, conf.getInterfaceName(), conf);

				if (conf.isEnabled()) {
					entryPanel.arpTable.setCell(pos, firstFlagColumn, (Object) yesText);
				} else {
					entryPanel.arpTable.setCell(pos, firstFlagColumn, (Object) noText);
				}
				
				if (conf.isFlood()) {
					entryPanel.arpTable.setCell(pos, secondFlagColumn, (Object) yesText);
				} else {
					entryPanel.arpTable.setCell(pos, secondFlagColumn, (Object) noText);
				}
			}

			entryPanel.arpTable.repaint();
			updateButtonState();

			// Nothing has been edited right after a fill, so the primary button starts disabled;
			// applyEditedEntry turns it back on.
			getPrimaryButton().setEnabled(false);
			entryPanel.editButton.requestFocus();

		}
		catch (Exception e) {
		}
	}
	
	public void updateButtonState() {
		
		// Edit is enabled only when the table has rows and one of them is selected. An empty table
		// or no selection disables it.
		if (entryPanel.arpTable.getRowCount() == 0) {
			entryPanel.editButton.setEnabled(false);
		} else if (entryPanel.arpTable.getSelectedRow() != -1) {
			entryPanel.editButton.setEnabled(true);
		} else {
			entryPanel.editButton.setEnabled(false);
		}
		
	}
	
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == entryPanel.editButton) {
			onEditRequested(ev);
		}
	}

	public void editSelectedEntry() {
		
		// create an arp entry viewer

		
        if (editorPanel == null) {
            editorPanel = new ArpInspectionEditor();
            editorDescriptor = editorPanel.getPanel();
        }

	    String dialogName = "";
		Object refreshView = null;
		
		ArpInspectionConfig arpConfig = 
			(ArpInspectionConfig)entryPanel.arpTable.cellValue(selectedRow, keyColumn);
						
		dialogName = "Edit ARP Inspection Entry";

		// The editor is loaded from the config object held in the selected row's key cell, so
		// selectedRow must already have been set by onEditRequested.
		editorPanel.loadEntry(arpConfig);

		if (FrameDialog.showDefaultDialogNoParentNoHelp(dialogName, 
													editorDescriptor, 
													editorPanel) == FrameDialog.RESULT_OK) {

			// Changes are written back only when the dialog returns OK and the editor reports a
			// modification. Cancel, or OK with nothing changed, leaves the row as it was.
			if (editorPanel.isModified()) {
				applyEditedEntry();
				getPrimaryButton().setEnabled(true);				
			}
			
		} 
							
	}

	public void onEditRequested(ActionEvent ev) {
		
		selectedRow = entryPanel.arpTable.getSelectedRow();
		editSelectedEntry();
		
	}

	public void applyEditedEntry() {

		ArpInspectionConfig arpConfig = editorPanel.takeEntry();
		String interfaceName = arpConfig.getInterfaceName();
		boolean enabled = arpConfig.isEnabled();
		boolean flood = arpConfig.isFlood();
		
		// The edit is applied in place to the object stored in the row, so the key cell keeps the
		// same reference. Only the enabled and flood values are copied, and the interface name
		// shown is not rewritten.
		ArpInspectionConfig oldArpConfig = 
			(ArpInspectionConfig)entryPanel.arpTable.cellValue(selectedRow, keyColumn);
		
		oldArpConfig.setEnabled(enabled);
		oldArpConfig.setFlood(flood);

		// Flag cells are written the same way prepare writes them; for example, enabled true with
		// flood false gives Yes in column 1 and No in column 2.
		if (enabled) {
			entryPanel.arpTable.setCell(selectedRow, firstFlagColumn, (Object) yesText);
		} else {
			entryPanel.arpTable.setCell(selectedRow, firstFlagColumn, (Object) noText);
		}
				
		if (flood) {
			entryPanel.arpTable.setCell(selectedRow, secondFlagColumn, (Object) yesText);
		} else {
			entryPanel.arpTable.setCell(selectedRow, secondFlagColumn, (Object) noText);
		}

		getPrimaryButton().setEnabled(true);				
	}
	
	public ArpInspectionPanel getEntryPanel() {
		return entryPanel;
	}
	

}
