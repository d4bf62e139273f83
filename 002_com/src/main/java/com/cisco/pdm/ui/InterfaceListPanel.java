package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;

public class InterfaceListPanel extends ConfigPanel {
	private MountPointPanel listTable;
	private ListContainer listContainer = new ListContainer();
	
	public InterfaceListPanel(final PageHost host, ManagerApplet config) {
		super(host, config);
		listTable = new MountPointPanel(listContainer, config) {
			@Override
			protected void onRowEdited(Object key, int row) {
				super.onRowEdited(key, row);
				// Apply is enabled when the table's row count no longer matches the device's
				// interface container, or when either filter reports changes.
				if(listTable.getTable().getRowCount() != 
					MainFrameController.currentDevice().
						getFirewallSettings().
						getInterfaceContainer().getItemCount()) host.getApplyButton().setEnabled(true);
				if((listTable.primaryFilter != null && listTable.primaryFilter.isModified()) ||
						(listTable.secondaryFilter != null && listTable.secondaryFilter.isModified())) {
					host.getApplyButton().setEnabled(true);
				}
				
			}
			
			@Override
			protected void onClear() {
				// Apply is enabled before delegating, so it is set even if the clear throws.
				host.getApplyButton().setEnabled(true);
				super.onClear();
			}
		};
	}

	@Override
	public Container getPanel() { 
		return listContainer; 
	}
	
	@Override
	public void loadSettings() {
		listTable.setModel(MainFrameController.currentDevice().
							getFirewallSettings().
								getInterfaceContainer());
	}
	
	/**
	 * Nothing is written here; loadSettings gives the table the device's own container.
	 */
	@Override
	public void saveSettings() {}

	@Override
	public boolean isValid() { 
		return true; 
	}
}
