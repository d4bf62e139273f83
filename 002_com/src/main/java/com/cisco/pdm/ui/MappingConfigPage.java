package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

public class MappingConfigPage extends PanelController {
	private MountPointPanel listTable;
	private MountPointPanel2 listContainer = new MountPointPanel2();
	
	public MappingConfigPage(final TabPage host, ManagerApplet config) {
		super(host, config);
		listTable = new MountPointPanel(listContainer, config);
		// Apply is enabled once an add, edit or delete changes the device's mount points.
		listTable.setSaveButton(getApplyButton());
	}

	@Override
	public Container createContent() { 
		return listContainer; 
	}
	
	@Override
	public void onOpen() {
		listTable.setModel(MainFrameController.currentDevice().
							getExtraSettings().
								getObjectService());
	}
	
	/**
	 * Nothing is written here; onOpen gives the table the device's own mount-point collection.
	 */
	@Override
	public void onUpdate() {}

	@Override
	public boolean isValid() { 
		return true; 
	}
}
