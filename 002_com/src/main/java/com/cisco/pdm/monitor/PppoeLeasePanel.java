/*
 * Holds the PPPoE lease view: a read-only text area in a scroll pane, plus either an interface
 * selector or a "not configured" notice, all placed by absolute bounds. The constructor adds only
 * the scroll pane. The selector pair and the notice are added by setInterfaceSelectorVisible,
 * which swaps them in or out. Until lease text is written, the area shows a placeholder.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.panels.BasePanel;
import com.cisco.pdm.pdmdata.ColorPalette;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * PPPoE Lease Panel. Includes all the UI components
 */
public class PppoeLeasePanel extends BasePanel{
	public static final String TITLE = "PPPoE Client Lease Information";

	JLabel noInterfaceLabel = new JLabel();
	JComboBox interfaceCombo = new JComboBox();
	JLabel selectInterfaceLabel = new JLabel();
	JTextArea leaseTextArea = new JTextArea();
	JScrollPane leaseScrollPane = new JScrollPane(leaseTextArea);

	/**
	 * Constructor for PppoeLeasePanel
	 */
	public PppoeLeasePanel(){
		super(TITLE,"");
		// Exceptions from setup are printed, not thrown, so the panel is still created if
		// initComponents fails.
		try{
			initComponents();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Initialize the UI components
	 */
	private void initComponents()throws Exception{
		noInterfaceLabel.setText("PPPoE is not configured on any interface.");
		selectInterfaceLabel.setText("Select a PPPoE interface:");
		// The notice label and the selector label share the same bounds, because
		// setInterfaceSelectorVisible puts only one of them on the panel at a time.
		noInterfaceLabel.setBounds(new Rectangle(40, 76, 175, 24));
		selectInterfaceLabel.setBounds(new Rectangle(40, 76, 175, 24));
		interfaceCombo.setBounds(new Rectangle(187, 76, 125, 24));
		leaseScrollPane.setBounds(new Rectangle(40, 130, 510, 320));
		leaseTextArea.setBackground(ColorPalette.readOnlyBackground);
		leaseTextArea.setEnabled(true);
		leaseTextArea.setEditable(false);

		this.add(leaseScrollPane, null);
		leaseScrollPane.getViewport().add(leaseTextArea, null);

		leaseTextArea.setText(" No PPPoE data available");
	}

	/**
	 * Set the interface combo box visible or invisible
	 * @param visible set to true to set visible, false for invisible
	 */
	public void setInterfaceSelectorVisible(boolean visible) {
		// false shows the notice and removes the combo and its label; true does the reverse.
		if (!visible) {
			this.add(noInterfaceLabel);
			this.remove(interfaceCombo);
			this.remove(selectInterfaceLabel);
		} else {
			this.remove(noInterfaceLabel);
			this.add(interfaceCombo);
			this.add(selectInterfaceLabel);
		}
	}

}
