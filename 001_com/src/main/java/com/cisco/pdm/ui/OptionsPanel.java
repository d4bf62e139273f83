package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.ArpTable;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Panel controller for the option that permits non-connected ARP entries.
 */
public class OptionsPanel extends PanelController implements ItemListener {

	// Attributes.
	private NonConnectedSubnetPanel optionsPanel = null;

	// Construction.
	public OptionsPanel( TabPage requester, ManagerApplet context ) {
		super( requester, context );

		// Allocate the GUI panel.
		optionsPanel = new NonConnectedSubnetPanel();

		// Add this object as the listener.
		optionsPanel.allowNonConnectedBox.addItemListener( this );
	}

	@Override
	public Container createContent() {
		return optionsPanel;
	}

	protected ArpTable getSettings() {
		// Looked up on every call, so onOpen and onUpdate use the current session's table.
		return this.getContext().getSession().getExtraSettings().getArpTable();
	}

	@Override
	public void onOpen() {

		boolean permitNonconnected;

		// Get and set the non-connected ARP perimssion boolean.
		permitNonconnected = getSettings().isPermitNonconnected();
		optionsPanel.allowNonConnectedBox.setSelected( permitNonconnected );
	}

	@Override
	public void onUpdate() {

		// Set the non-connected ARP perimssion boolean.
		getSettings().setPermitNonconnected(
				optionsPanel.allowNonConnectedBox.isSelected() );
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void itemStateChanged( ItemEvent e ) {

		// Simple routine to enable the apply button.
		getApplyButton().setEnabled( true );
	}

}
